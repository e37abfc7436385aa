// Stand-in for the AppLovin SDK's AppLovinSdk: one shared instance with its ad service and settings;
// works with or without initializeSdk.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	private static AppLovinSdk sInstance;

	private final AppLovinAdService mAdService = new AppLovinAdService();
	private final AppLovinSdkSettings mSettings = new AppLovinSdkSettings();

	private AppLovinSdk() {
	}

	public static void initializeSdk(Context context) {
		getInstance(context);
	}

	public static synchronized AppLovinSdk getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AppLovinSdk();
		}
		return sInstance;
	}

	public AppLovinAdService getAdService() {
		return mAdService;
	}

	public AppLovinSdkSettings getSettings() {
		return mSettings;
	}
}
