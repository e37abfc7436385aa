/*
 * Amazon interstitial unit whose loadAd and showAd have empty bodies. isAdLoaded stays false and
 * isAdLoading always returns false, and the constructor calls loadAd right after keeping the
 * activity.
 */
package com.evsavio.utils.ads.adunit;

import android.app.Activity;

public class AmazonInterstitialAdUnit extends AdUnit {
    private static final String TAG = "[COLD-ADS-AmazonInterstitialAdUnit]";
    private static final boolean DEBUG = false;

    /**
     * Starts false, and nothing in this class changes it.
     */
    private boolean mAdLoaded = false;

    private AmazonAdsInitialization mAmazonAdsInitialization;

    private Activity mActivity;

    public AmazonInterstitialAdUnit(Activity activity, AdUnitCallback adUnitCallback, String adUnitId) {
        super(activity, adUnitCallback);
        mActivity = activity;

        loadAd();
    }

    @Override
    public AdUnitType getAdUnitType() {
        return AdUnitType.AMAZON_INTERSTITIAL;
    }

    @Override
    public boolean isAdLoaded() {
        return mAdLoaded;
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
