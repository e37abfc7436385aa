// Stand-in for the TapIt SDK's obfuscated interstitial listener "i".
package com.tapit.advertising;

public interface i {
	void interstitialActionWillLeaveApplication(h interstitial);

	void interstitialDidClose(h interstitial);

	void interstitialDidFail(h interstitial, String error);

	void interstitialDidLoad(h interstitial);
}
