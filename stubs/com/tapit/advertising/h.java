// Stand-in for the TapIt SDK's obfuscated interstitial "h": a() is loaded, a(i) sets the listener,
// b() loads (always fills, reported later on the main thread), c() shows nothing and reports the
// interstitial closed later on the main thread.
package com.tapit.advertising;

import android.os.Handler;
import android.os.Looper;

public class h {
	private i mListener;
	private boolean mLoaded = false;

	h() {
	}

	public boolean a() {
		return mLoaded;
	}

	public void a(i listener) {
		mListener = listener;
	}

	public void b() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mLoaded = true;
				if (mListener != null) {
					mListener.interstitialDidLoad(h.this);
				}
			}
		});
	}

	public void c() {
		if (!mLoaded) {
			return;
		}
		mLoaded = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.interstitialDidClose(h.this);
				}
			}
		});
	}
}
