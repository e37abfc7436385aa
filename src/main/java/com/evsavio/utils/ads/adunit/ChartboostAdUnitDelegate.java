/*
 * Answers Chartboost's queries and feeds its interstitial events back to a ChartboostAdUnit. Every
 * should-request and should-display query returns true, and the age-gate pause returns false. A
 * cached interstitial clears the unit's loading flag, a failed load clears it and reports an
 * error, a shown one reports success, and a dismissal starts caching the next. Click, close and
 * all More Apps events are ignored.
 */
package com.evsavio.utils.ads.adunit;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

class ChartboostAdUnitDelegate implements ChartboostDelegate {

    final ChartboostAdUnit adUnit;

    ChartboostAdUnitDelegate(ChartboostAdUnit adUnit) {
        this.adUnit = adUnit;
    }

    @Override
    public boolean shouldDisplayInterstitial (String location) {
        return true;
    }

    @Override
    public boolean shouldRequestInterstitial (String location) {
        return true;
    }

    @Override
    public boolean shouldRequestInterstitialsInFirstSession() {
        return true;
    }

    @Override
    public boolean shouldDisplayMoreApps() {
        return true;
    }

    @Override
    public boolean shouldRequestMoreApps() {
        return true;
    }

    @Override
    public boolean shouldDisplayLoadingViewForMoreApps() {
        return true;
    }

    @Override
    public boolean shouldPauseClickForConfirmation(final Chartboost.CBAgeGateConfirmation callback) {
        // Returning false means clicks are not paused for age confirmation, so this method never
        // invokes the callback.
        return false;
    }

    @Override
    public void didFailToLoadInterstitial(String location, final CBError.CBImpressionError error) {
        // Cleared before the error is reported, so a caller reacting to the error sees the unit
        // idle and can load again.
        adUnit.mAdLoading = false;
        adUnit.notifyShowAdError();
    }

    @Override
    public void didDismissInterstitial(String location) {
        // Caching the next interstitial on dismissal keeps one ready for the following showAd.
        adUnit.loadAd();
    }

    @Override
    public void didCloseInterstitial(String location) {
    }

    @Override
    public void didClickInterstitial(String location) {
    }

    @Override
    public void didShowInterstitial(String location) {
        adUnit.notifyShowAdSuccess();
    }

    @Override
    public void didCacheInterstitial(String location) {
        adUnit.mAdLoading = false;
    }

    @Override
    public void didFailToRecordClick(String location, final CBError.CBClickError error) {
    }

    @Override
    public void didDismissMoreApps() {
    }

    @Override
    public void didCloseMoreApps() {
    }

    @Override
    public void didClickMoreApps() {
    }

    @Override
    public void didShowMoreApps() {
    }

    @Override
    public void didCacheMoreApps() {
    }

    @Override
    public void didFailToLoadMoreApps(final CBError.CBImpressionError error) {
    }

}
