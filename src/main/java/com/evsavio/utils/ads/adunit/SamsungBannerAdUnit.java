/*
 * Banner ad unit of type SAMSUNG_BANNER whose constructor and lifecycle methods only log, and only
 * when the static DEBUG flag is set. getBannerView returns null, so a caller that adds the view
 * must check for null.
 */
package com.evsavio.utils.ads.adunit;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class SamsungBannerAdUnit extends BannerAdUnit {
	private static String TAG = "[COLD-ADS-SamsungBannerAdUnit]";
	private static boolean DEBUG = false;

	public SamsungBannerAdUnit(Activity activity, AdUnitCallback callback, String apiKey) {
		super(activity, callback);
		
		if(DEBUG) {
			Log.d(TAG, "Constructor " + apiKey);
		}
	}
	
	@Override
	public AdUnitType getAdUnitType() {
		return AdUnitType.SAMSUNG_BANNER;
	}

	@Override
	public View getBannerView() {
		if(DEBUG) {
			Log.d(TAG, "getBannerView");
		}
		return null;
	}

	@Override
	public void showAd() {
		if(DEBUG) {
			Log.d(TAG, "showAd");
		}
	}
	
	@Override
	public void stopAd() {
		if(DEBUG) {
			Log.d(TAG, "stopAd");
		}
	}
}
