// Stand-in for the AppLovin SDK's AppLovinAdSize: the two sizes the project asks for.
package com.applovin.sdk;

public final class AppLovinAdSize {
	public static final AppLovinAdSize BANNER = new AppLovinAdSize();
	public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();

	private AppLovinAdSize() {
	}
}
