/*
 * Scheduled by ClickTimerTask 50 ms after a menu level click is accepted, it performs that level's
 * click action.
 */
package com.evsavio.kidsgames.menu;

import android.util.Log;

import java.util.TimerTask;

class ClickActionTask extends TimerTask	{
	
	final ClickTimerTask parentTask;
	
	ClickActionTask(ClickTimerTask task) {
		parentTask = task;
	}
	
	public void run() {
		if (MenuLevel.DEBUG) Log.v(MenuLevel.LOG_TAG, "onClick().run()");

		parentTask.menu.performClick();
	}
}
