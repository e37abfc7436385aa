/*
 * Detects a long press. A down with no pointer tracked schedules a java.util.Timer task for
 * minHoldMilliseconds. If that task runs while the pointer is still tracked, the listener gets
 * onHoldDetected on the timer thread. Moving beyond maxHoldDistance on either axis, or lifting
 * first, cancels the timer. Touch handling and the timer callback are synchronized on the detector
 * because they run on different threads.
 */
package com.evsavio.kidsgames.input;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.Timer;

import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.BaseDetector;

public class HoldDetector extends BaseDetector 
{
	@SuppressWarnings("unused")
	private static final String TAG = HoldDetector.class.getSimpleName();

	// ===========================================================
	// Fields
	// ===========================================================
	private long minHoldMilliseconds;
	/**
	 * Limit applied separately to the x and y offsets from the raw down point, not to their
	 * straight-line distance.
	 */
	private float maxHoldDistance;
	/**
	 * startX and startY are raw MotionEvent coordinates, while currentX and currentY are
	 * TouchEvent coordinates passed to the listener.
	 */
	private float startX;
	private float startY;
	private float currentX;
	private float currentY;
	/**
	 * Sticky for the gesture: once set, it stays true until the next down.
	 */
	private boolean moved;
	private boolean holding;
	/**
	 * A new Timer is made for each down, since a cancelled Timer cannot schedule again.
	 */
	private Timer holdTimer;

	private final HoldListener listener;
	private int pointerId = -1;
	private long downTime = Long.MIN_VALUE;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * Uses 50 as maximum distance, and 1s as minimum hold time, in order to trigger the detector.
	 * @param pHoldDetectorListener listener notified when a hold is detected
	 */
	public HoldDetector(final HoldListener pHoldDetectorListener) {
		this(1000, 50f, pHoldDetectorListener);
	}

	public HoldDetector(final long pTriggerHoldMinimumMilliseconds, final float pTriggerHoldMaximumDistance, final HoldListener pHoldListener) {
		this.setTriggerHoldMinimumMilliseconds(pTriggerHoldMinimumMilliseconds);
		this.setTriggerHoldMaximumDistance(pTriggerHoldMaximumDistance);
		this.listener = pHoldListener;
	}

	private void startHold(final TouchEvent pTouchEvent)
	{
		final MotionEvent motionEvent = pTouchEvent.getMotionEvent();
		// The same uptime clock as the event times it is subtracted from.
		this.downTime = motionEvent.getEventTime();
		this.startX = motionEvent.getX();
		this.startY = motionEvent.getY();
		this.moved = false;
		this.pointerId = pTouchEvent.getPointerID();
		this.currentX = pTouchEvent.getX();
		this.currentY = pTouchEvent.getY();
		
		this.holdTimer = new Timer();
		// The task runs on the timer thread after the minimum hold time and calls onHoldTriggered.
		this.holdTimer.schedule(new HoldTimerTask(this), this.minHoldMilliseconds);
	}
	
	protected void cancelHoldTimer()
	{
		// Discards the pending task; callers reach this only after a matching down, so startHold
		// has set holdTimer.
		this.holdTimer.cancel();
	}

	public void setTriggerHoldMaximumDistance(final float pTriggerHoldMaximumDistance) {
		if(pTriggerHoldMaximumDistance < 0) {
			throw new IllegalArgumentException("pTriggerHoldMaximumDistance must not be < 0.");
		}

		this.maxHoldDistance = pTriggerHoldMaximumDistance;
	}

	public void setTriggerHoldMinimumMilliseconds(final long pTriggerHoldMinimumMilliseconds) {
		if(pTriggerHoldMinimumMilliseconds < 0) {
			throw new IllegalArgumentException("pTriggerHoldMinimumMilliseconds must not be < 0.");
		}

		this.minHoldMilliseconds = pTriggerHoldMinimumMilliseconds;
	}

	protected synchronized void onHoldTriggered()
	{
		// pointerId is -1 once the pointer is released or reset, so a late timer run neither
		// marks a hold nor reports one.
		if (this.pointerId != -1) {
			this.holding = true;
			this.listener.onHoldDetected(this, this.pointerId, this.currentX, this.currentY);
		}
	}

	protected void onHolding(final long pHoldingMilliseconds)
	{
		if (this.pointerId != -1)
		{
		}
	}

	protected void onHoldReleased(final long pHoldMilliseconds)
	{
		this.holding = false;
		if (this.pointerId != -1)
		{
		}
	}

	@Override
	public synchronized boolean onManagedTouchEvent(final TouchEvent pTouchEvent)
	{
		boolean handled = false;
		final MotionEvent motionEvent = pTouchEvent.getMotionEvent();

		switch(pTouchEvent.getAction())
		{
			case TouchEvent.ACTION_DOWN:
				// A second down while a pointer is tracked is ignored, so only the first finger is
				// watched.
				if (this.pointerId == -1)
				{
					this.startHold(pTouchEvent);
					handled = true;
				}
				break;

			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
				if (this.pointerId == pTouchEvent.getPointerID())
				{
					this.currentX = pTouchEvent.getX();
					this.currentY = pTouchEvent.getY();
					
					if(this.holding) {
						// holding means the timer has already fired, so there is nothing to
						// cancel.
						this.onHoldReleased(motionEvent.getEventTime() - this.downTime);
					} else {
						this.cancelHoldTimer();
					}

					// Frees the detector for the next down.
					this.pointerId = -1;
					
					handled = true;
				}
				break;

			case TouchEvent.ACTION_MOVE:
				if (this.pointerId == pTouchEvent.getPointerID())
				{
					this.currentX = pTouchEvent.getX();
					this.currentY = pTouchEvent.getY();
					// Example with maxHoldDistance 50: a down at x 100 followed by a move to x 160
					// gives an offset of 60, so moved becomes true and the hold is cancelled even
					// if the finger comes back.
					this.moved |= Math.abs(this.startX - motionEvent.getX()) > this.maxHoldDistance || Math.abs(this.startY - motionEvent.getY()) > this.maxHoldDistance;
					if(this.moved) {
						this.cancelHoldTimer();
					} else {
						if(this.holding) {
							this.onHolding(motionEvent.getEventTime() - this.downTime);
						}
						// Moves are claimed only while the finger stays within the limit.
						handled = true;
					}
				}
				break;

			default: break;
		}

		return handled;
	}

	@Override
	public void reset()
	{
		// SystemClock.uptimeMillis is the clock MotionEvent times use, so this duration is
		// comparable with those from touch events.
		if(this.holding) {
			this.onHoldReleased(SystemClock.uptimeMillis() - this.downTime);
		}

		this.holding = false;
		this.moved = false;
		this.downTime = Long.MIN_VALUE;
		this.pointerId = -1;
		// Null until the first down starts a hold.
		if (this.holdTimer != null) {
			this.holdTimer.cancel();
		}
	}
}
