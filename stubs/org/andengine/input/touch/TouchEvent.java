// Stand-in for AndEngine GLES2's TouchEvent: a touch in scene coordinates. Without a device a test
// passes no MotionEvent; then one is made on demand with the event's action and position, its event
// time taken at obtain() and its down time at the pointer's last DOWN.
package org.andengine.input.touch;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.HashMap;

public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

	private static final HashMap<Integer, Long> sDownTimes = new HashMap<Integer, Long>();

	private float mX, mY;
	private int mAction;
	private int mPointerID;
	private MotionEvent mMotionEvent;
	private long mDownTime, mEventTime;

	public static TouchEvent obtain(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		final TouchEvent touchEvent = new TouchEvent();
		touchEvent.set(pX, pY, pAction, pPointerID, pMotionEvent);
		return touchEvent;
	}

	private void set(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		this.mX = pX;
		this.mY = pY;
		this.mAction = pAction;
		this.mPointerID = pPointerID;
		this.mMotionEvent = pMotionEvent;
		if (pMotionEvent == null) {
			this.mEventTime = SystemClock.uptimeMillis();
			synchronized (sDownTimes) {
				if (pAction == ACTION_DOWN || sDownTimes.get(pPointerID) == null) {
					sDownTimes.put(pPointerID, this.mEventTime);
				}
				this.mDownTime = sDownTimes.get(pPointerID);
			}
		}
	}

	public float getX() { return this.mX; }
	public float getY() { return this.mY; }
	public int getAction() { return this.mAction; }
	public int getPointerID() { return this.mPointerID; }
	public boolean isActionDown() { return this.mAction == ACTION_DOWN; }
	public boolean isActionUp() { return this.mAction == ACTION_UP; }

	public MotionEvent getMotionEvent() {
		if (this.mMotionEvent == null) {
			this.mMotionEvent = MotionEvent.obtain(this.mDownTime, this.mEventTime, this.mAction, this.mX, this.mY, 0);
		}
		return this.mMotionEvent;
	}
}
