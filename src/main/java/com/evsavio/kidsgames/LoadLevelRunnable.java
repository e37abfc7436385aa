/*
 * A Runnable that, when run, starts a new ResourceLoaderTask with the scene's unloadStep value.
 */
package com.evsavio.kidsgames;

class LoadLevelRunnable implements Runnable {
	
	final KidsGameScene kidsGameScene;

	LoadLevelRunnable(KidsGameScene kidsGameScene) {
		this.kidsGameScene = kidsGameScene;
	}
	
	@Override
	public void run() {
		
		
		new ResourceLoaderTask().execute(this.kidsGameScene.unloadStep);
		
	}

}
