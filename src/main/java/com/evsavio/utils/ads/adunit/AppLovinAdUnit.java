/*
 * Runs an AppLovin interstitial that is loaded ahead of time and shown on demand. The constructor
 * initializes the SDK and starts the first load. adReceived caches the ad and marks it loaded;
 * showAd renders that cached ad in a dialog built on the first loadAd, and adDisplayed reports
 * success. The unit listens to its own dialog, so a click or a hide starts the next load. A failed
 * load, or a showAd with nothing loaded, reports an error.
 */
package com.evsavio.utils.ads.adunit;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdUnit extends AdUnit implements AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdLoadListener {

    private static final String TAG = "[COLD-ADS-appLovinAdUnit]";
    private static final boolean DEBUG = false;

    private AppLovinInterstitialAdDialog adDialog = null;

    private Activity mActivity;
    private boolean mAdLoading = false;
    private boolean mAdLoaded = false;
    private String mAppId;
    private AppLovinSdk sdk;
    private AppLovinAd cachedAd;

    public AppLovinAdUnit(Activity activity, AdUnitCallback adUnitCallback) {
        super(activity, adUnitCallback);
        mActivity = activity;

        AppLovinSdk.initializeSdk(mActivity.getBaseContext());
        sdk = AppLovinSdk.getInstance(activity.getBaseContext());

        loadAd();
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        loadAd();
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {

        // Cleared on display so that a later showAd cannot show the same cached ad again before
        // the next load lands.
        mAdLoaded = false;
        notifyShowAdSuccess();
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        // Load the next ad!
        loadAd();
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        cachedAd = appLovinAd;

        mAdLoading = false;
        mAdLoaded = true;
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        mAdLoading = false;
        mAdLoaded = false;
        notifyShowAdError();
    }

    @Override
    public AdUnitType getAdUnitType() {
        return AdUnitType.APPLOVIN;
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
        // While a request is pending, further calls are ignored, so a click followed by a hide of
        // the same ad starts only one request.
        if (!mAdLoading) {
            // The dialog is created once and reused, and this unit is registered as its display
            // and click listener.
            if(adDialog == null){
                adDialog = AppLovinInterstitialAd.create(sdk, mActivity);
                adDialog.setAdDisplayListener( this);
                adDialog.setAdClickListener(this);
            }
            sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
            mAdLoading = true;
            mAdLoaded = false;
        }
    }

    @Override
    public void showAd() {
        if (isAdLoaded()) {
            adDialog.showAndRender(cachedAd);
        } else {
            notifyShowAdError();
        }
    }
}
