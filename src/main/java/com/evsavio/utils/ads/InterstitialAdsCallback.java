/*
 * Announces that an interstitial of the given ad unit type is about to be shown.
 */
package com.evsavio.utils.ads;

import com.evsavio.utils.ads.adunit.AdUnit;

public interface InterstitialAdsCallback {
    void onInminentInterstitialAd(AdUnit.AdUnitType adUnitType);
}
