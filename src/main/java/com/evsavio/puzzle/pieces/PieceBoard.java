/*
 * Builds one PieceTexture per cell of a puzzle in row-major order, then writes each shared edge's
 * division value into the layouts of both neighbouring pieces and loads every texture. The
 * neighbour lookups at pieceIndex + 1 and pieceIndex + width assume that row-major list order.
 * releaseTextures unloads the textures, and PieceSprites reads the list through getPieceTextures.
 */
package com.evsavio.puzzle.pieces;

import com.evsavio.puzzle.MainActivity;
import com.evsavio.puzzle.PuzzleLevel;

import java.util.ArrayList;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class PieceBoard {

	private final MainActivity activity;
	private final PuzzleLevel puzzle;
	ArrayList<PieceTexture> pieceTextures;
	private BitmapTextureAtlas atlas;

	public PieceBoard(final MainActivity activity,
			final PuzzleLevel puzzle) {
		this.activity = activity;
		this.puzzle = puzzle;
	}

	public void buildPieces() {
		int width = puzzle.getColumns();
		int height = puzzle.getRows();

		pieceTextures = new ArrayList<PieceTexture>();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pieceTextures.add(new PieceTexture(activity, puzzle, y, x));
			}
		}

		// rowDivisions[y][x] is read for the edge to the right of each cell and
		// columnDivisions[y][x] for the edge below it. Neither is read for the last column or the
		// last row.
		int[][] rowDivisions = puzzle.getRowDivisions();
		int[][] columnDivisions = puzzle.getColumnDivisions();

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int pieceIndex = puzzle.toIndex(y, x);

				if (x != width - 1) {
					// The neighbour gets the value's odd/even partner: odd values drop by one and
					// even values rise by one. For example, 5 becomes 4 and 4 becomes 5, so the
					// two sides of an edge always form a pair.
					int currentRight = rowDivisions[y][x];
					int correctedRight = currentRight;
					if (currentRight % 2 != 0) {
						correctedRight -= 1;
					} else {
						correctedRight += 1;
					}

					pieceTextures.get(pieceIndex).getLayout()
							.setRectRight(currentRight);
					pieceTextures.get(pieceIndex + 1).getLayout()
							.setRectLeft(correctedRight);

				}

				// The same pairing is applied to the edge below, written into the piece one row
				// down at pieceIndex + width.
				if (y != height - 1) {
					int currentBottom = columnDivisions[y][x];
					int correctedBottom = currentBottom;
					if (currentBottom % 2 != 0) {
						correctedBottom -= 1;
					} else {
						correctedBottom += 1;
					}

					pieceTextures.get(pieceIndex).getLayout()
							.setRectBottom(currentBottom);
					pieceTextures.get(pieceIndex + width).getLayout()
							.setRectTop(correctedBottom);
				}

			}
		}

		for (PieceTexture p : pieceTextures) {
			p.load();
		}
	}

	public void releaseTextures() {
		if (atlas != null) {
			atlas.unload();
			atlas = null;
		}

		// Requires buildPieces to have run, because pieceTextures is null until then.
		for (PieceTexture p : pieceTextures) {
			p.unload();
		}
	}

	public ArrayList<PieceTexture> getPieceTextures() {
		return pieceTextures;
	}

}
