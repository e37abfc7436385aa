package com.evsavio.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.Games;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules under the puzzle count and its achievements: merging counts, the versions read, and
 * which levels the master and king achievements ask for.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleSaveRulesTest {
	@Rule
	public final GameRobot.Cleanup cleanup = new GameRobot.Cleanup();

	static PuzzleData data(String json) throws Exception {
		return new PuzzleData(new JSONObject(json));
	}

	@Test
	public void countMergeKeepsTheHigherAndReadsOnlyItsVersion() throws Exception {
		assertEquals(12, PuzzleData.merge(data("{\"version\":\"1.1\",\"completedLevels\":7}"),
				data("{\"version\":\"1.1\",\"completedLevels\":12}")).getCompletedLevels());
		assertEquals(12, PuzzleData.merge(data("{\"version\":\"1.1\",\"completedLevels\":12}"),
				data("{\"version\":\"1.1\",\"completedLevels\":7}")).getCompletedLevels());

		PuzzleData kept = data("{\"version\":\"1.1\",\"completedLevels\":5}");
		kept.loadFromJson(new JSONObject("{\"version\":\"2.0\",\"completedLevels\":40}"));
		kept.loadFromJson(new JSONObject("{\"completedLevels\":40}"));
		kept.loadFromString("not json");
		assertEquals(5, kept.getCompletedLevels());

		// The conflict merge reads the count under its key or bare, and gives up on bad data.
		PuzzleSaveManager save = new PuzzleSaveManager(null);
		JSONObject merged = save.unionData(
				"{\"version\":\"1.1\",\"puzzleSaveGame\":{\"version\":\"1.1\",\"completedLevels\":4}}".getBytes(),
				"{\"version\":\"1.1\",\"completedLevels\":9}".getBytes());
		assertEquals(9, merged.getInt("completedLevels"));
		assertNull(save.unionData("{".getBytes(), "{}".getBytes()));
	}

	@Test
	public void masterAndKingAskForTheirLevelsAndCountersStopAtGoals() {
		GameRobot robot = CloudSaveTest.startSignedIn();
		Map<String, Integer> steps = Games.Achievements.steps;
		MainActivity activity = robot.activity;

		// No level list yet, as before the menu is built: counters only.
		AchievementManager achievements = new AchievementManager(activity);
		achievements.setCloud(activity.getKidsGamesCloud());
		PuzzleSaveManager early = new PuzzleSaveManager(activity);
		early.getData().setCompletedLevels(30);
		achievements.updateAchievements(early);
		assertEquals(Integer.valueOf(25), steps.get(AchievementsTest.BRONZE));
		assertEquals(Integer.valueOf(30), steps.get(AchievementsTest.SILVER));
		assertTrue(Games.Achievements.unlocked.isEmpty());

		// Levels under the social blocker count for the master one; premium ones do not.
		int[] allButNine = new int[20];
		for (int i = 0, j = 0; i < AchievementsTest.FREE_LEVELS.length; i++) {
			if (AchievementsTest.FREE_LEVELS[i] != 9) {
				allButNine[j++] = AchievementsTest.FREE_LEVELS[i];
			}
		}
		CloudSaveTest.complete(robot, allButNine);
		assertTrue(Games.Achievements.unlocked.isEmpty());
		CloudSaveTest.complete(robot, 9);
		assertTrue(Games.Achievements.unlocked.contains(AchievementsTest.MASTER));
		assertFalse(Games.Achievements.unlocked.contains(AchievementsTest.KING));
	}
}
