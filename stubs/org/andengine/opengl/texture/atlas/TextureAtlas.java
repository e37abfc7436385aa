// Stand-in for AndEngine GLES2's TextureAtlas: size, its sources (bounds-checked) and its
// loaded state; load()/unload() go through the TextureManager.
package org.andengine.opengl.texture.atlas;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.source.ITextureAtlasSource;

public abstract class TextureAtlas<T extends ITextureAtlasSource> implements ITextureAtlas<T> {
	protected final TextureManager mTextureManager;
	protected final int mWidth;
	protected final int mHeight;
	protected final ArrayList<T> mTextureAtlasSources = new ArrayList<T>();
	protected volatile boolean mLoadedToHardware;

	/**
	 * pTextureOptions is dropped in this stub; AndEngine's atlas keeps it and applies it to the
	 * OpenGL texture on load.
	 */
	public TextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mTextureManager = pTextureManager;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public boolean isLoadedToHardware() {
		return this.mLoadedToHardware;
	}

	public void load() {
		this.mTextureManager.loadTexture(this);
	}

	public void unload() {
		this.mTextureManager.unloadTexture(this);
	}

	/**
	 * Only clears the flag here; AndEngine's texture also deletes its OpenGL texture.
	 */
	@Override
	public void unloadFromHardware() {
		this.mLoadedToHardware = false;
	}

	@Override
	public void addTextureAtlasSource(final T pTextureAtlasSource, final int pTextureX, final int pTextureY) throws IllegalArgumentException {
		if (pTextureX < 0 || pTextureY < 0
				|| pTextureX + pTextureAtlasSource.getTextureWidth() > this.mWidth
				|| pTextureY + pTextureAtlasSource.getTextureHeight() > this.mHeight) {
			throw new IllegalArgumentException("Source " + pTextureAtlasSource + " at " + pTextureX + "/" + pTextureY
					+ " does not fit the " + this.mWidth + "x" + this.mHeight + " atlas.");
		}
		pTextureAtlasSource.setTextureX(pTextureX);
		pTextureAtlasSource.setTextureY(pTextureY);
		synchronized (this.mTextureAtlasSources) {
			this.mTextureAtlasSources.add(pTextureAtlasSource);
		}
	}

	public void removeTextureAtlasSource(final T pTextureAtlasSource, final int pTextureX, final int pTextureY) {
		synchronized (this.mTextureAtlasSources) {
			for (int i = this.mTextureAtlasSources.size() - 1; i >= 0; i--) {
				final T source = this.mTextureAtlasSources.get(i);
				if (source == pTextureAtlasSource && source.getTextureX() == pTextureX && source.getTextureY() == pTextureY) {
					this.mTextureAtlasSources.remove(i);
					return;
				}
			}
		}
	}
}
