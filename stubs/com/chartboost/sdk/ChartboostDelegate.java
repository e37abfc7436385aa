// Stand-in for the Chartboost SDK's ChartboostDelegate: the callbacks the project implements.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Each of these callbacks must be implemented, since this interface supplies no default bodies.
 */
public interface ChartboostDelegate {
	boolean shouldDisplayInterstitial(String location);

	boolean shouldRequestInterstitial(String location);

	boolean shouldRequestInterstitialsInFirstSession();

	boolean shouldDisplayMoreApps();

	boolean shouldRequestMoreApps();

	boolean shouldDisplayLoadingViewForMoreApps();

	boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation callback);

	void didFailToLoadInterstitial(String location, CBError.CBImpressionError error);

	void didDismissInterstitial(String location);

	void didCloseInterstitial(String location);

	void didClickInterstitial(String location);

	void didShowInterstitial(String location);

	void didCacheInterstitial(String location);

	void didFailToRecordClick(String location, CBError.CBClickError error);

	void didDismissMoreApps();

	void didCloseMoreApps();

	void didClickMoreApps();

	void didShowMoreApps();

	void didCacheMoreApps();

	void didFailToLoadMoreApps(CBError.CBImpressionError error);
}
