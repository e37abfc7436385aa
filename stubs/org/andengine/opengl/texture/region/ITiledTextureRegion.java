// Stand-in for AndEngine GLES2's ITiledTextureRegion: a list of tile regions with a current tile; the
// ITextureRegion getters answer for the current tile.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
}
