/*
 * Connects a View's system UI visibility changes to a replaceable listener. The forwarder reads
 * the listener field on each event, so setListener takes effect immediately.
 */
package com.evsavio.kidsgames;

import android.os.Build;
import android.view.View;

public class SystemUiVisibilityWatcher {
	SystemUiVisibilityListener listener = null;
	
	public SystemUiVisibilityWatcher(View view) {
		// Below API level 11 nothing is registered, and the listener is never called.
		if (Build.VERSION.SDK_INT >= 11) {
			view.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityForwarder(this));
		}
	}
	
	public SystemUiVisibilityListener getListener() {
		return listener;
	}
	
	public void setListener( SystemUiVisibilityListener listener ) {
		this.listener = listener;
	}

}
