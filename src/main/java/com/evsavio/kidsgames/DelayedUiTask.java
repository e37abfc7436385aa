/*
 * Timer task that posts ApplyUiVisibilityTask to the UI thread, because views must not be changed
 * from the timer thread.
 */
package com.evsavio.kidsgames;

import java.util.TimerTask;

class DelayedUiTask extends TimerTask
{
	final UiVisibilityListener outer;

	DelayedUiTask(final UiVisibilityListener outer)
	{
		super();
	
		this.outer = outer;
	}
	
	@Override
	public void run()
	{
		this.outer.activity.runOnUiThread(new ApplyUiVisibilityTask(this));
	}
}
