// Stand-in for AndEngine GLES2's VertexBufferObjectManager: opaque, there are no GL buffers.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
	public VertexBufferObjectManager() {
	}
}
