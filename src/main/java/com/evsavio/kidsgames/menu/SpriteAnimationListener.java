/*
 * Drives a MenuLevel's lock animation: starting it sets animating and plays the start sound, frame
 * 1 hides the locked shape, and finishing it queues AnimationEndRunnable on the update thread to
 * remove the lock visuals and clear animating.
 */
package com.evsavio.kidsgames.menu;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class SpriteAnimationListener implements IAnimationListener {

	final MenuLevel menu; 
	
	SpriteAnimationListener(MenuLevel level) {
		menu = level;
	}

	@Override
	public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {

		// Entities are detached on the update thread rather than in this callback.
		menu.activity.runOnUpdateThread(new AnimationEndRunnable(this));
	}
	
	@Override
	public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
		menu.animating = true;
		menu.resources.getStartSound().play();
	}
	
	@Override
	public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
			int pInitialLoopCount) {
		// Do Nothing
	}
	
	@Override
	public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
			int frame) {
		if (frame == 1)
			menu.lockedShape.setVisible(false);
		else
			menu.lockedShape.setVisible(true);
	}

}
