/*
 * Sets a blocker's canClick again, scheduled 1000 ms after it handled a click.
 */
package com.evsavio.kidsgames.menu;

import java.util.TimerTask;

class EnableClickTask extends TimerTask {

	final BlockerRectangle blocker;
	
	EnableClickTask(BlockerRectangle blocker) {
		this.blocker = blocker;
	}
	
	public void run() {
		blocker.canClick = true;
	}
}
