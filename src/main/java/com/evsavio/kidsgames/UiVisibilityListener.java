package com.evsavio.kidsgames;

import android.os.Build;

import java.util.Timer;

class UiVisibilityListener implements SystemUiVisibilityListener
{
	final KidsGamesActivity activity;
	private Timer timer;

	UiVisibilityListener(final KidsGamesActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onVisibilityChanged(int visibility)
	{
		// Only on API 11–18, where low-profile mode can be cleared by user interaction. It is
		// reapplied after 1000 ms.
		if((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT < 19))
		{
			// One Timer, made at the first change, serves every later change.
			if(timer == null)
				timer = new Timer();
			timer.schedule(new DelayedUiTask(this), 1000);
		}
	}
}
