/*
 * Wraps one AdMob interstitial ad unit and keeps an ad loaded. The constructor creates the
 * interstitial, then on the UI thread attaches a listener and sends LOAD_AD to a handler, so the
 * first request happens on the main looper. Each request includes the device's last known location
 * when a location permission is granted. mAdLoading is true from loadAd until the ad loads or
 * fails. showAd shows a loaded ad, and success is reported when it opens; otherwise it reports an
 * error and requests a new ad. Closing an ad triggers the next load, and a failed load also
 * reaches the callback as a show error.
 */
package com.evsavio.utils.ads.adunit;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

public class AdmobAdUnit extends AdUnit {
  private static final String TAG = "[COLD-ADS-AdmobAdUnit]";
  private static final boolean DEBUG = false;

  private static final int LOAD_AD = 2;
  private final String mAdUnitId;
  InterstitialAd mInterstitialAd;
  Handler mAdmobAdsHandler;
  boolean mAdLoading = false;

  public AdmobAdUnit(final Activity activity, AdUnitCallback callback, String adUnitId) {
    super(activity, callback);
    mAdUnitId = adUnitId;
    // The interstitial is created on the calling thread; its listener is set later on the UI
    // thread.
    mInterstitialAd = new InterstitialAd(activity);
    mInterstitialAd.setAdUnitId(mAdUnitId);
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mAdmobAdsHandler = new AdmobAdsHandler(AdmobAdUnit.this);
        // Set before LOAD_AD is sent, so the first load's result reaches this listener.
        mInterstitialAd.setAdListener(new AdListener() {
          @Override
          public void onAdClosed() {
            // Loads the next ad right away, so a later showAd finds one ready.
            loadAd();
          }

          @Override
          public void onAdFailedToLoad(int errorCode) {
            // A failed load is not retried here; the next showAd call reports an error and
            // requests again.
            mAdLoading = false;
            notifyShowAdError();
          }

          @Override
          public void onAdLeftApplication() {
          }

          @Override
          public void onAdLoaded() {
            mAdLoading = false;
          }

          @Override
          public void onAdOpened() {
            AdmobAdUnit.this.notifyShowAdSuccess();
          }
        });
        mAdmobAdsHandler.sendEmptyMessage(LOAD_AD);
      }
    });
  }

  private AdRequest getAdRequest()
  {
    AdRequest.Builder builder = new AdRequest.Builder();
    // Prefers GPS when the fine permission is granted and otherwise uses the network provider. A
    // null last known location leaves the request without a location.
    if (doesHaveWiFiLocationPermission() || doesHaveGPSLocationPermission())
    {
      LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
      Location location = null;
      if (doesHaveGPSLocationPermission())
      {
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
      }
      else
      {
        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
      }
      if (location != null)
      {
        builder.setLocation(location);
      }
    }
    return builder.build();
  }

  @Override
  public AdUnitType getAdUnitType() {
    return AdUnitType.ADMOB;
  }

  @Override
  public boolean isAdLoaded() {
    return mInterstitialAd.isLoaded();
  }

  @Override
  public boolean isAdLoading() {
    return mAdLoading;
  }

  @Override
  public void loadAd() {
    if (mInterstitialAd != null) {
      mAdLoading = true;
      mInterstitialAd.loadAd(getAdRequest());
    }
  }

  @Override
  public void showAd() {
    if (mInterstitialAd != null) {
      if (mInterstitialAd.isLoaded()) {
        mInterstitialAd.show();
      } else {
        // The error is reported before a fresh request is made, even if a load is already in
        // progress.
        this.notifyShowAdError();
        loadAd();
      }
    }
  }

  /**
   * Static, holding only a weak reference, so a pending message does not keep the ad unit or its
   * activity alive. If the unit has been collected, the message is dropped.
   */
  static class AdmobAdsHandler extends Handler {
    private final WeakReference<AdmobAdUnit> mAdmobAdUnit;

    public AdmobAdsHandler(AdmobAdUnit adUnit) {
      mAdmobAdUnit = new WeakReference<AdmobAdUnit>(adUnit);
    }

    @Override
    public void handleMessage(Message msg) {
      AdmobAdUnit theUnit = mAdmobAdUnit.get();
      if (theUnit != null) {
        if (msg.what == LOAD_AD) {
          theUnit.loadAd();

        }
      }
    }
  }
}
