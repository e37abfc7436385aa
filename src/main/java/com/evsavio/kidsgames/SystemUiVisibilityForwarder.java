/*
 * Relays each system UI visibility change from a View to whichever listener its
 * SystemUiVisibilityWatcher holds at that moment.
 */
package com.evsavio.kidsgames;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(11)
class SystemUiVisibilityForwarder implements View.OnSystemUiVisibilityChangeListener {
	
	final SystemUiVisibilityWatcher owner;
	
	SystemUiVisibilityForwarder(SystemUiVisibilityWatcher owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSystemUiVisibilityChange(int visibility) { 
		// Events that arrive while no listener is set are dropped.
		if (owner.listener != null) {
			owner.listener.onVisibilityChanged(visibility);
		}
	}
}
