// Stand-in for the AppLovin SDK's AppLovinInterstitialAd: create() gives a dialog that shows nothing,
// so nothing on it is clicked; showAndRender reports the ad displayed and then hidden, later on the
// main thread. No view is made, so create() works on a thread without a Looper.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
	private AppLovinInterstitialAd() {
	}

	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
		return new AppLovinInterstitialAdDialog() {
			private volatile AppLovinAdDisplayListener mListener;

			@Override
			public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
				mListener = listener;
			}

			@Override
			public void setAdClickListener(AppLovinAdClickListener listener) {
			}

			@Override
			public void showAndRender(final AppLovinAd ad) {
				Handler main = new Handler(Looper.getMainLooper());
				main.post(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							mListener.adDisplayed(ad);
						}
					}
				});
				main.post(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							mListener.adHidden(ad);
						}
					}
				});
			}
		};
	}
}
