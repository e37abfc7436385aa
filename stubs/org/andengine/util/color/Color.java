// Stand-in for AndEngine GLES2's Color: red, green, blue and alpha from 0 to 1.
package org.andengine.util.color;

public class Color {
	public static final Color WHITE = new Color(1, 1, 1, 1);
	public static final Color BLACK = new Color(0, 0, 0, 1);
	public static final Color RED = new Color(1, 0, 0, 1);
	public static final Color TRANSPARENT = new Color(0, 0, 0, 0);
	public static final int BLACK_ARGB_PACKED_INT = BLACK.getARGBPackedInt();

	private float mRed, mGreen, mBlue, mAlpha;

	public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.set(pRed, pGreen, pBlue, pAlpha);
	}

	public float getAlpha() { return this.mAlpha; }

	public void set(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void set(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.set(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	public void set(final Color pColor) {
		this.set(pColor.mRed, pColor.mGreen, pColor.mBlue, pColor.mAlpha);
	}

	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public int getARGBPackedInt() {
		return (Math.round(this.mAlpha * 255) << 24) | (Math.round(this.mRed * 255) << 16)
				| (Math.round(this.mGreen * 255) << 8) | Math.round(this.mBlue * 255);
	}
}
