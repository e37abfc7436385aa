// Stand-in for AndEngine GLES2's ITexture: load()/unload() go through the texture's TextureManager,
// which calls loadToHardware()/unloadFromHardware() (nothing reaches a GPU).
package org.andengine.opengl.texture;

public interface ITexture {
	int getWidth();

	int getHeight();

	TextureOptions getTextureOptions();

	TextureManager getTextureManager();

	boolean isLoadedToHardware();

	void load();

	void unload();

	void loadToHardware();

	void unloadFromHardware();
}
