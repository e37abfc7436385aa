/*
 * Shows a menu level as pressed: moves its sprite by margin on both axes, shrinks it to 90% and
 * plays the press sound.
 */
package com.evsavio.kidsgames.menu;

import java.util.TimerTask;

class PressTimerTask extends TimerTask {

	final MenuLevel menu;
	
	PressTimerTask(MenuLevel menuLevel) {
		menu = menuLevel;
	}
	
	public void run() {
		menu.sprite.setPosition(menu.baseX + menu.margin, menu.baseY + menu.margin);
		menu.sprite.setScale(0.9f * menu.baseScale);
		
		menu.resources.getPressSound().play();
	}
}
