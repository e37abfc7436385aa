// Stand-in for the AdColony SDK's AdColonyVideoAd: ready once its zone is configured; show() plays
// nothing and reports the video started and then finished, later on the main thread (no fill when
// not ready).
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

public class AdColonyVideoAd extends AdColonyAd {
	private final String mZoneId;
	private AdColonyAdListener mListener;

	public AdColonyVideoAd(String zoneId) {
		mZoneId = zoneId;
	}

	public AdColonyVideoAd withListener(AdColonyAdListener listener) {
		mListener = listener;
		return this;
	}

	public boolean isReady() {
		return AdColony.isConfigured(mZoneId);
	}

	public void show() {
		final AdColonyAdListener listener = mListener;
		final boolean ready = isReady();
		mNoFill = !ready;
		Handler main = new Handler(Looper.getMainLooper());
		if (ready) {
			main.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onAdColonyAdStarted(AdColonyVideoAd.this);
					}
				}
			});
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdColonyAdAttemptFinished(AdColonyVideoAd.this);
				}
			}
		});
	}
}
