/*
 * Coordinates showing one interstitial or video ad at a time across several ad units. Construction
 * builds the Chartboost unit and starts a thread that creates the rest. Each public show request
 * starts a thread that waits for that setup and then calls initAdsLoop, which checks stored
 * last-show times against minimum intervals, builds a combined list and tries its units in order.
 * Unit callbacks either advance to the next unit or end the attempt and store the time; when the
 * list runs out, a polling thread takes over. Lifecycle calls are forwarded to the units that need
 * them.
 */
package com.evsavio.utils.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.evsavio.utils.ads.adunit.AdColonyAdUnit;
import com.evsavio.utils.ads.adunit.AdUnit;
import com.evsavio.utils.ads.adunit.AdUnit.AdUnitType;
import com.evsavio.utils.ads.adunit.AdUnitCallback;
import com.evsavio.utils.ads.adunit.ChartboostAdUnit;
import com.evsavio.utils.ads.adunit.SamsungInterstitialAdUnit;
import com.evsavio.utils.uilifecycle.IUiLifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class InterstitialAds implements AdUnitCallback, IUiLifecycle {
	static String LOG_TAG = "[COLD-ADS-InterstitialAds]";
	static boolean DEBUG = false;
	
	private static final long DEFAULT_MIN_TIME_LAST_VIDEO_AD = 18000000;	// 5 hours
	private static final long DEFAULT_MIN_TIME_LAST_AD = 60000;				// 1 minute

	/**
	 * Timestamps of the last successful shows are kept under AD_GENERIC and AD_VIDEO_GENERIC in a
	 * private preferences file named after the package.
	 */
	private static final String PREFERENCE_PREFIX_KEY = "AD_";
	private static final String PREFERENCE_PREFIX_KEY_VIDEO = "AD_VIDEO_";
	private static final String PREFERENCE_GENERIC_SUFIX_KEY = "GENERIC";


	final Activity mActivity;
	final AdsConfigurationCallback mCallback;
	InterstitialAdsCallback mInterstitialAdsCallback;

	final List<AdUnit> mAdUnitList;
	final List<AdUnit> mVideoAdUnitList;
	/**
	 * Rebuilt on each initAdsLoop pass: video units first (when allowed), then regular units not
	 * already present; showNextAd walks it, and the polling thread receives it.
	 */
	private List<AdUnit> mCompleteAdUnitList;
	/**
	 * True while one show attempt is in progress; every public show method except
	 * showAd(AdUnitType) refuses to start while it is set, and success, onStop, onDestroy or the
	 * polling loop clear it.
	 */
	boolean mShowEnabled = false;
	/**
	 * Set once the sequential pass runs out of units and polling begins; while set, onShowAdError
	 * no longer advances the iterator.
	 */
	boolean mWaitingForAds = false;
	/**
	 * Unit most recently asked to show; the callbacks compare against it, so results from other
	 * units are ignored.
	 */
	AdUnit mShowAdUnit = null;
	private Iterator<AdUnit> mShowIterator;

	final private String mPreferencesFileName;

	/**
	 * Read once from the default display at construction and passed to the TapIt unit.
	 */
	final int mScreenWidth;
	final int mScreenHeight;
	boolean initialized = false;
	private InitializeInterstitialAds mInitThread = null;
	/**
	 * Minimum milliseconds between shows: the regular interval gates every unforced show, and the
	 * video interval also decides whether video units join the list.
	 */
	private long mMinTimeLastAd = DEFAULT_MIN_TIME_LAST_AD;
	private long mMinTimeLastVideoAd = DEFAULT_MIN_TIME_LAST_VIDEO_AD;
	private ShowInterstitialAdsLoop waitForAdsLoop = null;
	private WaitForInterstitialAdsInitialization waitForAdsInitializationLoop = null;

	//  Ad sources
	AdColonyAdUnit mAdColonyAdUnit;
	private ChartboostAdUnit mChartboostAdUnit;
	private SamsungInterstitialAdUnit mSamsungAdHubInterstitialUnit;
	
	public InterstitialAds(Activity activity, AdsConfigurationCallback callback) {
		mActivity = activity;
		mCallback = callback;
		mInterstitialAdsCallback = null;

		mAdUnitList = new ArrayList<AdUnit>();
		mVideoAdUnitList = new ArrayList<AdUnit>();

		mPreferencesFileName = mActivity.getPackageName() + ".interstitialAds";

		mScreenWidth = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		mScreenHeight = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();

		// Chartboost is created on the calling thread, unlike the units the initialization thread
		// creates. It is added before that thread starts, so the two never use the list at once.
		mChartboostAdUnit = new ChartboostAdUnit(mActivity, this, mCallback.getChartboostAppId(), mCallback.getChartboostAppSignature());
		addAdUnit(mChartboostAdUnit);

		// Always null in a freshly built object, so the initialization thread starts once per
		// instance.
		if (mInitThread == null) {
			mInitThread = new InitializeInterstitialAds(this);
			mInitThread.start();
		}
	}

	/**
	 * Same as the main constructor, then overrides the minimum interval between any two shows, in
	 * milliseconds.
	 */
	public InterstitialAds(Activity activity, AdsConfigurationCallback callback, long minTimeLastAd) {
		this(activity, callback);
		this.mMinTimeLastAd = minTimeLastAd;
	}

	/**
	 * Adds a unit only if an equal one is not already listed; called from the constructor and from
	 * the initialization thread.
	 */
	final void addAdUnit(AdUnit adUnit) {
		if (!mAdUnitList.contains(adUnit)) {
			mAdUnitList.add(adUnit);
		}
	}

	final void addVideoAdUnit(AdUnit videoAdUnit) {
		if (!mVideoAdUnitList.contains(videoAdUnit)) {
			mVideoAdUnitList.add(videoAdUnit);
		}
	}

	/**
	 * Scans the whole list and returns the last unit whose type equals the given one, or null when
	 * none matches.
	 */
	private AdUnit getAdUnit(AdUnitType adUnitType, List<AdUnit> adList) {
		AdUnit ret = null;

		for (AdUnit adUnit : adList) {
			if (adUnit.getAdUnitType().equals(adUnitType)) {
				ret = adUnit;
				if (DEBUG) Log.v(LOG_TAG, "getAdUnit found");
			}
		}

		return ret;
	}

	/**
	 * Milliseconds since the last successful regular show; e.g. a stored 1,000,000 and a clock of
	 * 1,090,000 give 90,000, which passes the default 60,000 interval.
	 */
	private long getElapsedTimeLastAd() {
		return System.currentTimeMillis() - loadShowAdTimestamp();
	}

	private long getElapsedTimeLastVideoAd() {
		return System.currentTimeMillis() - loadShowVideoAdTimestamp();
	}

	/**
	 * Does nothing while a show is in progress. Unless forced, both elapsed times must reach
	 * mMinTimeLastAd. Video units join only when the video interval has passed or force is set,
	 * and never with avoidVideo; regular units are left out with onlyVideo. A non-empty list
	 * starts the walk from its first unit.
	 */
	final void initAdsLoop(boolean force, boolean onlyVideo, boolean avoidVideo) {
		if (!mShowEnabled) {
			// With the defaults, a regular ad shown 30 s ago gives 30,000 < 60,000, so an unforced
			// call stops here; a video shown 2 minutes ago passes this check, but 120,000 <
			// 18,000,000 keeps video units out below.
			if ((getElapsedTimeLastAd() >= mMinTimeLastAd &&
					getElapsedTimeLastVideoAd() >= mMinTimeLastAd) ||
					force) {
				mCompleteAdUnitList = new ArrayList<AdUnit>();

				if ((getElapsedTimeLastVideoAd() >= mMinTimeLastVideoAd || force) && !avoidVideo) {
					for (AdUnit adUnit : mVideoAdUnitList) {
						if (!mCompleteAdUnitList.contains(adUnit)) {
							mCompleteAdUnitList.add(adUnit);
						}
					}
				} else {
					if (DEBUG) Log.d(LOG_TAG, "showAd: elapsed time since last video ad was shown " + getElapsedTimeLastVideoAd() + " is not greater than " + mMinTimeLastVideoAd + ", so video ad sources will not be considered");
				}

				if (!onlyVideo) {
					for (AdUnit adUnit : mAdUnitList) {
						if (!mCompleteAdUnitList.contains(adUnit)) {
							mCompleteAdUnitList.add(adUnit);
						}
					}
				}

				if (mCompleteAdUnitList.size() > 0) {
					mShowEnabled = true;
					// A fresh iterator for each attempt; showNextAd and onShowAdError advance it
					// one unit at a time.
					mShowIterator = mCompleteAdUnitList.iterator();
					mShowAdUnit = null;

					showNextAd();
				} else {
					Log.e(LOG_TAG, "AdUnit list is empty");
				}
			} else {
				if (DEBUG) Log.d(LOG_TAG, "showAd: elapsed time since last ad was shown " + getElapsedTimeLastAd() + " is not greater than " + mMinTimeLastAd);
			}
		}
	}

	private boolean isAdUnitAvailable(AdUnitType adUnitType, List<AdUnit> adList) {
		return null != getAdUnit(adUnitType, adList);
	}

	/**
	 * Runs on the UI thread through startAd; a null unit is ignored.
	 */
	final void launchAd(AdUnit adUnit) {
		if (DEBUG) Log.d(LOG_TAG, "launchAd");
		if (adUnit != null) {
			if (DEBUG) Log.d(LOG_TAG, "launchAd " + adUnit.getAdUnitType().name());
			adUnit.showAd();
		}
	}

	/**
	 * Reads the preferences file on each call; a missing key yields 0, so before any success the
	 * elapsed time equals the current clock and the interval checks pass.
	 */
	private long loadLongPreference(String key) {
		SharedPreferences settings = mActivity.getSharedPreferences(mPreferencesFileName, Context.MODE_PRIVATE);

		return settings.getLong(key, 0);
	}

	private long loadShowAdTimestamp() {
		return loadLongPreference(PREFERENCE_PREFIX_KEY + PREFERENCE_GENERIC_SUFIX_KEY);
	}

	private long loadShowVideoAdTimestamp() {
		return loadLongPreference(PREFERENCE_PREFIX_KEY_VIDEO + PREFERENCE_GENERIC_SUFIX_KEY);
	}

	/**
	 * Sorts by the units' own natural ordering, which sets the order in which initAdsLoop tries
	 * them.
	 */
	final void orderAdUnitListByPriority(List<AdUnit> adList) {
		Collections.sort(adList);

		for (AdUnit adUnit : adList) {
			if (DEBUG) Log.i(LOG_TAG, "AdUnit 0 " + adUnit.getAdUnitType().name() + " " + adUnit.getAdUnitType().ordinal());
		}
	}

	private void saveLongPreference(String key, long time) {
		SharedPreferences settings = mActivity.getSharedPreferences(mPreferencesFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putLong(key, time);
		// commit writes before returning, so the next elapsed-time check sees the new timestamp.
		editor.commit();
	}

	private void saveShowAdActualTimestamp() {
		saveShowAdTimestamp(System.currentTimeMillis());
	}

	private void saveShowAdTimestamp(long timestamp) {
		saveLongPreference(PREFERENCE_PREFIX_KEY + PREFERENCE_GENERIC_SUFIX_KEY, timestamp);
	}

	private void saveShowVideoAdActualTimestamp() {
		saveShowVideoAdTimestamp(System.currentTimeMillis());
	}

	private void saveShowVideoAdTimestamp(long timestamp) {
		saveLongPreference(PREFERENCE_PREFIX_KEY_VIDEO + PREFERENCE_GENERIC_SUFIX_KEY, timestamp);
	}

	/**
	 * Asks the next unit to show. Once the list is exhausted during an active attempt, polling is
	 * handed to a ShowInterstitialAdsLoop over the same list, unless one is still running.
	 */
	private void showNextAd() {
		if (mShowIterator.hasNext()) {
			mShowAdUnit = mShowIterator.next();

			startAd(mShowAdUnit);
		} else {
			if (mShowEnabled) {
				mWaitingForAds = true;
				
				if (waitForAdsLoop != null && waitForAdsLoop.isRunning()) {
					if (DEBUG) Log.d(LOG_TAG, "Interstitial waiting process already launched. Imposible to start another loop");
				} else {
					waitForAdsLoop = new ShowInterstitialAdsLoop(this, mCompleteAdUnitList);
					waitForAdsLoop.start();
				}
			}
		}
	}

	/**
	 * Posts to the UI thread because callers include the waiting and polling threads; the optional
	 * listener is told about the ad before the unit's showAd runs.
	 */
	final void startAd(final AdUnit unit) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (DEBUG) Log.v(LOG_TAG, "launchAd " + unit.getAdUnitType().name());
				if (mInterstitialAdsCallback != null) {
					mInterstitialAdsCallback.onInminentInterstitialAd(unit.getAdUnitType());
				}
				launchAd(unit);
			}
		});
	}

	/**
	 * Like showAd, but passes force, which skips both interval checks; refused while a waiting
	 * thread runs or a show is in progress.
	 */
	public void forceShowAd() {
		if (DEBUG) Log.d(LOG_TAG, "forceShowAd()");
		if ((waitForAdsInitializationLoop != null && waitForAdsInitializationLoop.isRunning()) || mShowEnabled) {
			if (DEBUG) Log.d(LOG_TAG, "Interstitial initialization waiting process already launched. Imposible to start another loop");
		} else {
			waitForAdsInitializationLoop = new WaitForInterstitialAdsInitialization(this, true, false, false);
			waitForAdsInitializationLoop.start();
		}
	}
	
	/**
	 * Forced, with video units left out.
	 */
	public void forceShowAd_avoidVideo() {
		if (DEBUG) Log.d(LOG_TAG, "forceShowAd()");
		if ((waitForAdsInitializationLoop != null && waitForAdsInitializationLoop.isRunning()) || mShowEnabled) {
			if (DEBUG) Log.d(LOG_TAG, "Interstitial initialization waiting process already launched. Imposible to start another loop");
		} else {
			waitForAdsInitializationLoop = new WaitForInterstitialAdsInitialization(this, true, false, true);
			waitForAdsInitializationLoop.start();
		}
	}

	/**
	 * Forced, with only video units considered.
	 */
	public void forceShowVideoAd() {
		if (DEBUG) Log.d(LOG_TAG, "forceShowAd()");
		if ((waitForAdsInitializationLoop != null && waitForAdsInitializationLoop.isRunning()) || mShowEnabled) {
			if (DEBUG) Log.d(LOG_TAG, "Interstitial initialization waiting process already launched. Imposible to start another loop");
		} else {
			waitForAdsInitializationLoop = new WaitForInterstitialAdsInitialization(this, true, true, false);
			waitForAdsInitializationLoop.start();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	/*
	 * Returns whether Chartboost handled the back press
	 */
	public boolean onBackKeyPressed() {
		if (DEBUG) Log.d(LOG_TAG, "onBackKeyPressed()");
		boolean chartboostCosumesBack = false;
		
		if (mChartboostAdUnit != null) {
			chartboostCosumesBack = mChartboostAdUnit.onBackKeyPressed();
		}
		
		return chartboostCosumesBack;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DEBUG) Log.d(LOG_TAG, "onCreate");
		
		if (mChartboostAdUnit != null) {
			mChartboostAdUnit.onCreate();
		}
		
		if (mSamsungAdHubInterstitialUnit != null) {
			mSamsungAdHubInterstitialUnit.onCreate();
		}
		
		AdsException.catchExceptions();
	}
	
	@Override
	public void onDestroy() {
		if (DEBUG) Log.d(LOG_TAG, "onDestroy");
		// Clearing the flag keeps the sequential pass and the polling loop from trying more units.
		mShowEnabled = false;
		
		if (mChartboostAdUnit != null) {
			mChartboostAdUnit.onDestroy();
		}
	}

	@Override
	public void onPause() {
		if (DEBUG) Log.d(LOG_TAG, "onPause");
		if (mAdColonyAdUnit != null) {
			mAdColonyAdUnit.onPause();
		}
	}

	@Override
	public void onResume() {
		if (DEBUG) Log.d(LOG_TAG, "onResume");
		if (mAdColonyAdUnit != null) {
			mAdColonyAdUnit.onResume();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
	
	/**
	 * Only an error from the unit being tried, during an active attempt and before polling starts,
	 * moves on to the next unit.
	 */
	@Override
	public void onShowAdError(AdUnit adUnit) {
		if (DEBUG) Log.d (LOG_TAG, "onShowAdError " + adUnit.getAdUnitType().name());

		if (mShowAdUnit != null) {
			if (mShowAdUnit.equals(adUnit) && mShowEnabled && !mWaitingForAds) {
				showNextAd();
			}
		}
	}

	/**
	 * Ends the attempt and records the time under the video key, the regular key, or both,
	 * depending on which lists hold the unit; these times drive later interval checks.
	 */
	@Override
	public void onShowAdSuccess(AdUnit adUnit) {
		if (DEBUG) Log.d(LOG_TAG, "onShowAdSuccess " + adUnit.getAdUnitType().name());

		if (mShowAdUnit != null) {
			if (mShowAdUnit.equals(adUnit)) {
				mShowEnabled = false;
				mWaitingForAds = false;
				if (mVideoAdUnitList.contains(adUnit)) {
					saveShowVideoAdActualTimestamp();
				}
				if (mAdUnitList.contains(adUnit)) {
					saveShowAdActualTimestamp();
				}
			}
		}
	}

	@Override
	public void onStart() {
		if (DEBUG) Log.d(LOG_TAG, "onResume");
		if (mChartboostAdUnit != null) {
			mChartboostAdUnit.onStart();
		}
	}

	@Override
	public void onStop() {
		if (DEBUG) Log.d(LOG_TAG, "onStop");
		// Clears the run flags of both helper threads; each exits at its next loop check, after
		// its current 250 ms sleep.
		mShowEnabled = false;

		if (waitForAdsLoop != null) {
			waitForAdsLoop.terminate();
		}

		if (waitForAdsInitializationLoop != null) {
			waitForAdsInitializationLoop.terminate();
		}

		if (mChartboostAdUnit != null) {
			mChartboostAdUnit.onStop();
		}
	}

	public void setInterstitialAdsCallback(InterstitialAdsCallback callback) {
		this.mInterstitialAdsCallback = callback;
	}
	
	/**
	 * Takes effect on the next initAdsLoop check.
	 */
	public void setMinTimeLastAd(long minTimeLastAd) {
		this.mMinTimeLastAd = minTimeLastAd;
	}

	public void setMinTimeLastVideoAd(long minTimeLastVideoAd) {
		this.mMinTimeLastVideoAd = minTimeLastVideoAd;
	}

	/**
	 * Unforced request over both lists; the work happens on a WaitForInterstitialAdsInitialization
	 * thread once initialization is done.
	 */
	public void showAd() {
		if (DEBUG) Log.d(LOG_TAG, "showAd()");
		if ((waitForAdsInitializationLoop != null && waitForAdsInitializationLoop.isRunning()) || mShowEnabled) {
			if (DEBUG) Log.d(LOG_TAG, "Interstitial initialization waiting process already launched. Imposible to start another loop");
		} else {
			waitForAdsInitializationLoop = new WaitForInterstitialAdsInitialization(this, false, false, false);
			waitForAdsInitializationLoop.start();
		}
	}
	
	/**
	 * Ignores the intervals and the in-progress flag: shows the unit of that type from the regular
	 * list, else from the video list; before initialization, or with no such unit, it does
	 * nothing.
	 */
	public void showAd(AdUnitType adUnitType) {
		if (DEBUG) Log.d(LOG_TAG, "showAd() " + adUnitType);
		
		if (!initialized) {
			if (DEBUG) Log.d(LOG_TAG, "Interstitial ads library not yet initialized");
		} else {
			if (isAdUnitAvailable(adUnitType, mAdUnitList)) {
				startAd(getAdUnit(adUnitType, mAdUnitList));
			} else if (isAdUnitAvailable(adUnitType, mVideoAdUnitList)) {
				startAd(getAdUnit(adUnitType, mVideoAdUnitList));
			}
		}
	}

	/**
	 * Unforced, with video units left out.
	 */
	public void showAd_avoidVideo() {
		if (DEBUG) Log.d(LOG_TAG, "showAd()");
		
		if ((waitForAdsInitializationLoop != null && waitForAdsInitializationLoop.isRunning()) || mShowEnabled) {
			if (DEBUG) Log.d(LOG_TAG, "Interstitial initialization waiting process already launched. Imposible to start another loop");
		} else {
			waitForAdsInitializationLoop = new WaitForInterstitialAdsInitialization(this, false, false, true);
			waitForAdsInitializationLoop.start();
		}
	}
	
	public void showMoreApps() {
		if (DEBUG) Log.d(LOG_TAG, "showMoreApps()");
		
		if (mChartboostAdUnit != null) {
			mChartboostAdUnit.showMoreApps();
		}
	}
	
	/**
	 * Unforced, with only video units considered.
	 */
	public void showVideoAd() {
		if (DEBUG) Log.d(LOG_TAG, "showAd()");
		
		if ((waitForAdsInitializationLoop != null && waitForAdsInitializationLoop.isRunning()) || mShowEnabled) {
			if (DEBUG) Log.d(LOG_TAG, "Interstitial initialization waiting process already launched. Imposible to start another loop");
		} else {
			waitForAdsInitializationLoop = new WaitForInterstitialAdsInitialization(this, false, true, false);
			waitForAdsInitializationLoop.start();
		}
	}
}
