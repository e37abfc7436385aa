/*
 * Wraps one AdColony video zone as an ad unit. The constructor configures AdColony on the UI
 * thread and sends INIT to a handler; when that message is processed, the unit is registered for
 * availability changes and the video ad object is created. Until then, isAdLoaded is false and
 * showAd reports an error. showAd plays the video when it is ready and reports success once
 * playback starts. The AdColony library drives loading, so loadAd does nothing and isAdLoading
 * always returns false. The host activity must forward its onPause and onResume calls to this
 * unit.
 */
package com.evsavio.utils.ads.adunit;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;

import java.lang.ref.WeakReference;

public class AdColonyAdUnit extends AdUnit implements AdColonyAdAvailabilityListener
{
  private static final String TAG = "[COLD-ADS-AdColonyAdUnit]";
  private static final boolean DEBUG = false;

  final String mAppId;
  final String mZoneId;

  /**
   * The only message code the handler acts on; other messages are ignored.
   */
  private static final int INIT = 3;

  AdColonyVideoAd mAdColonyVideoAd;
  Handler mAdColonyAdsHandler;
  boolean mAdLoading = false;

  public AdColonyAdUnit(final Activity activity,
                        final AdUnitCallback callback,
                        final String appId,
                        final String zoneId)
  {
    super(activity, callback);

    this.mAppId = appId;
    this.mZoneId = zoneId;

    // The handler is created inside this runnable, so its messages run on the main looper.
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        mAdColonyAdsHandler = new AdColonyAdsHandler(AdColonyAdUnit.this);
        AdColony.configure(activity, "1.0", appId, zoneId);
        // Registration and ad creation run in a later main loop pass, after configure has
        // returned.
        mAdColonyAdsHandler.sendEmptyMessage(INIT);
      }
    });
  }

  @Override
  public void onAdColonyAdAvailabilityChange(boolean available, String zoneId)
  {
    // Availability from the library is inverted into the loading flag.
    mAdLoading = !available;
  }

  public void onPause()
  {
    AdColony.pause();
  }

  public void onResume()
  {
    AdColony.resume(mActivity);
  }

  @Override
  public AdUnit.AdUnitType getAdUnitType()
  {
    return AdUnitType.ADCOLONY;
  }

  @Override
  public boolean isAdLoaded()
  {
    // Stays false until INIT has been handled and mAdColonyVideoAd exists.
    return mAdColonyVideoAd != null ? mAdColonyVideoAd.isReady() : false;
  }

  @Override
  public boolean isAdLoading()
  {
    return false;
  }

  @Override
  public void loadAd()
  {
    // Not needed for adcolony
  }

  @Override
  public void showAd()
  {
    if (mAdColonyVideoAd != null && mAdColonyVideoAd.isReady())
    {
      // A new listener is attached before each show; success is reported only when playback
      // actually starts.
      mAdColonyVideoAd.withListener(new AdColonyAdListener()
      {
        @Override
        public void onAdColonyAdStarted(AdColonyAd adColonyAd)
        {
          AdColonyAdUnit.this.notifyShowAdSuccess();
        }

        @Override
        public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd)
        {
          // A no-fill result means no video was available for this attempt.
          if (adColonyAd.noFill())
          {
            mAdLoading = false;
          }
        }
      }).show();
    }
    else
    {
      this.notifyShowAdError();
    }
  }


  /**
   * Static, holding only a weak reference, so a pending message does not keep the ad unit or its
   * activity alive. If the unit has been collected, the message is dropped.
   */
  static class AdColonyAdsHandler extends Handler
  {
    private final WeakReference<AdColonyAdUnit> mAdColonyAdUnit;

    public AdColonyAdsHandler(AdColonyAdUnit adUnit)
    {
      mAdColonyAdUnit = new WeakReference<AdColonyAdUnit>(adUnit);
    }

    @Override
    public void handleMessage(Message msg)
    {
      AdColonyAdUnit theUnit = mAdColonyAdUnit.get();
      if (theUnit != null)
      {
        if (msg.what == INIT)
        {
          AdColony.addAdAvailabilityListener(theUnit);
          theUnit.mAdColonyVideoAd = new AdColonyVideoAd(theUnit.mZoneId);
        }
      }
    }
  }
}
