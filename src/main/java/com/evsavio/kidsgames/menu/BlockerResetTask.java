/*
 * Ends a blocker's press feedback: plays the click sound and restores the icon's resting scale and
 * position.
 */
package com.evsavio.kidsgames.menu;

import java.util.TimerTask;

class BlockerResetTask extends TimerTask {
	
	final BlockerRectangle blocker;

	BlockerResetTask(BlockerRectangle blocker) {
		this.blocker = blocker;
	}
	
	public void run() {
		blocker.resources.getClickSound().play();

		blocker.sprite.setScale(1 * blocker.originScale);
		blocker.sprite.setPosition(blocker.originX, blocker.originY);
	}
}
