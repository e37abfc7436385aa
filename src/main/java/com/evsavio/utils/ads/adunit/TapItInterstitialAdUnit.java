/*
 * Keeps a TapIt interstitial loaded for this unit. The constructor starts the first load. loadAd,
 * on the UI thread, builds a request for the standard or HD zone, creates a fresh interstitial,
 * attaches the shared listener and sets the loading flag. The listener clears that flag on load or
 * failure, reports failures, and reloads after the ad closes. showAd shows only a ready ad and
 * reports success or error.
 */
package com.evsavio.utils.ads.adunit;

import android.app.Activity;

import com.tapit.advertising.TapItAdRequest;
import com.tapit.advertising.b;
import com.tapit.advertising.h;
import com.tapit.advertising.i;

public class TapItInterstitialAdUnit extends AdUnit {
	private static final String TAG = "[COLD-ADS-TapItInterstitialAdUnit]";
	private static final boolean DEBUG = false;
	
	/**
	 * The close, fail and load callbacks compare against the current interstitialAd, so events
	 * from a replaced object change nothing.
	 */
	i adListener = new i() {

		@Override
		public void interstitialActionWillLeaveApplication(h interstitial) {
		}

		@Override
		public void interstitialDidClose(h interstitial) {
			// request new ad if it was us who made the ad
			if(interstitial == interstitialAd) {
				loadAd();
			}
		}

		@Override
		public void interstitialDidFail(h interstitial, String error) {
			// display failure only if it was us who made the ad
			if(interstitial == interstitialAd) {
				mAdLoading = false;
				notifyShowAdError();
			}
		}

		@Override
		public void interstitialDidLoad(h interstitial) {
			// clear loading flag only if it was us who made the ad
			if(interstitial == interstitialAd) {
				mAdLoading = false;
			}
		}	
	};
	
	h interstitialAd;
	Activity mActivity;
	final String mHDZoneId;
	final String mZoneId;
	boolean mAdLoading = false;
	
	final int mScreenHeight;
	final int mScreenWidth;

	public TapItInterstitialAdUnit(Activity activity, AdUnitCallback callback, String id, String hdId, int width, int height) {
		super(activity, callback);
		mActivity = activity;
		mZoneId = id;
		mHDZoneId = hdId;
		mScreenWidth = width;
		mScreenHeight = height;
		loadAd();
	}

	@Override
	public AdUnitType getAdUnitType() {
		return AdUnitType.TAPIT_INTERSTITIAL;
	}

	@Override
	public boolean isAdLoaded() {
		// False until the UI-thread runnable has created the first interstitial; after that the
		// answer comes from that object.
		return interstitialAd != null && interstitialAd.a();
	}

	@Override
	public boolean isAdLoading() {
		return mAdLoading;
	}

	@Override
	public void loadAd() {
		// Skips only when an interstitial exists and is still loading. With no object yet, or once
		// load or failure has cleared the flag, a new one replaces the old.
		if(interstitialAd == null || !mAdLoading) {
			// Creation is posted to the UI thread, so interstitialAd can still be null right after
			// the constructor returns.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// spawn tapIt mAd
					TapItAdRequest req = b.a().a(mScreenWidth >= 768 && mScreenHeight >= 1024 && mHDZoneId != null && !mHDZoneId.equals("") ? mHDZoneId : mZoneId).a(doesHaveGPSLocationPermission()).a();
					interstitialAd = b.a().a(mActivity, req);
					interstitialAd.a(adListener);
					mAdLoading = true;
					interstitialAd.b();
				}
			});
		}
	}

	@Override
	public void showAd() {
		// A not-ready ad reports an error without starting a new load; success is reported right
		// after calling c(), not when the ad closes.
		if(isAdLoaded()) {
			interstitialAd.c();
			notifyShowAdSuccess();
		} else {
			notifyShowAdError();
		}
	}
}
