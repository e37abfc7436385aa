/*
 * Converts points between scene coordinates and this camera's panned, zoomed view, and each
 * conversion is the exact inverse of the other.
 */
package com.evsavio.kidsgames;

import org.andengine.engine.camera.ZoomCamera;

/*
 * A ZoomCamera whose coordinate conversions take both the zoom factor and the panning offset into account.
 */
public class ScalingCamera extends ZoomCamera {
	private final static String TAG = ScalingCamera.class.getSimpleName();
	
	public ScalingCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
	
	public float[] convertSceneToCameraSceneCoordinates(final float pX, final float pY) {
		final float[] sceneCoordinates = { pX, pY };

		// Divides by the zoom factor before adding the pan offset; for example, zoom 2 and xMin
		// 100 map x 50 to 125.
		sceneCoordinates[0] = sceneCoordinates[0]/getZoomFactor();
		sceneCoordinates[1] = sceneCoordinates[1]/getZoomFactor();
		
		float panX = this.getXMin();
		float panY = this.getYMin();

		sceneCoordinates[0] += panX;
		sceneCoordinates[1] += panY;
		
		return sceneCoordinates;
	}

	public float[] convertCameraSceneToSceneCoordinates(final float pX, final float pY) {
		final float[] localCoordinates = { pX, pY };

		// Undoes the steps above in reverse order, subtracting the pan before multiplying, so 125
		// returns to 50 with the same zoom and xMin.
		float panX = -this.getXMin();
		float panY = -this.getYMin();
		
		localCoordinates[0] += panX;
		localCoordinates[1] += panY;

		localCoordinates[0] = localCoordinates[0]*getZoomFactor();
		localCoordinates[1] = localCoordinates[1]*getZoomFactor();		
		
		return localCoordinates;
	}
}
