package com.evsavio.kidsgames.menu;

/**
 * Hides whichever blocker pendingBlocker holds at the moment it runs.
 */
class PendingBlockerRunnable implements Runnable {

	final BlockerMenu menu;
	
	PendingBlockerRunnable(BlockerMenu m) {
		menu = m;
	}
	
	@Override
	public void run() {
		menu.pendingBlocker.hideVisuals();
	}
	
}
