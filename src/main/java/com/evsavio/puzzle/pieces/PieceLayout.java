/*
 * Computes, in puzzle-image pixels, the rectangles that make up one jigsaw piece. These are the
 * cell, the outer bounds widened by a margin into each neighbouring cell, the inner bounds shrunk
 * by the same margin, the tab strips that cross each inner edge, and the corner blocks beside the
 * tabs. The constructor runs the compute steps in a fixed order because each uses earlier results:
 * margins, then cell, outer and inner bounds, then tabs, then corners. Sides on the puzzle border
 * are neither widened nor shrunk and get no tab. PieceTextureSource paints the inner bounds and
 * corners as the piece's mask, in coordinates shifted so the outer bounds start at 0,0.
 */
package com.evsavio.puzzle.pieces;

import android.graphics.Rect;
import android.graphics.RectF;

import com.evsavio.puzzle.PuzzleLevel;

public class PieceLayout {

	/**
	 * The border flags decide which sides get a margin, a tab and a corner block.
	 */
	final boolean isFirstRow;
	final boolean isLastRow;
	final boolean isFirstColumn;
	final boolean isLastColumn;
	final int row;
	final int column;
	final int index;
	final PuzzleLevel puzzle;
	private final float pieceWidth;
	private final float pieceHeight;
	private RectF cellBounds;
	private RectF outerBounds;
	private RectF innerBounds;
	private RectF leftTab;
	private RectF topTab;
	private RectF rightTab;
	private RectF bottomTab;
	private float tabHeight;
	private float tabWidth;
	private RectF topLeftCorner;
	private RectF topRightCorner;
	private RectF bottomLeftCorner;
	private RectF bottomRightCorner;
	/**
	 * Holds the edge division values that PieceBoard writes through the setRect methods.
	 */
	private Rect rect = new Rect();
	private float marginY;
	private float marginX;
	/**
	 * Tabs span half the cell along their edge before rounding.
	 */
	private float tabRatio = 0.5f;

	public PieceLayout(PuzzleLevel puzzle, int row,
			int column) {
		this.puzzle = puzzle;
		this.row = row;
		this.column = column;
		// Row-major index. Example: row 1, column 2 of a 4-column puzzle gives 2 + 1*4 = 6.
		this.index = column + row * puzzle.getColumns();
		this.isFirstRow = row == 0;
		this.isLastRow = row == puzzle.getRows() - 1;
		this.isFirstColumn = column == 0;
		this.isLastColumn = column == puzzle.getColumns() - 1;

		pieceWidth = puzzle.getCellWidth();
		pieceHeight = puzzle.getCellHeight();
		computeTabSizes();
		computeCellBounds();
		computeOuterBounds();
		computeInnerBounds();
		computeTabs();
		computeCorners();
	}

	/**
	 * The tab is half the cell, floored, then grown by one if needed so that cell minus tab is
	 * even and each margin is a whole number. Example: a 101-pixel cell gives floor(50.5) = 50;
	 * 101 - 50 = 51 is odd, so the tab becomes 51 and each margin is (101 - 51) / 2 = 25. A
	 * 100-pixel cell gives tab 50 and margin 25.
	 */
	private void computeTabSizes() {
		tabHeight = (float) Math.floor(pieceHeight * tabRatio);
		if ((pieceHeight - tabHeight) % 2 != 0) {
			tabHeight += 1;
		}

		tabWidth = (float) Math.floor(pieceWidth * tabRatio);
		if ((pieceWidth - tabWidth) % 2 != 0) {
			tabWidth += 1;
		}

		marginX = (pieceWidth - tabWidth) / 2;
		marginY = (pieceHeight - tabHeight) / 2;
	}

	/**
	 * Example: column 2 of 100-wide cells starts at x 200.
	 */
	private void computeCellBounds() {
		float cellX = column * pieceWidth;
		float cellY = row * pieceHeight;

		cellBounds = new RectF(cellX, cellY, cellX + pieceWidth, cellY
				+ pieceHeight);

	}

	/**
	 * Grows the cell by the margin on each side that has a neighbour, making room for tabs
	 * reaching into it. Example: with 100x100 cells and 25 margins, a middle cell at 100,100 gets
	 * outer bounds 75,75 to 225,225.
	 */
	private void computeOuterBounds() {
		outerBounds = new RectF();
		outerBounds.set(cellBounds);

		if (!isFirstColumn) {
			outerBounds.left -= marginX;
		}
		if (!isLastColumn) {
			outerBounds.right += marginX;
		}
		if (!isFirstRow) {
			outerBounds.top -= marginY;
		}
		if (!isLastRow) {
			outerBounds.bottom += marginY;
		}
	}

	/**
	 * Shrinks the cell by the same margins on each side that has a neighbour. The middle cell
	 * above gets 125,125 to 175,175, leaving a band 2*margin wide centred on each shared edge.
	 */
	private void computeInnerBounds() {
		innerBounds = new RectF();
		innerBounds.set(cellBounds);

		if (!isFirstColumn) {
			innerBounds.left += marginX;
		}
		if (!isLastColumn) {
			innerBounds.right -= marginX;
		}
		if (!isFirstRow) {
			innerBounds.top += marginY;
		}
		if (!isLastRow) {
			innerBounds.bottom -= marginY;
		}
	}

