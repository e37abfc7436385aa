/*
 * Ends a menu level's press: plays the click sound and returns the sprite to its base scale and
 * position.
 */
package com.evsavio.kidsgames.menu;

import java.util.TimerTask;

class ClickTimerTask extends TimerTask {
	final MenuLevel menu;
	
	ClickTimerTask(MenuLevel menu) {
		this.menu = menu;
	}
	
	public void run() {
		menu.resources.getClickSound().play();
		
		menu.sprite.setScale(1 * menu.baseScale);
		menu.sprite.setPosition(menu.baseX, menu.baseY);
		
		// Clearing enabled first means repeat clicks within 1000 ms restore the sprite but trigger
		// nothing.
		if (menu.enabled) {
			menu.enabled = false;
			
			menu.clickTimer.schedule(new ClickActionTask(this), 50);
			menu.clickTimer.schedule(new ClickResetTask(this), 1000);
		}
	}
}
