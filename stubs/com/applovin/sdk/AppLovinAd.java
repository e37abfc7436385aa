// Stand-in for the AppLovin SDK's AppLovinAd: an ad the service delivered; it carries nothing.
package com.applovin.sdk;

public interface AppLovinAd {
}
