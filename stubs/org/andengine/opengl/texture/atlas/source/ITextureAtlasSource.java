// Stand-in for AndEngine GLES2's ITextureAtlasSource: a rectangle of an atlas filled by one source.
package org.andengine.opengl.texture.atlas.source;

public interface ITextureAtlasSource {
	int getTextureX();

	int getTextureY();

	void setTextureX(int pTextureX);

	void setTextureY(int pTextureY);

	int getTextureWidth();

	int getTextureHeight();

	ITextureAtlasSource deepCopy();
}
