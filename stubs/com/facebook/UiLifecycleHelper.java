// Stand-in for the Facebook Android SDK 3.x UiLifecycleHelper: makes sure there is an active
// session and lets the callback hear it (and any later active session) until onDestroy. Sessions
// open without a login screen, so there are no activity results to handle.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

	private final Activity activity;
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session());
		}
		if (callback != null) {
			Session.addActiveSessionCallback(callback);
		}
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
		if (callback != null) {
			Session.removeActiveSessionCallback(callback);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
