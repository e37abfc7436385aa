package com.evsavio.kidsgames;

import android.os.AsyncTask;

/**
 * Calls onAccept on every loader in the background, then onCancel on each on the UI thread.
 */
public class ResourceLoaderTask extends AsyncTask<SelectionListener, Void, Boolean> {

	SelectionListener[] loaders;
	
	@Override
	protected Boolean doInBackground( SelectionListener ... loaders ) {
		Boolean result = loadAll(loaders); 
		return result;
	}
	
	protected Boolean loadAll( SelectionListener[] loaders ) {
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		// Kept so onLoaded can reach the same loaders.
		this.loaders = loaders;
		
		for (SelectionListener loader : loaders) {
			loader.onAccept();
		}
		
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		onLoaded(result);
	}

	protected void onLoaded(Boolean result) {
		for (SelectionListener loader : loaders) {
			loader.onCancel(); 
		}
	}

}
