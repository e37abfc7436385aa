// Stand-in for Google Play services' AppStateManager (cloud save slots): keeps the bytes of each state
// key in memory for the process. load answers status 0 with the saved bytes, or 2002 for a key never
// saved; update and resolve store. Answers reach the ResultCallback later on the main thread.
// conflictOnNextLoad makes the next load answer a conflict instead.
package com.google.android.gms.appstate;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class AppStateManager {

	public interface StateResult extends Releasable, Result {
		StateConflictResult getConflictResult();
		StateLoadedResult getLoadedResult();
	}

	public interface StateLoadedResult extends Releasable, Result {
		int getStateKey();
		byte[] getLocalData();
	}

	public interface StateConflictResult extends Releasable, Result {
		int getStateKey();
		String getResolvedVersion();
		byte[] getLocalData();
		byte[] getServerData();
	}

	public static final int STATUS_OK = 0;
	public static final int STATUS_STATE_KEY_NOT_FOUND = 2002;

	/** The saved bytes of each state key (the "server"); tests may read or clear it. */
	public static final Map<Integer, byte[]> states = new HashMap<Integer, byte[]>();

	private static int version = 0;
	private static byte[] nextConflictServerData = null;

	private AppStateManager() {
	}

	/**
	 * Makes the next load (of any key) answer a conflict between that key's saved bytes (the local
	 * side, so save something first) and serverData. Used once.
	 */
	public static void conflictOnNextLoad(byte[] serverData) {
		nextConflictServerData = serverData;
	}

	public static PendingResult<StateResult> load(GoogleApiClient client, int stateKey) {
		if (nextConflictServerData != null) {
			byte[] serverData = nextConflictServerData;
			nextConflictServerData = null;
			return new PendingResult<StateResult>(new Answer(stateKey, STATUS_OK, states.get(stateKey), serverData));
		}
		return loaded(stateKey);
	}

	/** Stores the resolved bytes whatever the version, and answers them as loaded. */
	public static PendingResult<StateResult> resolve(GoogleApiClient client, int stateKey, String resolvedVersion, byte[] resolvedData) {
		store(stateKey, resolvedData);
		return loaded(stateKey);
	}

	public static void update(GoogleApiClient client, int stateKey, byte[] data) {
		store(stateKey, data);
	}

	private static void store(int stateKey, byte[] data) {
		states.put(stateKey, data);
		version++;
	}

	private static PendingResult<StateResult> loaded(int stateKey) {
		int status = states.containsKey(stateKey) ? STATUS_OK : STATUS_STATE_KEY_NOT_FOUND;
		return new PendingResult<StateResult>(new Answer(stateKey, status, states.get(stateKey), null));
	}

	/** One answer: a loaded result, or a conflict when it has server data. */
	private static final class Answer implements StateResult, StateLoadedResult, StateConflictResult {
		private final int mStateKey;
		private final Status mStatus;
		private final byte[] mLocalData;
		private final byte[] mServerData;
		private final String mResolvedVersion;

		Answer(int stateKey, int statusCode, byte[] localData, byte[] serverData) {
			mStateKey = stateKey;
			mStatus = new Status(statusCode);
			mLocalData = localData;
			mServerData = serverData;
			mResolvedVersion = String.valueOf(version);
		}

		@Override
		public StateConflictResult getConflictResult() {
			return mServerData != null ? this : null;
		}

		@Override
		public StateLoadedResult getLoadedResult() {
			return mServerData == null ? this : null;
		}

		@Override
		public int getStateKey() {
			return mStateKey;
		}

		@Override
		public String getResolvedVersion() {
			return mResolvedVersion;
		}

		@Override
		public byte[] getLocalData() {
			return mLocalData;
		}

		@Override
		public byte[] getServerData() {
			return mServerData;
		}

		@Override
		public Status getStatus() {
			return mStatus;
		}

		@Override
		public void release() {
		}
	}
}
