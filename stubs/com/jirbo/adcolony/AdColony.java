// Stand-in for the AdColony SDK's static AdColony: configure() makes the named zones available;
// availability listeners hear so later on the main thread. Plays no video.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdColony {
	private static final List<String> sZones = new ArrayList<String>();

	private AdColony() {
	}

	public static synchronized void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		sZones.clear();
		sZones.addAll(Arrays.asList(zoneIds));
	}

	static synchronized boolean isConfigured(String zoneId) {
		return sZones.contains(zoneId);
	}

	public static void addAdAvailabilityListener(final AdColonyAdAvailabilityListener listener) {
		final List<String> zones;
		synchronized (AdColony.class) {
			zones = new ArrayList<String>(sZones);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (String zone : zones) {
					listener.onAdColonyAdAvailabilityChange(true, zone);
				}
			}
		});
	}

	public static void pause() {
	}

	public static void resume(Activity activity) {
	}
}
