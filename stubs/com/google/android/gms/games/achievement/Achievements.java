// Stand-in for Google Play games' Achievements API: records the steps set for each achievement id in
// the public map steps (steps never go down) and the ids unlocked in the public set unlocked, and
// gives a plain Intent for the achievements screen.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Achievements {
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	/** Steps recorded per achievement id; tests may read or clear it. */
	public final Map<String, Integer> steps = new HashMap<String, Integer>();
	/** Ids of the achievements unlocked; tests may read or clear it. */
	public final Set<String> unlocked = new HashSet<String>();

	public void setStepsImmediate(GoogleApiClient client, String id, int numSteps) {
		Integer current = steps.get(id);
		if (current == null || numSteps > current) {
			steps.put(id, numSteps);
		}
	}

	public void unlockImmediate(GoogleApiClient client, String id) {
		unlocked.add(id);
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}
}
