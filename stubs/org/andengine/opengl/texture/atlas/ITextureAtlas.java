// Stand-in for AndEngine GLES2's ITextureAtlas: a texture filled by sources placed in it.
package org.andengine.opengl.texture.atlas;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.atlas.source.ITextureAtlasSource;

public interface ITextureAtlas<T extends ITextureAtlasSource> extends ITexture {
	void addTextureAtlasSource(T pTextureAtlasSource, int pTextureX, int pTextureY) throws IllegalArgumentException;
}
