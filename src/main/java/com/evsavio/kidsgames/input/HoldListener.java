/*
 * Callback through which HoldDetector reports a long press with the pointer id and position.
 */
package com.evsavio.kidsgames.input;

public interface HoldListener {
	public void onHoldDetected(final HoldDetector pHoldDetector, final int pPointerID, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
}
