/*
 * Shows the trash_instructions string as a long toast. It reaches the activity through the
 * TrashAction's scene and is posted by TrashAction to run on the UI thread.
 */
package com.evsavio.puzzle.custompuzzles;

import android.content.res.Resources;
import android.widget.Toast;

import com.evsavio.puzzle.animal.baby.kids.free.R;

class TrashToastRunnable implements Runnable {
	final TrashAction trashAction;

	TrashToastRunnable(final TrashAction trashAction) {
		this.trashAction = trashAction;
	}

	@Override
	public void run() {
		Resources res = trashAction.scene.activity.getResources();
		String message = res.getString(R.string.trash_instructions);
		Toast.makeText(trashAction.scene.activity, message, Toast.LENGTH_LONG)
				.show();
	}
}
