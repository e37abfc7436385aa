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

	/**
	 * Builds one PieceTexture per cell in row-major order. pieceIndex + 1 and pieceIndex + width
	 * are then the right and bottom neighbours.
	 */
	public void buildPieces() {
		int width = puzzle.getColumns();
		int height = puzzle.getRows();

		pieceTextures = new ArrayList<PieceTexture>();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pieceTextures.add(new PieceTexture(activity, puzzle, y, x));
			}
		}

		// Each grid needs an entry for every [y][x] read below, or indexing throws.
		int[][] rowDivisions = puzzle.getRowDivisions();
		int[][] columnDivisions = puzzle.getColumnDivisions();

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int pieceIndex = puzzle.toIndex(y, x);

				if (x != width - 1) {
					int currentBottom = rowDivisions[y][x];
					int correctedBottom = currentBottom;
					// The neighbour gets the division with its lowest bit flipped: 7 becomes 6, 8
					// becomes 9. Negative odd values give a remainder of -1 and are still treated
					// as odd.
					if (currentBottom % 2 != 0) {
						correctedBottom -= 1;
					} else {
						correctedBottom += 1;
					}

					pieceTextures.get(pieceIndex).getLayout()
							.setRectRight(currentBottom);
					pieceTextures.get(pieceIndex + 1).getLayout()
							.setRectLeft(correctedBottom);

				}

				if (y != height - 1) {
					int currentRight = columnDivisions[y][x];
					int correctedRight = currentRight;
					if (currentRight % 2 != 0) {
						correctedRight -= 1;
					} else {
						correctedRight += 1;
					}

					pieceTextures.get(pieceIndex).getLayout()
							.setRectBottom(currentRight);
					pieceTextures.get(pieceIndex + width).getLayout()
							.setRectTop(correctedRight);
				}

			}
		}

		// Loaded only after every neighbour's rect values are set.
		for (PieceTexture p : pieceTextures) {
			p.load();
		}
	}

	/**
	 * Throws before buildPieces, since pieceTextures is still null.
	 */
	public void releaseTextures() {
		if (atlas != null) {
			atlas.unload();
			atlas = null;
		}

		for (PieceTexture p : pieceTextures) {
			p.unload();
		}
	}

	public ArrayList<PieceTexture> getPieceTextures() {
		return pieceTextures;
	}

}
