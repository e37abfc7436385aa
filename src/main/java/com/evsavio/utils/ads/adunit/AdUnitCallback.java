/*
 * Receives the outcome of each show attempt together with the ad unit, so one callback can serve
 * several units.
 */
package com.evsavio.utils.ads.adunit;

public interface AdUnitCallback
{
  public void onShowAdError(AdUnit adUnit);
  public void onShowAdSuccess(AdUnit adUnit);
}