	/**
	 * Each tab is 2*margin deep and spans that band across the edge. Along the edge it is tabWidth
	 * or tabHeight long, starting one margin in from the cell corner. Example: for the middle cell
	 * above, the right tab covers x 175 to 225 and y 125 to 175.
	 */
	private void computeTabs() {

		if (!isFirstColumn) {
			leftTab = new RectF(outerBounds.left,
					cellBounds.top + marginY,
					outerBounds.left + marginX * 2, cellBounds.top + marginY
							+ tabHeight);

		}
		if (!isFirstRow) {
			topTab = new RectF(cellBounds.left + marginX,
					outerBounds.top, cellBounds.left + marginX + tabWidth,
					outerBounds.top + marginY * 2);

		}
		if (!isLastColumn) {
			rightTab = new RectF(innerBounds.right, cellBounds.top
					+ marginY, innerBounds.right + marginX * 2,
					cellBounds.top + marginY + tabHeight);

		}
		if (!isLastRow) {
			bottomTab = new RectF(cellBounds.left + marginX,
					innerBounds.bottom, cellBounds.left + marginX + tabWidth,
					innerBounds.bottom + marginY * 2);

		}
	}

	/**
	 * Each corner block runs from a cell corner to the inner-bounds corner. On a border side the
	 * inner bound equals the cell edge, so the matching tab's edge is used instead, letting the
	 * block reach the tab. A corner stays null when both of its sides lie on the puzzle border,
	 * for example the top-right corner of the puzzle's top-right cell. Example: for the middle
	 * cell above, the top-right block is x 175 to 200 and y 100 to 125.
	 */
	private void computeCorners() {

		if (!isFirstRow || !isLastColumn) {// NOT (topRow AND rightColumn)
			float tmpLeft = innerBounds.right;
			if (isLastColumn)
				tmpLeft = topTab.right;

			float tmpBottom = innerBounds.top;
			if (isFirstRow)
				tmpBottom = rightTab.top;

			topRightCorner = new RectF(tmpLeft, cellBounds.top,
					cellBounds.right, tmpBottom);
		}
		if (!isLastRow || !isLastColumn) {// NOT (bottomRow AND rightColumn)
			float tmpLeft = innerBounds.right;
			if (isLastColumn)
				tmpLeft = bottomTab.right;

			float tmpTop = innerBounds.bottom;
			if (isLastRow)
				tmpTop = rightTab.bottom;

			bottomRightCorner = new RectF(tmpLeft, tmpTop, cellBounds.right,
					cellBounds.bottom);

		}
		if (!isFirstRow || !isFirstColumn) {// NOT (topRow AND leftColumn)

			float tmpLeft = innerBounds.left;
			if (isFirstColumn)
				tmpLeft = topTab.left;

			float tmpBottom = innerBounds.top;
			if (isFirstRow)
				tmpBottom = leftTab.top;

			topLeftCorner = new RectF(cellBounds.left, cellBounds.top,
					tmpLeft, tmpBottom);

		}
		if (!isLastRow || !isFirstColumn) {// NOT (bottomRow AND leftColumn)
			float tmpTop = innerBounds.bottom;
			if (isLastRow)
				tmpTop = leftTab.bottom;

			float tmpRight = innerBounds.left;
			if (isFirstColumn)
				tmpRight = bottomTab.left;

			bottomLeftCorner = new RectF(cellBounds.left, tmpTop, tmpRight,
					cellBounds.bottom);

		}
	}

	/**
	 * Returns a copy; getCellBounds and the corner getters return the stored objects instead.
	 */
	public RectF getOuterBounds() {
		return new RectF(outerBounds);
	}

	public RectF getInnerBounds() {
		return new RectF(innerBounds);
	}

	/**
	 * Inner bounds relative to the outer bounds' top-left, which is the origin of the piece
	 * texture. For the middle cell above this gives 50,50 to 100,100.
	 */
	public RectF getInnerBoundsLocal() {
		RectF result = new RectF(innerBounds);
		result.offset(-outerBounds.left, -outerBounds.top);
		return result;
	}

	public RectF getCellBounds() {
		return cellBounds;
	}

	/**
	 * Applies the same shift to any rectangle, such as a corner block, so it lines up with the
	 * piece texture.
	 */
	public RectF toLocalBounds(RectF bounds) {
		RectF result = new RectF(bounds);
		result.offset(-outerBounds.left, -outerBounds.top);
		return result;
	}

	public RectF getTopRightCorner() {
		return topRightCorner;
	}

	public RectF getBottomRightCorner() {
		return bottomRightCorner;
	}

	public RectF getTopLeftCorner() {
		return topLeftCorner;
	}

	public RectF getBottomLeftCorner() {
		return bottomLeftCorner;
	}

	public float getMarginY() {
		return marginY;
	}

	public float getMarginX() {
		return marginX;
	}

	public void setRectLeft(int left) {
		rect.left = left;
	}

	public void setRectTop(int top) {
		rect.top = top;
	}

	public void setRectRight(int right) {
		rect.right = right;
	}

	public void setRectBottom(int bottom) {
		rect.bottom = bottom;
	}
}
