/*
 * Common base for ad network wrappers. It holds the activity and the callback, counts show
 * successes and errors, and answers the location permission checks used when building ad requests.
 * Subclasses call notifyShowAdSuccess or notifyShowAdError when a show attempt resolves; each call
 * increments its counter and forwards to the callback if one was given. Units order by the
 * declaration position of their type, so sorting a list puts the banners first and ADCOLONY last.
 */
package com.evsavio.utils.ads.adunit;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Base abstract class of all ad units
 */
public abstract class AdUnit implements Comparable<AdUnit>
{
  final AdUnitCallback mCallback;
  final Activity mActivity;

  private int mAdShowSuccess = 0;
  private int mAdShowError = 0;

  public AdUnit(Activity activity, AdUnitCallback adUnitCallback)
  {
    mActivity = activity;
    mCallback = adUnitCallback;
  }

  @Override
  public int compareTo(AdUnit otherAdUnit)
  {
    // From lower to greater
    return this.getAdUnitType().ordinal() - otherAdUnit.getAdUnitType().ordinal();
  }

  public boolean doesHaveGPSLocationPermission()
  {
    return (mActivity.getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
  }

  public boolean doesHaveLocationPermissions()
  {
    // Requires both the fine and the coarse location permission.
    return doesHaveGPSLocationPermission() && doesHaveWiFiLocationPermission();
  }

  public boolean doesHaveWiFiLocationPermission()
  {
    return (mActivity.getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
  }

  /**
   * Type of this ad unit
   *
   * @return AdUnitType
   */
  public abstract AdUnitType getAdUnitType();

  /**
   * Defaults for units that track no loading state: not loaded, not loading, and loadAd does
   * nothing.
   */
  public boolean isAdLoaded()
  {
    return false;
  }

  public boolean isAdLoading()
  {
    return false;
  }

  protected void loadAd()
  {
  }

  void notifyShowAdError()
  {
    mAdShowError++;
    // The callback may be null, in which case only the counter changes.
    if (mCallback != null)
    {
      mCallback.onShowAdError(this);
    }
  }

  void notifyShowAdSuccess()
  {
    mAdShowSuccess++;
    if (mCallback != null)
    {
      mCallback.onShowAdSuccess(this);
    }
  }

  /**
   * Show the ad as soon as is ready
   */
  public abstract void showAd();

  /**
   * Ad unit type; the declaration order is used by compareTo
   */
  public enum AdUnitType
  {
    /**
     * Reordering these constants changes the order produced by compareTo.
     */
    AMAZON_BANNER, TAPIT_BANNER, ADMOB_BANNER, SAMSUNG_BANNER, APPLOVIN_BANNER,
    AMAZON_INTERSTITIAL, CHARTBOOST, ADMOB, TAPIT_INTERSTITIAL, SAMSUNG_INTERSTITIAL,
    REVMOB, APPLOVIN, ADCOLONY
  }
}
