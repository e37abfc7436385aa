/*
 * Builds AndEngine sprites for every piece from the puzzle board's textures: a piece sprite, a
 * black-tinted shadow sprite using the same texture, and hidden right and bottom tab sprites where
 * a tab texture exists. The four lists share the texture list's indexes and hold null for missing
 * tabs. The getters return null for an out-of-range index. The constructor requires the puzzle's
 * board to have been built, since it reads the board's texture list.
 */
package com.evsavio.puzzle.pieces;

import com.evsavio.puzzle.MainActivity;
import com.evsavio.puzzle.PuzzleLevel;

import java.util.ArrayList;

import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;

public class PieceSprites {
	private final MainActivity activity;
	private final PuzzleLevel puzzle;
	private final ArrayList<PieceTexture> pieceTextures;
	private final ArrayList<Sprite> pieceSprites;
	private final ArrayList<Sprite> shadowSprites;
	private final ArrayList<Sprite> rightTabSprites;
	private final ArrayList<Sprite> bottomTabSprites;

	public PieceSprites(final MainActivity activity,
			final PuzzleLevel puzzle) {
		this.activity = activity;
		this.puzzle = puzzle;

		this.pieceTextures = puzzle.getPuzzleBoard().getPieceTextures();
		this.pieceSprites = new ArrayList<Sprite>();
		this.shadowSprites = new ArrayList<Sprite>();
		this.rightTabSprites = new ArrayList<Sprite>();
		this.bottomTabSprites = new ArrayList<Sprite>();

		for (int pieceIndex = 0; pieceIndex < pieceTextures.size(); pieceIndex++) {
			PieceTexture pieceTexture = pieceTextures.get(pieceIndex);
			PieceLayout layout = pieceTexture.getLayout();

			// The piece and shadow are placed at minus half of the inner bounds' local offset.
			// Example: inner bounds starting at 50,50 inside the texture put the sprite at
			// -25,-25.
			float localLeft = -layout.getInnerBoundsLocal().left;
			float localTop = -layout.getInnerBoundsLocal().top;

			float x = localLeft / 2f;
			float y = localTop / 2f;

			Sprite pieceSprite = new Sprite(x, y,
					pieceTexture.getPieceTexture(),
					activity.getVertexBufferObjectManager());
			this.pieceSprites.add(pieceSprite);

			Sprite shadowSprite = new Sprite(x, y,
					pieceTexture.getPieceTexture(),
					activity.getVertexBufferObjectManager());
			shadowSprite.setColor(Color.BLACK);
			shadowSprites.add(shadowSprite);

			Sprite rightTabSprite = null;
			if (pieceTexture.getRightTabTexture() != null) {
				// The distance from the cell's left edge to the inner right edge. Example: a cell
				// at 100 to 200 with inner right 175 gives 75, which is the cell width minus
				// marginX.
				float tabX = layout.getInnerBounds().right
						- layout.getCellBounds().left;
				rightTabSprite = new Sprite(tabX, 0,
						pieceTexture.getRightTabTexture(),
						activity.getVertexBufferObjectManager());
				rightTabSprite.setVisible(false);
			}
			// Null is added for a missing tab so that indexes stay aligned with the textures.
			rightTabSprites.add(rightTabSprite);

			Sprite bottomTabSprite = null;
			if (pieceTexture.getBottomTabTexture() != null) {
				// The cell height minus marginY is the distance from the cell top to the inner
				// bottom edge. Example: 100 - 25 = 75.
				float tabY = layout.getCellBounds().height()
						- layout.getMarginY();
				bottomTabSprite = new Sprite(0, tabY,
						pieceTexture.getBottomTabTexture(),
						activity.getVertexBufferObjectManager());
				bottomTabSprite.setVisible(false);
			}
			bottomTabSprites.add(bottomTabSprite);
		}
	}

	public Sprite getPieceSprite(int index) {
		if (index >= 0 && index < pieceSprites.size()) {
			return pieceSprites.get(index);
		}
		return null;
	}

	public Sprite getShadowSprite(int index) {
		if (index >= 0 && index < shadowSprites.size()) {
			return shadowSprites.get(index);
		}
		return null;
	}

	public Sprite getRightTabSprite(int index) {
		if (index >= 0 && index < rightTabSprites.size()) {
			return rightTabSprites.get(index);
		}
		return null;
	}

	public Sprite getBottomTabSprite(int index) {
		if (index >= 0 && index < bottomTabSprites.size()) {
			return bottomTabSprites.get(index);
		}
		return null;
	}

	public PieceLayout getLayout(int index) {
		if (index >= 0 && index < pieceTextures.size()) {
			return pieceTextures.get(index).getLayout();
		} else {
			return null;
		}
	}
}
