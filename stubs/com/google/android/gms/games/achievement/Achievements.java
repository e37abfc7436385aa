// Stand-in for Google Play games' Achievements API: records the steps set for each achievement id in
// the public map steps (steps never go down), and gives a plain Intent for the achievements screen.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Achievements {
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	/** Steps recorded per achievement id; tests may read or clear it. */
	public final Map<String, Integer> steps = new HashMap<String, Integer>();

	public void setStepsImmediate(GoogleApiClient client, String id, int numSteps) {
		Integer current = steps.get(id);
		if (current == null || numSteps > current) {
			steps.put(id, numSteps);
		}
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}
}
