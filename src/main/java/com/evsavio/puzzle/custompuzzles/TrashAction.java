/*
 * Action for tapping the trash button itself: it only posts a toast with instructions to the UI
 * thread, since toasts are shown from there.
 */
package com.evsavio.puzzle.custompuzzles;

import com.evsavio.kidsgames.Action;

class TrashAction implements Action {
	final CustomPuzzlesScene scene;

	TrashAction(final CustomPuzzlesScene scene) {
		this.scene = scene;
	}

	@Override
	public void invoke() {
		scene.activity.runOnUiThread(new TrashToastRunnable(this));
	}
}
