/*
 * Wraps an AppLovin banner view as a BannerAdUnit. The constructor gets the SDK for the activity,
 * keeps its ad service and settings, and builds the banner view with AppLovinBannerAdListener
 * attached; that listener reads mIsPaused and the ad service to decide on callbacks. showAd clears
 * the pause flag and asks the view for the next ad. stopAd only sets the flag, so the view keeps
 * running and just stops reporting. Two helpers rewrite the SDK's auto-preload size list.
 */
package com.evsavio.utils.ads.adunit;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

public class AppLovinBannerAdUnit extends com.evsavio.utils.ads.adunit.BannerAdUnit {
    static String TAG = "[COLD-ADS-ApplovinBannerAdUnit]";
    static boolean DEBUG = false;

    private AppLovinAdView mAdView;
    private AppLovinSdk mAppLovinSdk;
    /**
     * Package-visible, like mIsPaused, because the listener reads both.
     */
    AppLovinAdService mAppLovinAdService;
    private AppLovinSdkSettings mAppLovinSdkSettings;
    private Activity mActivity;
    /**
     * True from stopAd until the next showAd; the lifecycle onPause does not touch it.
     */
    boolean mIsPaused = false;

    private AppLovinAdLoadListener mAdListener = new AppLovinBannerAdListener(this);

    public AppLovinBannerAdUnit(Activity activity, AdUnitCallback adUnitCallback) {
        super(activity, adUnitCallback);
        mAdView = null;
        mActivity = activity;
        mAppLovinSdk = AppLovinSdk.getInstance(activity);
        mAppLovinAdService = mAppLovinSdk.getAdService();

        mAppLovinSdkSettings = mAppLovinSdk.getSettings();
        if (DEBUG) {
            Log.d(TAG, "Ads preloading: " + mAppLovinSdkSettings.getAutoPreloadSizes());
        }

        mAdView = new AppLovinAdView(mAppLovinSdk, AppLovinAdSize.BANNER, activity);
        mAdView.setAdLoadListener(mAdListener);
    }

    /**
     * Acts only when the current list lacks the given size. It then rebuilds the list in the fixed
     * order MREC, LEADER, INTER, BANNER and appends the given size, so "BANNER" plus "MREC" gives
     * "BANNER, MREC". Sizes are detected by substring, so entries other than these four are not
     * carried over.
     */
    private void addAdUnitToPreload(String adUnitSize) {
        String preloadSizes = mAppLovinSdkSettings.getAutoPreloadSizes();
        if (!preloadSizes.contains(adUnitSize)) {
            boolean autoPreloadBanner = preloadSizes.contains("BANNER");
            boolean autoPreloadInter = preloadSizes.contains("INTER");
            boolean autoPreloadLeader = preloadSizes.contains("LEADER");
            boolean autoPreloadMrec = preloadSizes.contains("MREC");

            String newSizes = "";
            if (autoPreloadMrec) {
                newSizes += "MREC";
            }
            if (autoPreloadLeader) {
                newSizes += newSizes.equals("") ? "LEADER" : ", LEADER";
            }
            if (autoPreloadInter) {
                newSizes +=  newSizes.equals("") ? "INTER" : ", INTER";
            }
            if (autoPreloadBanner) {
                newSizes += newSizes.equals("") ? "BANNER" : ", BANNER";
            }

            newSizes += newSizes.equals("") ? adUnitSize : ", " + adUnitSize;

            // update the auto preload size to include the given ad unit
            mAppLovinSdkSettings.setAutoPreloadSizes(newSizes);
        }
    }

    /**
     * Acts only when the list contains the given size. It keeps each of the four known sizes that
     * is present and differs from it, in the same order, so "INTER, BANNER" minus "BANNER" gives
     * "INTER".
     */
    private void removeAdUnitFromPreload(String adUnitSize) {
        String preloadSizes = mAppLovinSdkSettings.getAutoPreloadSizes();
        if (preloadSizes.contains(adUnitSize)) {
            boolean autoPreloadBanner = preloadSizes.contains("BANNER");
            boolean autoPreloadInter = preloadSizes.contains("INTER");
            boolean autoPreloadLeader = preloadSizes.contains("LEADER");
            boolean autoPreloadMrec = preloadSizes.contains("MREC");

            String newSizes = "";
            if (autoPreloadMrec && !adUnitSize.equals("MREC")) {
                newSizes += "MREC";
            }
            if (autoPreloadLeader && !adUnitSize.equals("LEADER")) {
                newSizes += newSizes.equals("") ? "LEADER" : ", LEADER";
            }
            if (autoPreloadInter && !adUnitSize.equals("INTER")) {
                newSizes += newSizes.equals("") ? "INTER" : ", INTER";
            }
            if (autoPreloadBanner && !adUnitSize.equals("BANNER")) {
                newSizes += newSizes.equals("") ? "BANNER" : ", BANNER";
            }

            // When no size remains, the list becomes "NONE" rather than an empty string.
            if (newSizes.equals("")) {
                newSizes += "NONE";
            }

            // update the auto preload size to not include the given ad unit
            mAppLovinSdkSettings.setAutoPreloadSizes(newSizes);
        }
    }

    @Override
    public AdUnitType getAdUnitType() {
        return AdUnitType.APPLOVIN_BANNER;
    }

    @Override
    public View getBannerView() {
        return mAdView;
    }

    public void onDestroy() {
        if (DEBUG) {
            Log.d(TAG, "onDestroy");
        }
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }

    public void onPause() {
        if (DEBUG) {
            Log.d(TAG, "onPause");
        }
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    public void onResume() {
        if (DEBUG) {
            Log.d(TAG, "onResume");
        }
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void showAd() {
        if (DEBUG) {
            Log.d(TAG, "showAd");
        }
        if (mAdView != null) {
            mIsPaused = false;
            mAdView.loadNextAd();
        }
    }

    @Override
    public void stopAd() {
        if (DEBUG) {
            Log.d(TAG, "stopAd");
        }

        // The view is not paused here. A banner that arrives afterwards is still received, but the
        // listener reports nothing until showAd clears the flag.
        mIsPaused = true;
    }
}
