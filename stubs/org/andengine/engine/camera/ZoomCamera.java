// Stand-in for AndEngine GLES2's ZoomCamera: zooms around the camera centre; the bounds shrink by the zoom.
package org.andengine.engine.camera;

public class ZoomCamera extends Camera {
	protected float mZoomFactor = 1.0f;

	public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public float getZoomFactor() { return this.mZoomFactor; }

	public float getXMin() { return this.getCenterX() - super.getWidth() * 0.5f / this.mZoomFactor; }
	public float getXMax() { return this.getCenterX() + super.getWidth() * 0.5f / this.mZoomFactor; }
	public float getYMin() { return this.getCenterY() - super.getHeight() * 0.5f / this.mZoomFactor; }
	public float getYMax() { return this.getCenterY() + super.getHeight() * 0.5f / this.mZoomFactor; }
}
