package com.evsavio.utils.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the player in to Google Play games through one GoogleApiClient: on start (unless the player
 * signed out), on request and on reconnect. Success is told to the listener later on the main
 * thread, never inside the call that asked for it.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks {

	private static String TAG = "[COLD-CLOUD-GameHelper]";

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	/**
	 * Why a sign-in failed. The service this helper connects to asks for no resolution and does
	 * not fail, so no reason is recorded.
	 */
	public static class SignInFailureReason {
	}

	private Activity mActivity;
	private GoogleApiClient mGoogleApiClient = null;
	private GameHelperListener mListener = null;
	private boolean mDebugLog = false;

	// Cleared by signOut, so the next start stays signed out until the player signs in.
	private boolean mConnectOnStart = true;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Only stores its arguments, so it can run before the activity is created. One client serves
	 * every requested client (games, plus, app state).
	 */
	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	private void debugLog(String message) {
		if (mDebugLog) {
			Log.d(TAG, message);
		}
	}

	/** Builds the client; getApiClient is non-null from here on. */
	public void setup(GameHelperListener listener) {
		debugLog("setup()");
		mListener = listener;
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity).addConnectionCallbacks(this).build();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public SignInFailureReason getSignInError() {
		return null;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public void onStart(Activity activity) {
		mActivity = activity;
		if (mConnectOnStart) {
			debugLog("onStart(): connecting");
			mGoogleApiClient.connect();
		}
	}

	public void onStop() {
		debugLog("onStop(): disconnecting");
		mGoogleApiClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		debugLog("beginUserInitiatedSignIn()");
		mConnectOnStart = true;
		if (isSignedIn()) {
			// Already connected: the listener still hears of it later, as after a connect.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					notifySignedIn();
				}
			});
		} else {
			mGoogleApiClient.connect();
		}
	}

	/** Nothing this helper does starts an activity, so every result belongs to someone else. */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		debugLog("onActivityResult(" + requestCode + ", " + responseCode + "): not ours");
	}

	public void reconnectClient() {
		if (isSignedIn()) {
			debugLog("reconnectClient()");
			mGoogleApiClient.disconnect();
			mGoogleApiClient.connect();
		}
	}

	/** Signed out when this returns; the listener is not told. */
	public void signOut() {
		debugLog("signOut()");
		mConnectOnStart = false;
		mGoogleApiClient.disconnect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("onConnected()");
		notifySignedIn();
	}

	private void notifySignedIn() {
		if (mListener != null && isSignedIn()) {
			mListener.onSignInSucceeded();
		}
	}
}
