/*
 * Base for ad units that place a view in the layout: each one supplies that view and a way to stop
 * the ad.
 */
package com.evsavio.utils.ads.adunit;

import android.app.Activity;
import android.view.View;

public abstract class BannerAdUnit extends AdUnit {
    public BannerAdUnit(Activity activity, AdUnitCallback adUnitCallback) {
        super(activity, adUnitCallback);
    }

    abstract public View getBannerView();

    abstract public void stopAd();
}
