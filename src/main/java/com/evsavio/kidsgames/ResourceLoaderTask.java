package com.evsavio.kidsgames;

import android.os.AsyncTask;

/**
 * Calls doStep on every loader in the background, then afterStep on each on the UI thread.
 */
public class ResourceLoaderTask extends AsyncTask<SceneStep, Void, Boolean> {

	SceneStep[] loaders;
	
	@Override
	protected Boolean doInBackground( SceneStep ... loaders ) {
		return loadAll(loaders);
	}
	
	protected Boolean loadAll( SceneStep[] loaders ) {
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		// Kept so onLoaded can reach the same loaders.
		this.loaders = loaders;
		
		for (SceneStep loader : loaders) {
			loader.doStep();
		}
		
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		onLoaded(result);
	}

	protected void onLoaded(Boolean result) {
		for (SceneStep loader : loaders) {
			loader.afterStep(); 
		}
	}

}
