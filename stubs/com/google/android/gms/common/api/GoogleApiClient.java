// Stand-in for Google Play services' GoogleApiClient, a sign-in service: connect() connects at once
// (no account picker, no network) and tells the connection callbacks later on the main thread;
// disconnect() disconnects at once.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public static class Builder {
		private final ArrayList<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mCallbacks.add(callbacks);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(mCallbacks);
		}
	}

	private final ArrayList<ConnectionCallbacks> mCallbacks;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mConnected = false;

	private final Runnable mTellConnected = new Runnable() {
		@Override
		public void run() {
			for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(mCallbacks)) {
				callbacks.onConnected(null);
			}
		}
	};

	private GoogleApiClient(ArrayList<ConnectionCallbacks> callbacks) {
		mCallbacks = new ArrayList<ConnectionCallbacks>(callbacks);
	}

	/** Does nothing while connected. */
	public void connect() {
		if (mConnected) {
			return;
		}
		mConnected = true;
		mHandler.post(mTellConnected);
	}

	/** A connection not yet told to the callbacks is dropped. */
	public void disconnect() {
		mConnected = false;
		mHandler.removeCallbacks(mTellConnected);
	}

	public boolean isConnected() {
		return mConnected;
	}
}
