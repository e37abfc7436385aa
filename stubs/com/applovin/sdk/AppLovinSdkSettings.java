// Stand-in for the AppLovin SDK's AppLovinSdkSettings: only the auto-preload sizes, kept as given.
package com.applovin.sdk;

public class AppLovinSdkSettings {
	private String mAutoPreloadSizes = "BANNER, INTER";

	AppLovinSdkSettings() {
	}

	public String getAutoPreloadSizes() {
		return mAutoPreloadSizes;
	}

	public void setAutoPreloadSizes(String sizes) {
		mAutoPreloadSizes = sizes;
	}
}
