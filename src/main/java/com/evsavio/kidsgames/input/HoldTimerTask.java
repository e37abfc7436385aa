/*
 * Timer task that calls its detector's onHoldTriggered when the hold delay elapses.
 */
package com.evsavio.kidsgames.input;

import java.util.TimerTask;

class HoldTimerTask extends TimerTask
{
	final HoldDetector detector;
	
	HoldTimerTask(final HoldDetector detector)
	{
		this.detector = detector;
	}
	
	@Override
	public void run()
	{
		detector.onHoldTriggered();
	}
}
