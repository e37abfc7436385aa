/*
 * Runnable, run on the UI thread, that sets the activity's content view back to the dimmed
 * low-profile system bar state.
 */
package com.evsavio.kidsgames;

import android.view.View;

class ApplyUiVisibilityTask implements Runnable
{
	final DelayedUiTask task;

	ApplyUiVisibilityTask(final DelayedUiTask task)
	{
		this.task = task;
	}
	
	@Override
	public void run()
	{
   		this.task.outer.activity.contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}
}
