/*
 * Wraps one AdMob AdView of the standard banner size as a BannerAdUnit, built in the constructor
 * with the given unit id. showAd attaches the listener, resumes the view and loads a request;
 * stopAd pauses it. onPause, onResume and onDestroy follow the host activity. Load results reach
 * the AdUnitCallback through AdmobBannerAdListener. After onDestroy the view is null, so each
 * later lifecycle or show call does nothing and getBannerView returns null.
 */
package com.evsavio.utils.ads.adunit;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobBannerAdUnit extends BannerAdUnit {
    /**
     * TAG and DEBUG are package-visible so that AdmobBannerAdListener logs under the same tag and
     * the same flag.
     */
    static String TAG = "[COLD-ADS-AdmobBannerAdUnit]";
    static boolean DEBUG = false;
    private AdView mAdView;
    private final String mAdUnitId;
    /**
     * A single listener is created with the unit and reused on every showAd.
     */
    private AdListener mAdListener = new AdmobBannerAdListener(this);

    public AdmobBannerAdUnit(Activity activity, AdUnitCallback adUnitCallback, String adUnitId) {
        super(activity, adUnitCallback);
        mAdUnitId = adUnitId;
        mAdView = new AdView(activity);
        mAdView.setAdUnitId(mAdUnitId);
        mAdView.setAdSize(AdSize.BANNER);
    }

    @Override
    public AdUnitType getAdUnitType() {
        return AdUnitType.ADMOB_BANNER;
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
            // The listener is set on every showAd and before loadAd, so the load events of this
            // request reach this unit.
            mAdView.setAdListener(mAdListener);
            // Undoes the pause of stopAd.
            mAdView.resume();
            mAdView.loadAd(getAdRequest());
        }
    }

    @Override
    public void stopAd() {
        if (DEBUG) {
            Log.d(TAG, "stopAd");
        }
        // Paused, not destroyed: the view stays in the banner layout and showAd loads it again.
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    /**
     * Attaches the last known location only when one of the location permission checks passes. GPS
     * is checked first, so with both permissions the network provider is never asked. A null last
     * location leaves the request without one.
     */
    private AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (doesHaveWiFiLocationPermission() || doesHaveGPSLocationPermission()) {
            LocationManager locationManager = (LocationManager)
                    mActivity.getSystemService(Context.LOCATION_SERVICE);
            Location lastLocation;
            if (doesHaveGPSLocationPermission()) {
                lastLocation = locationManager.getLastKnownLocation(
                        LocationManager.GPS_PROVIDER);
            } else {
                lastLocation = locationManager.getLastKnownLocation(
                        LocationManager.NETWORK_PROVIDER);
            }

            if (lastLocation != null) {
                builder.setLocation(lastLocation);
            }
        }
        return builder.build();
    }
}
