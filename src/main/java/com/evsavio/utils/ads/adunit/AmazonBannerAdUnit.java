/*
 * Amazon banner unit that has the BannerAdUnit shape but shows nothing. getBannerView returns
 * null, showAd and stopAd only log when DEBUG is set, and onDestroy does nothing. Callers
 * therefore never receive a success or error callback from it.
 */
package com.evsavio.utils.ads.adunit;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AmazonBannerAdUnit extends BannerAdUnit {
    private static String TAG = "[COLD-ADS-AmazonBannerAdUnit]";
    private static boolean DEBUG = false;

    private AmazonAdsInitialization mAmazonAdsInitialization;

    public AmazonBannerAdUnit(Activity activity, AdUnitCallback adUnitCallback, String adUnitId) {
        super(activity, adUnitCallback);
    }

    @Override
    public AdUnit.AdUnitType getAdUnitType() {
        return AdUnit.AdUnitType.AMAZON_BANNER;
    }

    @Override
    public View getBannerView() {
        // Callers that add this view to a layout must handle the null.
        return null;
    }

    public void onDestroy() {
    }

    @Override
    public void showAd() {
        if (DEBUG) {
            Log.d(TAG, "showAd");
        }
    }

    @Override
    public void stopAd() {
        if (DEBUG) {
            Log.d(TAG, "stopAd");
        }
    }
}
