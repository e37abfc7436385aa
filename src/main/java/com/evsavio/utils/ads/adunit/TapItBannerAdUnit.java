/*
 * Wraps a TapIt banner view in the BannerAdUnit contract. The constructor builds the view with an
 * update interval of 60. showAd attaches a listener, sets the shared active flag, then sends a
 * request whose zone depends on screen width. Callbacks are forwarded only for this unit's current
 * view and only while the flag is set: a received ad reports success and an error reports failure.
 * stopAd clears the flag, onPause and onResume act only while it is set, and after onDestroy drops
 * the view, showAd and the pause hooks skip it.
 */
package com.evsavio.utils.ads.adunit;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.tapit.advertising.TapItAdRequest;
import com.tapit.advertising.b;
import com.tapit.advertising.c;
import com.tapit.advertising.g;

public class TapItBannerAdUnit extends BannerAdUnit {
	/**
	 * Static, so every banner unit shares it: stopAd on one instance also mutes callbacks and
	 * pause handling for any other.
	 */
	static boolean mIsActive = false;
	static String TAG = "[COLD-ADS-TapItBannerAdUnit]";
	static boolean DEBUG = false;

	/**
	 * Returned by getBannerView and set to null by onDestroy.
	 */
	c mAdView;
	
	private final String mAdZoneId;
	private final String mHDAdZoneId;
	
	// TapIT stuff
	private int mScreenWidth;
	
	public TapItBannerAdUnit(Activity activity, AdUnitCallback callback, String id, String hdId, int screenWidth) {
		super(activity, callback);

		mAdZoneId = id;
		mHDAdZoneId = hdId;
		mAdView = new c(activity);
		mAdView.setAdUpdateInterval(60); // set banner refresh interval
		mScreenWidth = screenWidth;
	}
	
	/**
	 * The HD zone is used only when the width is at least 728 and hdId is non-null and non-empty.
	 * For example, width 800 with hdId set uses hdId, while width 480 or an empty hdId falls back
	 * to mAdZoneId. The GPS permission result also goes into the request chain.
	 */
	private TapItAdRequest getAdRequest() {
		if(DEBUG) {
			if(mScreenWidth >= 728 && mHDAdZoneId != null && !mHDAdZoneId.equals("")) {
				Log.d(TAG, "Using HD banners. Screen Width=" + mScreenWidth);
			} else {
				Log.d(TAG, "Using SD banners. Screen Width=" + mScreenWidth);					
			}
		}
		// return request for spawning tapIt adds according to screen's size
		return b.a().a(mScreenWidth >= 728 && mHDAdZoneId != null && !mHDAdZoneId.equals("") ? mHDAdZoneId : mAdZoneId).a(doesHaveGPSLocationPermission()).a();
	}

	@Override
	public AdUnitType getAdUnitType() {
		return AdUnitType.TAPIT_BANNER;
	}

	@Override
	public View getBannerView() {
		return mAdView;
	}
	
	public void onDestroy() {
		if(DEBUG) {
			Log.d(TAG, "onDestroy");
		}
		
		// release TapIt refs
		if(mAdView != null) {
			mAdView = null;
		}
	}
	
	public void onPause() {
		if(DEBUG) {
			Log.d(TAG, "onPause");
		}
		if(mIsActive) {
			if(mAdView != null) {
				mAdView.a();
			}
		}
	}
	
	public void onResume() {
		if(DEBUG) {
			Log.d(TAG, "onResume");
		}
		if(mIsActive) {
			if(mAdView != null) {
				mAdView.b();
			}
		}
	}
	
	/**
	 * Only requests built by later showAd calls see the new width.
	 */
	public void setScreenWidth(int width) {
		if(DEBUG) {
			Log.d(TAG, "setScreenWidth(" + width + ")");
		}
		mScreenWidth = width;
	}

	@Override
	public void showAd() {
		if(DEBUG) {
			Log.d(TAG, "showAd");
		}
		
		if(mAdView != null) {
			// set the callbacks before requesting the ad
			mAdView.setListener(new g() {
				@Override
				public void onBannerAdDismissFullscreen(c ad) {
					if(ad == mAdView) {
						if(DEBUG) {
							Log.d(TAG, "onBannerAdDismissFullscreen");
						}
					}
				}

				@Override
				public void onBannerAdError(c ad, String error) {
					if(mIsActive && ad == mAdView) {
						if(DEBUG) {
							Log.d(TAG, "onBannerAdError: " + error);
						}
						notifyShowAdError();
					}
				}

				@Override
				public void onBannerAdFullscreen(c ad) {
					if(ad == mAdView) {
						if(DEBUG) {
							Log.d(TAG, "onBannerAdFullscreen");
						}
					}
				}

				@Override
				public void onBannerAdLeaveApplication(c ad) {
					if(ad == mAdView) {
						if(DEBUG) {
							Log.d(TAG, "onBannerAdLeaveApplication");
						}
					}
				}

				@Override
				public void onReceiveBannerAd(c ad) {
					if(mIsActive && ad == mAdView) {
						if(DEBUG) {
							Log.d(TAG, "onReceiveBannerAd");
						}
						notifyShowAdSuccess();
					}
				}
				
			});
			// Set before the request because success and error callbacks are dropped while the
			// flag is false.
			mIsActive = true;

			// request ad			
			mAdView.a(getAdRequest());
		}
	}
	
	@Override
	public void stopAd() {
		if(DEBUG) {
			Log.d(TAG, "stopAd");
		}

		// Cleared before touching the view so callbacks that arrive afterwards are no longer
		// reported.
		mIsActive = false;
		if(mAdView != null) {
			mAdView.a();
		}
	}	
}
