/*
 * Re-enables a menu level's clicks, scheduled 1000 ms after a click is accepted.
 */
package com.evsavio.kidsgames.menu;

import java.util.TimerTask;

class ClickResetTask extends TimerTask {
	final ClickTimerTask parentTask; 
	
	ClickResetTask(ClickTimerTask task) {
		parentTask = task;
	}
	
	public void run() {
		parentTask.menu.enabled = true;
	}
}
