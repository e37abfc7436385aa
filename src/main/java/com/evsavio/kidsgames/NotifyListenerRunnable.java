/*
 * A Runnable that tells the scene's listener its resources are loaded, and does nothing when no
 * listener is set.
 */
package com.evsavio.kidsgames;

class NotifyListenerRunnable implements Runnable {

	final KidsGameScene kidsGameScene;

	NotifyListenerRunnable(KidsGameScene kidsGameScene) {
		this.kidsGameScene = kidsGameScene;
	}
	
	@Override
	public void run() {
		
		if(this.kidsGameScene.sceneListener != null){
			this.kidsGameScene.sceneListener.onResourcesLoaded(this.kidsGameScene);
			
		}
		
	}

}
