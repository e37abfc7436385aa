// Stand-in for the TapIt SDK's obfuscated banner listener "g".
package com.tapit.advertising;

public interface g {
	void onBannerAdDismissFullscreen(c ad);

	void onBannerAdError(c ad, String error);

	void onBannerAdFullscreen(c ad);

	void onBannerAdLeaveApplication(c ad);

	void onReceiveBannerAd(c ad);
}
