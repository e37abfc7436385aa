/*
 * Runs on its own thread to create the Admob, AppLovin, TapIt and AdColony units for an
 * InterstitialAds instance, add them to its regular and video lists, sort both lists, and then set
 * its initialized flag, which the waiting threads poll before showing anything.
 */
package com.evsavio.utils.ads;

import android.util.Log;

import com.evsavio.utils.ads.adunit.AdColonyAdUnit;
import com.evsavio.utils.ads.adunit.AdUnit;
import com.evsavio.utils.ads.adunit.AdmobAdUnit;
import com.evsavio.utils.ads.adunit.AppLovinAdUnit;
import com.evsavio.utils.ads.adunit.TapItInterstitialAdUnit;

class InitializeInterstitialAds extends Thread {
	final InterstitialAds ads;

	InitializeInterstitialAds(InterstitialAds ads) {
		this.ads = ads;
	}

	@Override
	public void run() {
		AdUnit adUnit;
		
		if (!ads.initialized) {
			adUnit = new AdmobAdUnit(ads.mActivity, ads, ads.mCallback.getAdmobInterstitialAdUnitId());
			ads.addAdUnit(adUnit);

			adUnit = new AppLovinAdUnit(ads.mActivity, ads);
			ads.addAdUnit(adUnit);

			adUnit = new TapItInterstitialAdUnit(ads.mActivity, ads, ads.mCallback.getTapItInterstitialAdZoneId(), ads.mCallback.getTapItHDInterstitialAdZoneId(), ads.mScreenWidth, ads.mScreenHeight);
			ads.addAdUnit(adUnit);

			ads.mAdColonyAdUnit = new AdColonyAdUnit(ads.mActivity, ads, ads.mCallback.getAdColonyAppId(), ads.mCallback.getAdColonyVideoZone());
			ads.addVideoAdUnit(ads.mAdColonyAdUnit);


			// Initialization finished
			ads.orderAdUnitListByPriority(ads.mAdUnitList);
			ads.orderAdUnitListByPriority(ads.mVideoAdUnitList);
			
			if (InterstitialAds.DEBUG) Log.d(InterstitialAds.LOG_TAG, "Initialization finished");
			// Set last, after both lists are sorted, because other threads start walking the lists
			// as soon as they see this flag.
			ads.initialized = true;
		}
	}
}
