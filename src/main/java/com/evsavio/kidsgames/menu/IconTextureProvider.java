package com.evsavio.kidsgames.menu;

import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Hands out the icon region of a level by its index in the level list.
 */
public interface IconTextureProvider {
    public ITextureRegion getIconTextureRegion(int index);
}
