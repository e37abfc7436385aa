/*
 * Detects a tap on an AndEngine touch area. A down records the pointer, the time and the position.
 * The matching up or cancel reports a click to the listener if it comes within maxDuration
 * milliseconds and within maxMovement of the down point, or under 40 ms regardless of distance.
 */
package com.evsavio.kidsgames.input;

import android.content.Context;
import android.util.Log;
import android.view.ViewConfiguration;

import com.evsavio.kidsgames.GeometryUtils;

import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.BaseDetector;

public class ExtendedClickDetector extends BaseDetector
{
	private static String TAG   = "[COLD-KID-ExtendedClickDetector]";
	private static boolean DEBUG = false;
    /**
     * Static, so each construction overwrites it with that context's scaled touch slop; it feeds
     * only the debug log.
     */
    private static int touchSlop;
    
    private int maxMovement;
    private long maxDuration;
    private final ExtendedClickListener listener;
    private int pointerId = -1;
    private long downTime = Long.MIN_VALUE;
    private float downX = 0;
    private float downY = 0;

    /**
     * maxMovement is compared in TouchEvent coordinate units, and maxDuration in milliseconds on
     * the motion event clock.
     */
    public ExtendedClickDetector(final Context context, final int maxMovement, final long maxDuration, final ExtendedClickListener pClickListener)
    {
            this.maxMovement = maxMovement;
            this.maxDuration = maxDuration;
            this.listener = pClickListener;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			if (DEBUG) Log.v(TAG,"TRIGGER_CLICK_MAXIMUM_MOVEMENT_PIXELS_DEFAULT: " + touchSlop);
    }

    /**
     * Uses the platform's scaled touch slop as the movement limit.
     */
    public ExtendedClickDetector(final Context context, final long pTriggerClickMaximumMilliseconds, final ExtendedClickListener pClickListener) {
            this(   context, 
            		ViewConfiguration.get(context).getScaledTouchSlop(),
            		pTriggerClickMaximumMilliseconds,
            		pClickListener);
    }

    public ExtendedClickDetector(final Context context, final ExtendedClickListener pClickListener) {
    	// Default click window of 200 ms.
    	this(context, 200, pClickListener);
    }
    
    private void recordDown(TouchEvent pTouchEvent) 
    {
        // Uses the motion event's down time, so the elapsed time is measured from the start of the
        // gesture on the same clock as getEventTime.
        this.downTime = pTouchEvent.getMotionEvent().getDownTime();
        this.pointerId = pTouchEvent.getPointerID();
        this.downX = pTouchEvent.getX();
        this.downY = pTouchEvent.getY();
    }

    @Override
    public boolean onManagedTouchEvent(final TouchEvent pTouchEvent)
    {
            final float touchX = pTouchEvent.getX();
            final float touchY = pTouchEvent.getY();

            boolean handled = false;
            
            switch(pTouchEvent.getAction()) 
            {
	            case TouchEvent.ACTION_DOWN:
	            	recordDown(pTouchEvent);
	            	
	            	handled = true;
	            	break;
                    
                case TouchEvent.ACTION_UP:
                case TouchEvent.ACTION_CANCEL:
                	//	Check the pointer ID has not changed.
                	if (this.pointerId == pTouchEvent.getPointerID())	//	pointerId should never be -1 here.
                	{
	                	final long elapsedMilliseconds = pTouchEvent.getMotionEvent().getEventTime() - downTime;
	                	
	                	if (elapsedMilliseconds <= maxDuration)
	                    {
	                		final float upDistance = GeometryUtils.distance(downX, downY, touchX, touchY);
	                		// Example with maxDuration 200 and maxMovement 16: an up after 150 ms
	                		// and 10 px is a click, after 150 ms and 30 px it is not, and after 30
	                		// ms and 30 px it is, because very short taps ignore distance.
	                		if (upDistance <= maxMovement || elapsedMilliseconds < 40)
	                		{
		                    	this.downTime = Long.MIN_VALUE;
		                    	
		                    	this.listener.onExtendedClick(this, pTouchEvent.getPointerID(), touchX, touchY);
		                    	
		                    	handled = true;
	                		}
	                    }

	                	// Cleared whether or not a click fired, so a later up of the same pointer
	                	// without a new down is ignored.
	                	this.pointerId = -1;
                	}
                	break;

                case TouchEvent.ACTION_MOVE:
	            	final float moveDistance = GeometryUtils.distance(downX, downY, touchX, touchY);
                	// Moving past the limit only stops claiming the event; the up check still
                	// decides the click.
                	if (moveDistance <= maxMovement)
                	{
                		handled = true;
                	}
                	break;
                    
                default: break;
            }
            
            return handled;
    }

    @Override
    public void reset() {
            // Clears the gesture so that no earlier down can complete a click.
            this.downTime = Long.MIN_VALUE;
            this.pointerId = -1;

    }
}
