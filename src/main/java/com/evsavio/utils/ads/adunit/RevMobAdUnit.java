/*
 * Ad unit of type REVMOB that stores the app id it is given and answers load-state queries from
 * its own mAdLoading and mAdLoaded flags, which both start false. The constructor calls loadAd
 * once the id is stored.
 */
package com.evsavio.utils.ads.adunit;

import android.app.Activity;

import java.util.List;

public class RevMobAdUnit extends AdUnit {
	private final static String TAG = "[COLD-ADS-RevMobAdUnit]";
	private static final boolean DEBUG = false;

	// RevMob fields
	private String mAppId;
	
	private boolean mAdLoading = false;
	private boolean mAdLoaded = false;
	
	public RevMobAdUnit(Activity activity, AdUnitCallback callback, String appId, List<String> mediationZones) {
		super(activity, callback);
		
		mAppId = appId;
		
		loadAd();
	}
	
	@Override
	public AdUnitType getAdUnitType() {
		return AdUnitType.REVMOB;
	}

	@Override
	public boolean isAdLoaded() {
		return mAdLoaded;
	}

	@Override
	public boolean isAdLoading() {
		return mAdLoading;
	}

	@Override
	public void loadAd() {
	}
	
	@Override
	public void showAd() {
	}
}
