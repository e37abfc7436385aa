// Stand-in for the Facebook Android SDK 3.x Session, a sign-in service, so plain: a session asked to
// open opens at once with the permissions asked for, publish permissions are granted at once
// (OPENED_TOKEN_UPDATED), and closing clears them. Each callback of the session hears every change
// later, on the main thread. Callbacks that follow the active session (UiLifecycleHelper,
// LoginButton) are moved to each new active session. Nothing is stored between runs.
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;
	private static final List<StatusCallback> activeSessionCallbacks = new ArrayList<StatusCallback>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;

	public static synchronized Session getActiveSession() {
		return activeSession;
	}

	public static synchronized void setActiveSession(Session session) {
		if (activeSession != null) {
			activeSession.callbacks.removeAll(activeSessionCallbacks);
		}
		activeSession = session;
		if (session != null) {
			for (StatusCallback callback : activeSessionCallbacks) {
				session.addCallback(callback);
			}
		}
	}

	/** Makes the callback hear the active session, and each session made active later. */
	public static synchronized void addActiveSessionCallback(StatusCallback callback) {
		if (!activeSessionCallbacks.contains(callback)) {
			activeSessionCallbacks.add(callback);
		}
		if (activeSession != null) {
			activeSession.addCallback(callback);
		}
	}

	public static synchronized void removeActiveSessionCallback(StatusCallback callback) {
		activeSessionCallbacks.remove(callback);
		if (activeSession != null) {
			activeSession.removeCallback(callback);
		}
	}

	/**
	 * allowLoginUI is ignored and a session always opens here; in the real SDK, passing false
	 * opens a session only from a cached token and otherwise returns null.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session();
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public synchronized void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public synchronized void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public synchronized SessionState getState() {
		return state;
	}

	public synchronized boolean isOpened() {
		return state.isOpened();
	}

	public synchronized boolean isClosed() {
		return state.isClosed();
	}

	public synchronized List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	/**
	 * This stub goes straight to OPENED without a login screen and ignores the activity and
	 * request code, unlike the real SDK, which passes through OPENING while its login activity
	 * runs.
	 */
	public void openForRead(OpenRequest openRequest) {
		synchronized (this) {
			if (state != SessionState.CREATED) {
				throw new UnsupportedOperationException("Cannot call openForRead on a session in state " + state);
			}
			addCallback(openRequest.callback);
			permissions.addAll(openRequest.permissions);
		}
		setState(SessionState.OPENED);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
		synchronized (this) {
			if (!state.isOpened()) {
				throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not opened.");
			}
			for (String permission : newPermissionsRequest.permissions) {
				if (!permissions.contains(permission)) {
					permissions.add(permission);
				}
			}
		}
		setState(SessionState.OPENED_TOKEN_UPDATED);
	}

	public void closeAndClearTokenInformation() {
		synchronized (this) {
			permissions.clear();
		}
		setState(SessionState.CLOSED);
	}

	private void setState(final SessionState newState) {
		final List<StatusCallback> heard;
		synchronized (this) {
			state = newState;
			heard = new ArrayList<StatusCallback>(callbacks);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (StatusCallback callback : heard) {
					callback.call(Session.this, newState, null);
				}
			}
		});
	}

	public static final class OpenRequest {

		final Activity activity;
		List<String> permissions = new ArrayList<String>();
		int requestCode;
		StatusCallback callback;

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static final class NewPermissionsRequest {

		final Activity activity;
		final List<String> permissions;
		int requestCode;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}

		public NewPermissionsRequest setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}
	}
}
