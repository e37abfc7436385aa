// Stand-in for AndEngine GLES2's TextureManager: keeps the set of loaded textures; loading one at
// once runs its loadToHardware() (the atlas asks its sources for their bitmaps).
package org.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<ITexture> mTexturesLoaded = new HashSet<ITexture>();

	public TextureManager() {
	}

	/** @return false if the texture was already loaded. */
	public synchronized boolean loadTexture(final ITexture pTexture) {
		if (this.mTexturesLoaded.contains(pTexture)) {
			return false;
		}
		pTexture.loadToHardware();
		this.mTexturesLoaded.add(pTexture);
		return true;
	}

	/** @return false if the texture was not loaded. */
	public synchronized boolean unloadTexture(final ITexture pTexture) {
		if (!this.mTexturesLoaded.remove(pTexture)) {
			return false;
		}
		pTexture.unloadFromHardware();
		return true;
	}
}
