// Stand-in for AndEngine GLES2's ITextureRegion: a rectangle of a texture, in texture pixels.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
	ITexture getTexture();

	float getTextureX();

	float getTextureY();

	float getWidth();

	float getHeight();
}
