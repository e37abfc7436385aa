package com.evsavio.utils.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * A very thin wrapper around {@link GameHelper} providing helpful managing of signing
 * into Google Play and GoogleApiClient connection to Google Play services.
 *
 */
public abstract class Cloud implements GameHelper.GameHelperListener {

    // logging
    private static String LOG_TAG = "[COLD-CLOUD-Cloud]";
    private static boolean DEBUG = false;

	/**
	 * Bit flags that can be OR-combined. CLIENT_ALL is 1|2|4 = 7.
	 */
	public static final int CLIENT_GAMES = 1;
    public static final int CLIENT_PLUS = 2;
    public static final int CLIENT_APPSTATE = 4;
    public static final int CLIENT_ALL = 7;

	/**
	 * Enable debug logging for this game?
	 */
	protected boolean mDebugLog = true;

    // Requested clients. By default, that's all clients
    protected int mRequestedClients = CLIENT_ALL;

	// The game helper object. This class is mainly a wrapper around this object.
	protected GameHelper mHelper;

    // assigned in the constructor
    private Activity mActivity;

    /**
     * Stays null until the public beginUserInitiatedSignIn is called; success is then forwarded
     * only if a callback was given.
     */
    private GoogleConnectionCallbacks mGoogleConnectionCallbacks = null;
	
	/** Constructs a cloud for use in the given activity (context). This should
	 *  almost always be called from within onCreate() of an {@link android.app.Activity}).
	 */
	protected Cloud(Activity activity) {
        if(DEBUG) {
            Log.d(LOG_TAG, "Cloud()");
        }
        mActivity = activity;
		mHelper = new GameHelper(mActivity, CLIENT_ALL);
	}

    /**
     * Constructs a Cloud for use in the given activity (context). This should
     * almost always be called from within onCreate() of an {@link android.app.Activity}).
     * After constructing a Cloud, call {@link #setRequestedClients} to indicate which
     * gaming operations to support (default is {@link #CLIENT_ALL} if not set).
     *
     * @param activity the Activity in which the Cloud will be used.
     * @param requestedClients The requested clients flag, which is a combination of the
     * flags such as {@link #CLIENT_ALL}.
     */
    protected Cloud(Activity activity, int requestedClients) {
        if(DEBUG) {
            Log.d(LOG_TAG, "Cloud(" + requestedClients + ")");
        }
        mActivity = activity;
        mHelper = new GameHelper(mActivity, requestedClients);
        setRequestedClients(requestedClients);
    }

    /**
     * Leaves any previously set callback in place.
     */
    protected void beginUserInitiatedSignIn() {
        if(DEBUG) {
            Log.d(LOG_TAG, "beginUserInitiatedSignIn()");
        }
        mHelper.beginUserInitiatedSignIn();
    }

    /**
     * Attempt to sign in.
     * @param googleConnectionCallbacks notified when sign-in succeeds
     */
    public void beginUserInitiatedSignIn(GoogleConnectionCallbacks googleConnectionCallbacks) {
        if(DEBUG) {
            Log.d(LOG_TAG, "beginUserInitiatedSignIn()");
        }
        mHelper.beginUserInitiatedSignIn();
        mGoogleConnectionCallbacks = googleConnectionCallbacks;
    }

    /** @return the GoogleApiClient object. */
    public GoogleApiClient getApiClient() {
        return mHelper.getApiClient();
    }

    protected GameHelper.SignInFailureReason getSignInError() {
        if(DEBUG) {
            Log.d(LOG_TAG, "getSignInError()");
        }
        return mHelper.getSignInError();
    }

	/** Convenience method to check if there is a user signed in. */
	public boolean isSignedIn() {
        if(DEBUG) {
            Log.d(LOG_TAG, "isSignedIn(): " + mHelper.isSignedIn());
        }
        return mHelper.isSignedIn();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if(DEBUG) {
            Log.d(LOG_TAG, "onActivityResult()");
        }
		mHelper.onActivityResult(requestCode, responseCode, intent);
	}

	public void onCreate(Bundle savedInstanceState) {
        if(DEBUG) {
            Log.d(LOG_TAG, "onCreate()");
        }
		// Only enables debug logging; a false value leaves the helper's setting unchanged.
		if (mDebugLog) {
			mHelper.enableDebugLog(mDebugLog);
		}
        // Registers this object as the GameHelperListener, which is how onSignInSucceeded gets
        // called.
        mHelper.setup(this);
	}

    @Override
    public void onSignInSucceeded() {
        if(mGoogleConnectionCallbacks != null) {
            mGoogleConnectionCallbacks.onGoogleConnectionSucceeded();
        }
    }

	public void onStart() {
        if(DEBUG) {
            Log.d(LOG_TAG, "onStart()");
        }
		// Passes the activity given to the constructor.
		mHelper.onStart(mActivity);
	}

	public void onStop() {
        if(DEBUG) {
            Log.d(LOG_TAG, "onStop()");
        }
		mHelper.onStop();
	}

	public void reconnectClient() {
		mHelper.reconnectClient();
	}

    /**
     * Only records the flags in mRequestedClients.
     */
    protected void setRequestedClients(int requestedClients, String... additionalScopes) {
        if(DEBUG) {
            Log.d(LOG_TAG, "setRequestedClients()");
        }
        mRequestedClients = requestedClients;
    }

	public void signOut() {
        if(DEBUG) {
            Log.d(LOG_TAG, "signOut()");
        }
		mHelper.signOut();
	}
}
