/*
 * Receives load results for an AppLovinBannerAdUnit and turns them into its success and error
 * notifications, reading the unit's package-visible mIsPaused flag and ad service. Nothing is
 * reported while the unit is stopped. A failure's errorCode only selects which debug line is
 * logged.
 */
package com.evsavio.utils.ads.adunit;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

class AppLovinBannerAdListener implements AppLovinAdLoadListener {

    final AppLovinBannerAdUnit adUnit;

    /**
     * Keeps the single unit this listener reports to.
     */
    AppLovinBannerAdListener(AppLovinBannerAdUnit adUnit) {
        this.adUnit = adUnit;

    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        if (AppLovinBannerAdUnit.DEBUG) {
            Log.d(AppLovinBannerAdUnit.TAG, "onAdLoaded");
        }

        // Success needs both a running unit and a preloaded banner in the ad service; otherwise
        // the received ad produces no callback at all.
        if (!adUnit.mIsPaused &&
                adUnit.mAppLovinAdService.hasPreloadedAd(AppLovinAdSize.BANNER)) {
            adUnit.notifyShowAdSuccess();
        }
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        if (!adUnit.mIsPaused) {
            adUnit.notifyShowAdError();
        }
        // Each listed case logs only when DEBUG is set, for example 204 logs NO_FILL; codes not
        // listed leave the switch with no log line.
        switch (errorCode) {
            case -600:
                if (AppLovinBannerAdUnit.DEBUG) {
                    Log.d(AppLovinBannerAdUnit.TAG, "onAdFailedToReceiveAd error USER_CLOSED_VIDEO");
                }
                break;
            case -500:
                if (AppLovinBannerAdUnit.DEBUG) {
                    Log.d(AppLovinBannerAdUnit.TAG, "onAdFailedToReceiveAd error SERVER_TIMEOUT");
                }
                break;
            case -400:
                if (AppLovinBannerAdUnit.DEBUG) {
                    Log.d(AppLovinBannerAdUnit.TAG, "onAdFailedToReceiveAd error UNKNOWN_SERVER_ERROR");
                }
                break;
            case -300:
                if (AppLovinBannerAdUnit.DEBUG) {
                    Log.d(AppLovinBannerAdUnit.TAG, "onAdFailedToReceiveAd error NO_INCENTIVIZED_AD_PRELOADED");
                }
                break;
            case -6:
                if (AppLovinBannerAdUnit.DEBUG) {
                    Log.d(AppLovinBannerAdUnit.TAG, "onAdFailedToReceiveAd error UNABLE_TO_RENDER_AD");
                }
                break;
            case -1:
                if (AppLovinBannerAdUnit.DEBUG) {
                    Log.d(AppLovinBannerAdUnit.TAG, "onAdFailedToReceiveAd error UNSPECIFIED_ERROR");
                }
                break;
            case 204:
                if (AppLovinBannerAdUnit.DEBUG) {
                    Log.d(AppLovinBannerAdUnit.TAG, "onAdFailedToReceiveAd error NO_FILL");
                }
                break;
        }
    }


}
