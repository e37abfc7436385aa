/*
 * Drives a Chartboost interstitial through the shared Chartboost object. onCreate must run first:
 * it registers the activity, app id, signature and ChartboostAdUnitDelegate, starts the session,
 * and caches More Apps and the first interstitial. The delegate clears mAdLoading and reports
 * results, while isAdLoaded asks the SDK whether an interstitial is cached. The start, stop,
 * destroy and back-key methods pass the activity lifecycle to the SDK.
 */
package com.evsavio.utils.ads.adunit;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

public class ChartboostAdUnit extends AdUnit {
    private static final String LOG_TAG = "[COLD-ADS-ChartboostAdUnit]";
    private static final boolean DEBUG = false;
    private static final int LOAD_AD = 4;

    /**
     * Package-visible so the delegate can clear it on a cache or a load failure; loadAd sets it
     * even when mChartboost is null.
     */
    boolean mAdLoading = false;
    private Chartboost mChartboost;
    private ChartboostDelegate mChartboostDelegate =
            new ChartboostAdUnitDelegate(this);
    private final String mAppId;
    private final String mAppSignature;

    public ChartboostAdUnit(Activity activity,
                            AdUnitCallback adUnitCallback,
                            String appId,
                            String appSignature) {
        super(activity, adUnitCallback);
        mAppId = appId;
        mAppSignature = appSignature;

        mChartboost = Chartboost.sharedChartboost();
    }

    @Override
    public AdUnitType getAdUnitType() {
        return AdUnitType.CHARTBOOST;
    }

    @Override
    public boolean isAdLoaded() {
        return mChartboost != null ? mChartboost.hasCachedInterstitial() : false;
    }

    @Override
    public boolean isAdLoading() {
        return mAdLoading;
    }

    @Override
    public void loadAd() {
        if (mChartboost != null) {
            mChartboost.cacheInterstitial();
        }

        mAdLoading = true;
    }

    @Override
    public void showAd() {
        if (mChartboost != null) {
            // Shows whatever the SDK has; success or failure arrives later through the delegate.
            mChartboost.showInterstitial();
        }
    }

    public void showMoreApps() {
        if (mChartboost != null) {
            mChartboost.showMoreApps();
        }
    }

    public boolean onBackKeyPressed() {
        // Returns the SDK's answer on whether it handled the back press, or false when there is no
        // Chartboost object.
        return mChartboost != null ? mChartboost.onBackPressed() : false;
    }

    public void onCreate() {
        mChartboost.onCreate(mActivity, mAppId, mAppSignature, mChartboostDelegate);
        mChartboost.startSession();
        mChartboost.cacheMoreApps();
        loadAd();
    }

    public void onDestroy() {
        if (mChartboost != null) {
            mChartboost.onDestroy(mActivity);
        }
    }

    public void onStart() {
        if (mChartboost != null) {
            mChartboost.onStart(mActivity);
        }
    }

    public void onStop() {
        if (mChartboost != null) {
            mChartboost.onStop(mActivity);
        }
    }
}
