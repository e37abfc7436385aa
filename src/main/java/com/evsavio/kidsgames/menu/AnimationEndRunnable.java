/*
 * Cleans up after a menu lock animation ends, detaching the lock sprite and locked shape before
 * clearing the animating flag.
 */
package com.evsavio.kidsgames.menu;

class AnimationEndRunnable implements Runnable {
	
	final SpriteAnimationListener animationListener; 

	AnimationEndRunnable(SpriteAnimationListener listener) {
		animationListener = listener;
	}
	
	public void run() {
		animationListener.menu.lockSprite.detachSelf();
		animationListener.menu.lockedShape.detachSelf();
		animationListener.menu.animating = false;
	}
}
