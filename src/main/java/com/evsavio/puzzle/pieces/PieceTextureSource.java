/*
 * Draws one piece's bitmap. It first paints the inner bounds and the corner blocks in opaque black
 * as a mask. It then draws the puzzle image with SRC_ATOP so the image shows only where the mask
 * was painted, shifted so the piece's outer bounds land at the bitmap origin. The image comes from
 * the assets under gfx/ or, for custom puzzles, from a URI through the content resolver. deepCopy
 * throws instead of copying.
 */
package com.evsavio.puzzle.pieces;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.decorator.BaseBitmapTextureAtlasSourceDecorator;
import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

class PieceTextureSource extends BaseBitmapTextureAtlasSourceDecorator {
	final PieceTexture pieceTexture;

	PieceTextureSource(PieceTexture pieceTexture,
			IBitmapTextureAtlasSource pBitmapTextureAtlasSource) {
		super(pBitmapTextureAtlasSource);
		this.pieceTexture = pieceTexture;
	}

	@Override
	public BaseBitmapTextureAtlasSourceDecorator deepCopy() {
		throw new IModifier.DeepCopyNotSupportedException();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onDecorateBitmap(Canvas canvas) throws IOException {

		Paint shadowPaint = new Paint();
		shadowPaint.setStyle(Paint.Style.FILL);
		shadowPaint.setColor(Color.BLACK);

		// All rectangles are in local coordinates, shifted by the outer bounds' top-left to match
		// the bitmap, whose origin is that corner.
		canvas.drawRect(pieceTexture.layout.getInnerBoundsLocal(), shadowPaint);

		if (pieceTexture.layout.getTopRightCorner() != null) {
			canvas.drawRect(
					pieceTexture.layout.toLocalBounds(pieceTexture.layout
							.getTopRightCorner()), shadowPaint);
		}
		if (pieceTexture.layout.getBottomRightCorner() != null) {
			canvas.drawRect(
					pieceTexture.layout.toLocalBounds(pieceTexture.layout
							.getBottomRightCorner()), shadowPaint);
		}
		if (pieceTexture.layout.getTopLeftCorner() != null) {
			canvas.drawRect(
					pieceTexture.layout.toLocalBounds(pieceTexture.layout
							.getTopLeftCorner()), shadowPaint);
		}
		if (pieceTexture.layout.getBottomLeftCorner() != null) {
			canvas.drawRect(
					pieceTexture.layout.toLocalBounds(pieceTexture.layout
							.getBottomLeftCorner()), shadowPaint);
		}

		// SRC_ATOP keeps the mask's alpha and takes the image's colour, so pixels outside the mask
		// stay transparent.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

		Bitmap bitmap;
		InputStream inputStream = null;

		// Image bundled in the assets
		if (pieceTexture.puzzle.isUsesAsset()) {
			inputStream = pieceTexture.activity
					.getAssets()
					.open("gfx/"
							+ (pieceTexture.puzzle.getImagePath()));
		}
		// Image referenced by a content URI
		else {
			// Custom puzzles keep the image URI string as their path, which Uri.parse turns back
			// into a Uri for the content resolver. An IOException here is logged rather than
			// thrown.
			try {
				String filename = pieceTexture.puzzle
						.getImagePath();
				Uri img = Uri.parse(filename);
				inputStream = pieceTexture.activity.getContentResolver()
						.openInputStream(img);
			} catch (IOException e) {
				Debug.e("Failed loading Bitmap in " + this.getClass().getSimpleName(), e);
			}
		}
		bitmap = BitmapFactory.decodeStream(inputStream);
		StreamUtils.close(inputStream);
		// Drawing at minus the outer bounds' left and top shifts the whole image so this piece's
		// area lands on the bitmap. Example: outer bounds at 75,75 draw the image at -75,-75.
		canvas.drawBitmap(bitmap, -pieceTexture.layout.getOuterBounds().left,
				-pieceTexture.layout.getOuterBounds().top, mPaint);
		// The xfermode is cleared so later draws with the inherited paint use normal blending.
		mPaint.setXfermode(null);
	}
}
