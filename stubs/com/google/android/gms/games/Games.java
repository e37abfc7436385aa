// Stand-in for Google Play games' Games entry point: only its Achievements API.
package com.google.android.gms.games;

public final class Games {
	public static final com.google.android.gms.games.achievement.Achievements Achievements =
			new com.google.android.gms.games.achievement.Achievements();

	private Games() {
	}
}
