// Stand-in for AndEngine GLES2's TextureOptions: named filter settings, only recorded.
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions("DEFAULT", false);
	public static final TextureOptions BILINEAR = new TextureOptions("BILINEAR", false);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions("BILINEAR_PREMULTIPLYALPHA", true);

	private final String mName;
	public final boolean mPreMultiplyAlpha;

	public TextureOptions(final String pName, final boolean pPreMultiplyAlpha) {
		this.mName = pName;
		this.mPreMultiplyAlpha = pPreMultiplyAlpha;
	}

	@Override
	public String toString() {
		return this.mName;
	}
}
