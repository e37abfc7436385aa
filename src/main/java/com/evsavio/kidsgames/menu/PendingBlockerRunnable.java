package com.evsavio.kidsgames.menu;

/**
 * Hides the blocker that pendingBlocker holds when this runnable is made, so each pending blocker
 * gets its own.
 */
class PendingBlockerRunnable implements Runnable {

	final BlockerMenu menu;
	final BlockerRectangle blocker;
	
	PendingBlockerRunnable(BlockerMenu m) {
		menu = m;
		blocker = m.pendingBlocker;
	}
	
	@Override
	public void run() {
		blocker.hideVisuals();
	}
	
}
