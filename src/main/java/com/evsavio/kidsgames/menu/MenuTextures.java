package com.evsavio.kidsgames.menu;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

/**
 * Texture regions of a scrolling menu: the shadow at its edges and its up and down arrows.
 */
public interface MenuTextures {
	public ITextureRegion getShadowRegion();
	public ITiledTextureRegion getUpArrowRegion();
	public ITiledTextureRegion getDownArrowRegion();
}
