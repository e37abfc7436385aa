package com.evsavio.kidsgames.menu;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

/**
 * Texture regions used to draw one menu item.
 */
public interface MenuTextures {
	public ITextureRegion getBackgroundRegion();
	public ITiledTextureRegion getTiledRegion();
	public ITiledTextureRegion getHoverRegion();
}
