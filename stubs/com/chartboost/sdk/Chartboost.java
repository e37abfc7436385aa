// Stand-in for the Chartboost SDK's shared Chartboost: caching always succeeds; showing a cached
// interstitial or the more-apps page shows nothing and reports it shown and then closed (an
// interstitial stays shown for SHOW_MILLIS, and the back key closes it sooner, consuming the key);
// showing with nothing cached reports a failure. Every outcome reaches the delegate later on the
// main thread.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

public class Chartboost {
	private static final String LOCATION = "Default";
	private static final long SHOW_MILLIS = 5000;
	private static Chartboost sInstance;

	private ChartboostDelegate mDelegate;
	private boolean mInterstitialCached = false;
	private boolean mInterstitialShown = false;
	private Handler mHandler;
	private final Runnable mCloseInterstitial = new Runnable() {
		@Override
		public void run() {
			closeInterstitial();
		}
	};

	private Chartboost() {
	}

	public static synchronized Chartboost sharedChartboost() {
		if (sInstance == null) {
			sInstance = new Chartboost();
		}
		return sInstance;
	}

	/**
	 * appId and appSignature are ignored in this stub, while the real SDK sends them to identify
	 * the app to its service.
	 */
	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		mDelegate = delegate;
		mInterstitialCached = false;
		mInterstitialShown = false;
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
		mDelegate = null;
	}

	public void startSession() {
	}

	public boolean onBackPressed() {
		if (!mInterstitialShown) {
			return false;
		}
		mHandler.removeCallbacks(mCloseInterstitial);
		closeInterstitial();
		return true;
	}

	public void cacheInterstitial() {
		post(new Runnable() {
			@Override
			public void run() {
				mInterstitialCached = true;
				if (mDelegate != null) {
					mDelegate.didCacheInterstitial(LOCATION);
				}
			}
		});
	}

	public boolean hasCachedInterstitial() {
		return mInterstitialCached;
	}

	/**
	 * This stub never asks the delegate's shouldDisplayInterstitial, unlike the real SDK, which
	 * asks it first and skips the ad when it returns false.
	 */
	public void showInterstitial() {
		if (!mInterstitialCached) {
			post(new Runnable() {
				@Override
				public void run() {
					if (mDelegate != null) {
						mDelegate.didFailToLoadInterstitial(LOCATION, CBError.CBImpressionError.NO_AD_FOUND);
					}
				}
			});
			return;
		}
		mInterstitialCached = false;
		mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mInterstitialShown = true;
				if (mDelegate != null) {
					mDelegate.didShowInterstitial(LOCATION);
				}
			}
		});
		mHandler.postDelayed(mCloseInterstitial, SHOW_MILLIS);
	}

	private void closeInterstitial() {
		mInterstitialShown = false;
		if (mDelegate != null) {
			mDelegate.didCloseInterstitial(LOCATION);
			mDelegate.didDismissInterstitial(LOCATION);
		}
	}

	public void cacheMoreApps() {
		post(new Runnable() {
			@Override
			public void run() {
				if (mDelegate != null) {
					mDelegate.didCacheMoreApps();
				}
			}
		});
	}

	public void showMoreApps() {
		post(new Runnable() {
			@Override
			public void run() {
				if (mDelegate == null) {
					return;
				}
				mDelegate.didShowMoreApps();
				mDelegate.didCloseMoreApps();
				mDelegate.didDismissMoreApps();
			}
		});
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public interface CBAgeGateConfirmation {
	}
}
