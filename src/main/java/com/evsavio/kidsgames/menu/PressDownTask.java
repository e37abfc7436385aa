/*
 * Shrinks a blocker's icon to 90% 150 ms after a press, shifting it by dragOffset to keep it
 * centred, and plays the press sound.
 */
package com.evsavio.kidsgames.menu;

import java.util.TimerTask;

class PressDownTask extends TimerTask {

	final BlockerRectangle blocker;
	
	PressDownTask(BlockerRectangle blocker) {
		this.blocker = blocker;
	}
	
	public void run() {
		//Resize sprite
		blocker.sprite.setPosition(blocker.originX + blocker.dragOffset, 
				blocker.originY + blocker.dragOffset);
		blocker.sprite.setScale(0.9f * blocker.originScale);
		
		blocker.resources.getPressSound().play();
	}

}
