// Stand-in for the AppLovin SDK's AppLovinAdService: every load fills and is reported later on the
// main thread; an ad of any size is always at hand. Creates no view or Handler when called, so it
// works on a thread without a Looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
	AppLovinAdService() {
	}

	public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.adReceived(new AppLovinAd() {
				});
			}
		});
	}

	public boolean hasPreloadedAd(AppLovinAdSize size) {
		return true;
	}
}
