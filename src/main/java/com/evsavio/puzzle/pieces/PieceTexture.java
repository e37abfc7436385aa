/*
 * Holds one piece's layout and textures. load creates a texture atlas the size of the piece's
 * outer bounds and fills it through a PieceTextureSource that draws the masked puzzle image.
 * attachTabTextures derives right and bottom tab regions from a given region, and unload frees the
 * atlas. PieceBoard creates and loads these objects, and PieceSprites reads their regions.
 */
package com.evsavio.puzzle.pieces;

import android.util.Log;

import com.evsavio.puzzle.MainActivity;
import com.evsavio.puzzle.PuzzleLevel;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.EmptyBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

public class PieceTexture {

	private static boolean debug = false;
	MainActivity activity;
	PuzzleLevel puzzle;
	int row, column;
	PieceLayout layout;
	private BitmapTextureAtlas atlas;

	private TextureRegion pieceTexture;
	TextureRegion rightTabTexture;
	TextureRegion bottomTabTexture;

	PieceTexture(MainActivity activity, PuzzleLevel puzzle,
			int row, int column) {
		this.activity = activity;
		this.puzzle = puzzle;
		this.row = row;
		this.column = column;
		layout = new PieceLayout(puzzle, this.row, this.column);
	}

	public void load() {
		if (debug) {
			Log.d("[SAMPLE-PUZ-PuzzlePieceTexture]",
					"loadPuzzlePiece()");
		}

		// The casts truncate, so a fractional bounds size loses its fraction. Example: an outer
		// width of 150.7 gives a 150-wide atlas.
		int width = (int) layout.getOuterBounds().width();
		int height = (int) layout.getOuterBounds().height();

		atlas = new BitmapTextureAtlas(activity.getTextureManager(), width,
				height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// The empty source only supplies the size; PieceTextureSource decorates it by drawing the
		// mask and then the image.
		PieceTextureSource source = new PieceTextureSource(this,
				new EmptyBitmapTextureAtlasSource(width, height));
		// The region sits at 0,0 because the atlas holds only this one piece.
		pieceTexture = BitmapTextureAtlasTextureRegionFactory.createFromSource(
				atlas, source, 0, 0);
		atlas.load();
	}

	/**
	 * Each tab region is a copy of the given region, resized and positioned in puzzle-image
	 * pixels. The right strip is 2*marginX wide and a full cell high at the inner right edge; the
	 * bottom strip is a full cell wide and 2*marginY high at the inner bottom edge. Example: a
	 * middle 100x100 cell at 100,100 with 25 margins gets a right strip at 175,100 sized 50x100.
	 * Pieces in the last column or row keep a null region on that side.
	 */
	public void attachTabTextures(TextureRegion tabTexture) {

		if (!layout.isLastColumn) {
			rightTabTexture = tabTexture.deepCopy();

			float tabX = layout.getInnerBounds().right;
			float tabY = layout.getCellBounds().top;
			float tabWidth = layout.getMarginX() * 2;
			float tabHeight = layout.getCellBounds().height();
			rightTabTexture.setTextureSize(tabWidth, tabHeight);
			rightTabTexture.setTexturePosition(tabX, tabY);
		}

		if (!layout.isLastRow) {
			bottomTabTexture = tabTexture.deepCopy();

			float tabX = layout.getCellBounds().left;
			float tabY = layout.getInnerBounds().bottom;
			float tabWidth = layout.getCellBounds().width();
			float tabHeight = layout.getMarginY() * 2;
			bottomTabTexture.setTextureSize(tabWidth, tabHeight);
			bottomTabTexture.setTexturePosition(tabX, tabY);
		}
	}

	/**
	 * Can be called repeatedly, since the atlas is nulled after the first unload.
	 */
	public void unload() {
		if (atlas != null) {
			atlas.unload();
			atlas = null;
		}
	}

	public PieceLayout getLayout() {
		return layout;
	}

	public TextureRegion getPieceTexture() {
		return pieceTexture;
	}

	public TextureRegion getRightTabTexture() {
		return rightTabTexture;
	}

	public TextureRegion getBottomTabTexture() {
		return bottomTabTexture;
	}
}
