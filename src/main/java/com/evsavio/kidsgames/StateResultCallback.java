package com.evsavio.kidsgames;

import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Routes app state results back to the owning KidsGamesCloud.
 */
class StateResultCallback implements ResultCallback {
	final KidsGamesCloud cloud;

	StateResultCallback(KidsGamesCloud cloud) {
		this.cloud = cloud;
	}

	/**
	 * Called when the result to a state operation is available. A loaded
	 * result is handled first, otherwise a conflict result is resolved by
	 * the appropriate method in {@link KidsGamesCloud}.
	 * 
	 * @param result
	 *            The result object for this operation.
	 */
	public void onStateResult(final AppStateManager.StateResult result) {
		final AppStateManager.StateConflictResult conflictResult = result.getConflictResult();
		final AppStateManager.StateLoadedResult loadedResult = result.getLoadedResult();

		// A loaded result wins when both are present. If neither is present, the result is
		// ignored.
		if (loadedResult != null) {
			cloud.handleStateLoaded(loadedResult);
		} else if (conflictResult != null) {
			cloud.resolveStateConflict(conflictResult);
		}

	}

	@Override
	public void onResult(Result result) {
		// The raw ResultCallback type means this cast expects only StateResult objects here.
		onStateResult((AppStateManager.StateResult) result);
	}
}
