/*
 * Forwards AdMob banner events to the AdmobBannerAdUnit that owns it. A finished load reports
 * success and a failed load reports an error, both through the unit's notify methods. Close, open
 * and leave-application events only log, and only when the unit's DEBUG flag is set.
 */
package com.evsavio.utils.ads.adunit;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class AdmobBannerAdListener extends AdListener {

    final AdmobBannerAdUnit adUnit;

    AdmobBannerAdListener(AdmobBannerAdUnit adUnit) {
        this.adUnit = adUnit;
    }

    @Override
    public void onAdClosed() {
        if (AdmobBannerAdUnit.DEBUG) {
            Log.d(AdmobBannerAdUnit.TAG, "onAdClosed");
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (AdmobBannerAdUnit.DEBUG) {
            Log.d(AdmobBannerAdUnit.TAG, "onAdFailedToLoad");
        }
        // A failed load reports an error whatever errorCode holds, and the code itself is not
        // passed on.
        adUnit.notifyShowAdError();
    }

    @Override
    public void onAdLeftApplication() {
        if (AdmobBannerAdUnit.DEBUG) {
            Log.d(AdmobBannerAdUnit.TAG, "onAdLeftApplication");
        }
    }

    @Override
    public void onAdLoaded() {
        if (AdmobBannerAdUnit.DEBUG) {
            Log.d(AdmobBannerAdUnit.TAG, "onAdLoaded");
        }
        adUnit.notifyShowAdSuccess();
    }

    @Override
    public void onAdOpened() {
        if (AdmobBannerAdUnit.DEBUG) {
            Log.d(AdmobBannerAdUnit.TAG, "onAdOpened");
        }
    }

}
