/*
 * Polls the units of one show attempt every 250 ms, once each has been tried in turn, and starts
 * the first unit that reports a loaded ad. Each round's scan runs on the UI thread. The thread
 * continues while some unit is still loading, and it stops once the attempt is no longer enabled
 * or terminate is called.
 */
package com.evsavio.utils.ads;

import android.util.Log;

import com.evsavio.utils.ads.adunit.AdUnit;

import java.util.Iterator;
import java.util.List;

class ShowInterstitialAdsLoop extends Thread {
	final InterstitialAds ads;
	Iterator<AdUnit> adsIterator;
	List<AdUnit> adsList;
	private volatile boolean runThread = true;
	private boolean threadIsRunning = false;
	/**
	 * One counter per position in adsList, counting the rounds a loading unit has held up the
	 * scan; after 6 rounds, at least about 1.5 s of 250 ms sleeps, that unit is passed over.
	 */
	int blockCounter[];
	
	public ShowInterstitialAdsLoop(InterstitialAds ads, List adsList) {
		this.ads = ads;
		this.adsList = adsList;
		
		blockCounter = new int[this.adsList.size()];
		
		for (int i = 0; i < blockCounter.length; i++) {
			blockCounter[i] = 0;
		} 
	}
	
	public boolean isRunning() {
		return threadIsRunning;
	}
	
	@Override
	public void run() {
		threadIsRunning = true;
		
		if (InterstitialAds.DEBUG) Log.d(InterstitialAds.LOG_TAG, "Interstitial ads not yet available. Launching loop to wait for ads");
		if (InterstitialAds.DEBUG) Log.d(InterstitialAds.LOG_TAG, "Interstitial ads list has " + adsList.size() + " units");
		while (runThread) {
			if (InterstitialAds.DEBUG) Log.d(InterstitialAds.LOG_TAG, "Waiting for ads.");
			if (ads.initialized) {
				ads.mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adsIterator = adsList.iterator();
						ads.mShowAdUnit = null;
						boolean interstitialAvailableButLocked = false;
	
						while (adsIterator.hasNext() && ads.mShowEnabled) {
							ads.mShowAdUnit = adsIterator.next();
							
							if (ads.mShowAdUnit.isAdLoading()) {
								interstitialAvailableButLocked = true;
							}
	
							if (InterstitialAds.DEBUG)
								Log.d(InterstitialAds.LOG_TAG, "Trying ad type " + adsList.indexOf(ads.mShowAdUnit));
	
							if (ads.mShowAdUnit.isAdLoading() && ads.mShowEnabled && blockCounter[adsList.indexOf(ads.mShowAdUnit)] < 6) {
								// A loading ad is waited for a limited number of rounds
								blockCounter[adsList.indexOf(ads.mShowAdUnit)]++;
								break;
							}
	
							if (ads.mShowAdUnit.isAdLoaded() && ads.mShowEnabled) {
								ads.startAd(ads.mShowAdUnit);
								break;
							}
						}
						
						// Unless a unit was seen loading in this pass, the attempt ends here, even
						// if a loaded unit was just started.
						if (!interstitialAvailableButLocked) {
							if (InterstitialAds.DEBUG)
								Log.d(InterstitialAds.LOG_TAG, "Imposible to find interstitials. Ending loop");
							ads.mShowEnabled = false;
							ads.mWaitingForAds = false;
							terminate();
						}
					}
				});
	
				// Exits once the attempt is over, whether it was ended by the UI-side scan, a
				// successful show or onStop.
				if (!ads.mShowEnabled) {
					if (InterstitialAds.DEBUG)
						Log.d(InterstitialAds.LOG_TAG, "Interstitial ad showed. Ending loop");
					break;
				}
			}
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		threadIsRunning = false;
	}

	public void terminate() {
		runThread = false;
	}
}
