// Stand-in for AndEngine GLES2's ScrollDetector: once a pointer has moved the trigger distance, reports
// each move as a delta from the last reported position. A MOVE without a DOWN first only primes it.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public class ScrollDetector extends BaseDetector {
	private static final int INVALID_POINTER_ID = -1;

	private final float mTriggerScrollMinimumDistance;
	private final IScrollDetectorListener mScrollDetectorListener;
	private int mPointerID = INVALID_POINTER_ID;
	private boolean mTriggering;
	private float mLastX, mLastY;

	public ScrollDetector(final float pTriggerScrollMinimumDistance, final IScrollDetectorListener pScrollDetectorListener) {
		this.mTriggerScrollMinimumDistance = pTriggerScrollMinimumDistance;
		this.mScrollDetectorListener = pScrollDetectorListener;
	}

	@Override
	public void reset() {
		if (this.mTriggering) {
			this.mScrollDetectorListener.onScrollFinished(this, this.mPointerID, 0, 0);
		}
		this.mPointerID = INVALID_POINTER_ID;
		this.mTriggering = false;
	}

	@Override
	public boolean onManagedTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final int pointerID = pSceneTouchEvent.getPointerID();

		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				this.prime(pointerID, x, y);
				return true;
			case TouchEvent.ACTION_MOVE:
				if (this.mPointerID == INVALID_POINTER_ID) {
					this.prime(pointerID, x, y);
					return true;
				}
				if (this.mPointerID == pointerID) {
					final float dX = x - this.mLastX;
					final float dY = y - this.mLastY;
					if (this.mTriggering) {
						this.mScrollDetectorListener.onScroll(this, pointerID, dX, dY);
						this.mLastX = x;
						this.mLastY = y;
					} else if (Math.abs(dX) >= this.mTriggerScrollMinimumDistance || Math.abs(dY) >= this.mTriggerScrollMinimumDistance) {
						this.mTriggering = true;
						this.mScrollDetectorListener.onScrollStarted(this, pointerID, dX, dY);
						this.mLastX = x;
						this.mLastY = y;
					}
					return true;
				}
				return false;
			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
				if (this.mPointerID == pointerID) {
					if (this.mTriggering) {
						this.mScrollDetectorListener.onScrollFinished(this, pointerID, x - this.mLastX, y - this.mLastY);
					}
					this.mPointerID = INVALID_POINTER_ID;
					this.mTriggering = false;
					return true;
				}
				return false;
			default:
				return false;
		}
	}

	private void prime(final int pPointerID, final float pX, final float pY) {
		this.mPointerID = pPointerID;
		this.mTriggering = false;
		this.mLastX = pX;
		this.mLastY = pY;
	}

	public interface IScrollDetectorListener {
		void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}
}
