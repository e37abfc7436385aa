/*
 * Interstitial ad unit of type SAMSUNG_INTERSTITIAL whose isAdLoaded and isAdLoading return false
 * in every state. A caller that checks readiness before showing will never find an ad ready here.
 */
package com.evsavio.utils.ads.adunit;

import android.app.Activity;

public class SamsungInterstitialAdUnit extends AdUnit{
	private static final String TAG = "[COLD-ADS-SamsungInterstitialAdUnit]";
	private static final boolean DEBUG = false;

	public SamsungInterstitialAdUnit(Activity activity, AdUnitCallback callback, String inventoryId) {
		super(activity, callback);
	}

	public void onCreate() {		
	}

	@Override
	public AdUnitType getAdUnitType() {
		return AdUnitType.SAMSUNG_INTERSTITIAL;
	}

	@Override
	public boolean isAdLoaded() {
		return false;
	}

	@Override
	public boolean isAdLoading() {
		return false;
	}

	@Override
	public void loadAd() {
	}
	
	@Override
	public void showAd() {
	}
}
