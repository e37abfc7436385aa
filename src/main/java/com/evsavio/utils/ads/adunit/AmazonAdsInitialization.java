/*
 * Holds the Amazon app key in a static reference that the most recent constructor call sets, and
 * getInstance reads it back. getInstance returns null until one instance has been built.
 */
package com.evsavio.utils.ads.adunit;

import android.app.Activity;
import android.util.Log;

public class AmazonAdsInitialization {
    private static String TAG = "[COLD-ADS-AmazonAdsInitialization]";
    private static boolean DEBUG = false;
    private static AmazonAdsInitialization singleton;

    private String mAppKey = null;

    /**
     * The constructor is package-private, and each new instance replaces the stored singleton.
     */
    AmazonAdsInitialization(Activity activity, String appKey) {
        singleton = this;
        // initialize only once
        if (mAppKey == null) {
            mAppKey = appKey;
            if (DEBUG) {
                Log.d(TAG, "Initializing amazon ads environment");
            }
        }
    }

    public static AmazonAdsInitialization getInstance() {
        return singleton;
    }

    public String getAppKey() {
        return mAppKey;
    }
}
