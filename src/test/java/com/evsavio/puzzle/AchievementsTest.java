/*
 * Checks the achievements the game reports, read from the static step map and unlocked set of
 * `Games.Achievements`, which the Cleanup rule empties before each test. The first test drives the
 * game with `CloudSaveTest`'s helpers: it completes puzzles, then signs in again with a save from
 * another device. The second test taps the header's achievements button signed in and signed out.
 * The third checks `Achievement` on its own.
 */
package com.evsavio.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evsavio.utils.achievements.Achievement;
import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;

import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Achievements as the player earns them: completed puzzles move the bronze, silver and gold
 * counters, all free levels give the master one, all levels the king one; the header shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
	static final String BRONZE = "CgkIz92YxPMLEAIQAg";
	static final String SILVER = "CgkIz92YxPMLEAIQAw";
	static final String GOLD = "CgkIz92YxPMLEAIQBA";
	static final String MASTER = "CgkIz92YxPMLEAIQBQ";
	static final String KING = "CgkIz92YxPMLEAIQBg";
	/**
	 * The 21 levels outside the premium blockers: 1 to 17 plus 24 to 27.
	 */
	static final int[] FREE_LEVELS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 24, 25, 26, 27};

	GameRobot robot;
	@Rule
	public final GameRobot.Cleanup cleanup = new GameRobot.Cleanup();

	@Test
	public void completionsMoveTheAchievements() {
		robot = CloudSaveTest.startSignedIn();
		// Live collections: the asserts below see every update the game makes after this point.
		Map<String, Integer> steps = Games.Achievements.steps;
		Set<String> unlocked = Games.Achievements.unlocked;
		// Turns off the social blocker over levels 9 to 12 before they are completed; the tick
		// lets the change apply.
		robot.activity.onSocialNetworkSharingUnlock();
		robot.tick(200);
		CloudSaveTest.complete(robot, FREE_LEVELS);
		// Each of the 21 levels counts one bronze step.
		assertEquals(Integer.valueOf(21), steps.get(BRONZE));
		// The one-step ones are unlocked, not given steps.
		assertTrue(unlocked.contains(MASTER));
		assertFalse(unlocked.contains(KING));
		assertNull(steps.get(MASTER));

		// Played again, each puzzle counts once more; each counter stops at its goal.
		for (int i = 0; i < 79; i++) {
			CloudSaveTest.complete(robot, 1);
		}
		assertEquals(Integer.valueOf(25), steps.get(BRONZE));
		assertEquals(Integer.valueOf(50), steps.get(SILVER));
		assertEquals(Integer.valueOf(100), steps.get(GOLD));
		// Premium levels are still unplayed, so the all-levels one stays locked.
		assertFalse(unlocked.contains(KING));

		// Every level, premium ones included, from another device's save.
		StringBuilder awards = new StringBuilder();
		// Builds "\"1\":3,\"2\":3,…,\"30\":3", the top award on all 30 levels, with no comma
		// before the first entry.
		for (int level = 1; level <= 30; level++) {
			awards.append(level > 1 ? "," : "").append('"').append(level).append("\":3");
		}
		// Signs out so the next tap signs in and loads slot 0 afresh; the save is put in place
		// between the two taps.
		CloudSaveTest.tapButton(robot, CloudSaveTest.GOOGLE_PLUS);
		AppStateManager.states.put(0, CloudSaveTest.cloudSave(awards.toString(), "", 100).getBytes());
		CloudSaveTest.tapButton(robot, CloudSaveTest.GOOGLE_PLUS);
		assertTrue(unlocked.contains(KING));
	}

	@Test
	public void headerButtonShowsAchievementsOnlyWhenSignedIn() {
		robot = CloudSaveTest.startSignedIn();
		ShadowActivity activity = shadowOf(robot.activity);
		// Drops the intents started during start-up, so the next one read is the tap's.
		activity.clearNextStartedActivities();
		CloudSaveTest.tapButton(robot, CloudSaveTest.ACHIEVEMENTS);
		ShadowActivity.IntentForResult shown = activity.getNextStartedActivityForResult();
		assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, shown.intent.getAction());
		// The request code the game uses for this screen's result.
		assertEquals(5000, shown.requestCode);

		CloudSaveTest.tapButton(robot, CloudSaveTest.GOOGLE_PLUS);
		assertFalse(robot.activity.isSignedIn());
		// Signed out, the same tap starts nothing.
		CloudSaveTest.tapButton(robot, CloudSaveTest.ACHIEVEMENTS);
		assertNull(activity.getNextStartedActivityForResult());
	}

	@Test
	public void aValuePastTheGoalCountsAsReached() {
		Achievement bronze = new Achievement("bronze_puzzle", 25);
		// A value of 30 against a goal of 25 still reads as 100 percent, not 120.
		bronze.setCurrentValue(30);
		assertTrue(bronze.isUnlocked());
		assertEquals(100f, bronze.getProgress(), 0f);
	}
}
