// Stand-in for the AppLovin SDK's banner AppLovinAdView: a blank view. A load always fills, unless
// failNextLoad is set; the outcome reaches the load listener later on the main thread.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {
	/** Makes the next loadNextAd (of any AppLovinAdView) fail with no fill; cleared by that load. */
	public static boolean failNextLoad = false;

	private AppLovinAdLoadListener mAdLoadListener;

	public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Context context) {
		super(context);
	}

	public void setAdLoadListener(AppLovinAdLoadListener listener) {
		mAdLoadListener = listener;
	}

	public void loadNextAd() {
		final boolean fail = failNextLoad;
		failNextLoad = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AppLovinAdLoadListener listener = mAdLoadListener;
				if (listener == null) {
					return;
				}
				if (fail) {
					listener.failedToReceiveAd(204);
				} else {
					listener.adReceived(new AppLovinAd() {
					});
				}
			}
		});
	}

	public void destroy() {
	}

	public void pause() {
	}

	public void resume() {
	}
}
