// Stand-in for AndEngine GLES2's BitmapTextureAtlas: loading asks each source for its bitmap
// (onLoadBitmap, so decorators draw) and then drops it; nothing is uploaded.
package org.andengine.opengl.texture.atlas.bitmap;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.TextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BitmapTextureAtlas extends TextureAtlas<IBitmapTextureAtlasSource> {
	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight) {
		this(pTextureManager, pWidth, pHeight, TextureOptions.DEFAULT);
	}

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		super(pTextureManager, pWidth, pHeight, pTextureOptions);
	}

	/**
	 * Each bitmap is only decoded and recycled here; AndEngine's atlas also copies it into the
	 * OpenGL texture at the source's position.
	 */
	@Override
	public void loadToHardware() {
		final ArrayList<IBitmapTextureAtlasSource> sources;
		synchronized (this.mTextureAtlasSources) {
			sources = new ArrayList<IBitmapTextureAtlasSource>(this.mTextureAtlasSources);
		}
		for (final IBitmapTextureAtlasSource source : sources) {
			final Bitmap bitmap = source.onLoadBitmap(Bitmap.Config.ARGB_8888);
			if (bitmap == null) {
				throw new IllegalStateException(source + " returned a null Bitmap.");
			}
			bitmap.recycle();
		}
		this.mLoadedToHardware = true;
	}
}
