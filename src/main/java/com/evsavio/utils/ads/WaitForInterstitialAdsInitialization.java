/*
 * Waits on its own thread, checking every 250 ms, until the InterstitialAds instance reports its
 * setup done, then runs initAdsLoop once with the force, video-only and no-video flags it was
 * built with. isRunning lets InterstitialAds refuse a second request while one is waiting;
 * terminate stops the wait.
 */
package com.evsavio.utils.ads;

import android.util.Log;

class WaitForInterstitialAdsInitialization extends Thread {
	final InterstitialAds ads;
	private boolean runThread = true;
	private boolean threadIsRunning = false;
	private boolean force = false;
	private boolean videoOnly = false;
	private boolean noVideo = false;
	
	public WaitForInterstitialAdsInitialization(InterstitialAds ads, boolean force, boolean videoOnly, boolean noVideo) {
		this.ads = ads;
		this.force = force;
		this.videoOnly = videoOnly;
		this.noVideo = noVideo;
	}

	public boolean isRunning() {
		return threadIsRunning;
	}
	
	@Override
	public void run() {
		threadIsRunning = true;
		
		if (InterstitialAds.DEBUG) Log.d(InterstitialAds.LOG_TAG, "Interstitial ads not yet initialized. Launching loop to wait for init");
		while (runThread) {
			if (InterstitialAds.DEBUG) Log.d(InterstitialAds.LOG_TAG, "Waiting for initialization");
			if (ads.initialized) {
				if (InterstitialAds.DEBUG) Log.d(InterstitialAds.LOG_TAG, "Interstitial ads initialization complete. Start looking for ads");
				runThread = false;
				// initAdsLoop runs on this thread; its UI work is posted through startAd.
				ads.initAdsLoop(force, videoOnly, noVideo);
				runThread = false;
				break;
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
