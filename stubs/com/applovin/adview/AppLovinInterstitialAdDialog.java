// Stand-in for the AppLovin SDK's AppLovinInterstitialAdDialog.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

/**
 * Declares only the two listener setters and showAndRender; the SDK's dialog also has show().
 */
public interface AppLovinInterstitialAdDialog {
	void setAdDisplayListener(AppLovinAdDisplayListener listener);

	void setAdClickListener(AppLovinAdClickListener listener);

	void showAndRender(AppLovinAd ad);
}
