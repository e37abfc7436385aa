// Stand-in for AndEngine GLES2's ITexture: the TextureManager calls loadToHardware()/unloadFromHardware()
// (nothing reaches a GPU).
package org.andengine.opengl.texture;

public interface ITexture {
	boolean isLoadedToHardware();

	void loadToHardware();

	void unloadFromHardware();
}
