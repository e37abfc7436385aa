// Stand-in for AndEngine GLES2's ScreenOrientation: the orientation the activity requests.
package org.andengine.engine.options;

import android.content.pm.ActivityInfo;

public enum ScreenOrientation {
	LANDSCAPE_FIXED(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

	final int mActivityInfoOrientation;

	ScreenOrientation(final int pActivityInfoOrientation) {
		this.mActivityInfoOrientation = pActivityInfoOrientation;
	}

	public int getActivityInfoOrientation() {
		return this.mActivityInfoOrientation;
	}
}
