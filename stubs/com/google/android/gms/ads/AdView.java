// Stand-in for the AdMob SDK's banner AdView: a blank view. A load always fills, unless failNextLoad is
// set; the outcome reaches the listener later on the main thread. A destroyed view loads nothing more.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	/** Makes the next loadAd (of any AdView) fail with no fill; cleared by that load. */
	public static boolean failNextLoad = false;

	private String mAdUnitId;
	private AdSize mAdSize;
	private AdListener mAdListener;
	private boolean mDestroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (mDestroyed) {
			return;
		}
		final boolean fail = failNextLoad;
		failNextLoad = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = mAdListener;
				if (listener == null) {
					return;
				}
				if (fail) {
					listener.onAdFailedToLoad(3);
				} else {
					listener.onAdLoaded();
				}
			}
		});
	}

	public void destroy() {
		mDestroyed = true;
	}

	public void pause() {
	}

	public void resume() {
	}
}
