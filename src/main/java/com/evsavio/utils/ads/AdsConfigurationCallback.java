/*
 * Supplies the per-network settings the ads code needs, including app ids, zone and ad unit ids,
 * app signatures and inventory ids. It also provides premium app market and URL links, a premium
 * icon resource id, and a RevMob list of user interests.
 */
package com.evsavio.utils.ads;

import java.util.List;

public interface AdsConfigurationCallback {
    String getAdColonyAppId();

    String getAdColonyVideoZone();

    String getAdmobBannerAdUnitId();

    String getAdmobInterstitialAdUnitId();

    String getAmazonAppKey();

    String getChartboostAppId();

    String getChartboostAppSignature();

    String getPremiumAppMarketUri();

    String getPremiumAppUrlUri();

    int getPremiumIconId();

    String getRevMobAppId();

    List<String> getRevMobUserInterests();

    String getSamsungBannerInventoryId();

    String getSamsungInterstitialInventoryId();

    String getTapItBannerAdZoneId();

    String getTapItHDBannerAdZoneId();

    String getTapItHDInterstitialAdZoneId();

    String getTapItInterstitialAdZoneId();

}
