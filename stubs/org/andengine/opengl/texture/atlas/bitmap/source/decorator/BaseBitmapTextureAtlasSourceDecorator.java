// Stand-in for AndEngine GLES2's BaseBitmapTextureAtlasSourceDecorator: takes the wrapped source's
// bitmap (made mutable) and lets the subclass draw on a Canvas of it with mPaint.
package org.andengine.opengl.texture.atlas.bitmap.source.decorator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;
import org.andengine.util.debug.Debug;

public abstract class BaseBitmapTextureAtlasSourceDecorator extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
	protected final IBitmapTextureAtlasSource mBitmapTextureAtlasSource;
	protected Paint mPaint = new Paint();

	public BaseBitmapTextureAtlasSourceDecorator(final IBitmapTextureAtlasSource pBitmapTextureAtlasSource) {
		super(pBitmapTextureAtlasSource.getTextureX(), pBitmapTextureAtlasSource.getTextureY(), pBitmapTextureAtlasSource.getTextureWidth(), pBitmapTextureAtlasSource.getTextureHeight());
		this.mBitmapTextureAtlasSource = pBitmapTextureAtlasSource;
	}

	@Override
	public abstract BaseBitmapTextureAtlasSourceDecorator deepCopy();

	protected abstract void onDecorateBitmap(final Canvas pCanvas) throws Exception;

	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		Bitmap bitmap = this.mBitmapTextureAtlasSource.onLoadBitmap(pBitmapConfig);
		if (bitmap == null) {
			return null;
		}
		if (!bitmap.isMutable()) {
			final Bitmap mutable = bitmap.copy(pBitmapConfig, true);
			bitmap.recycle();
			bitmap = mutable;
		}
		try {
			this.onDecorateBitmap(new Canvas(bitmap));
		} catch (final Exception e) {
			Debug.e("Failed decorating Bitmap in " + this.getClass().getSimpleName(), e);
		}
		return bitmap;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "(" + this.mBitmapTextureAtlasSource + ")";
	}
}
