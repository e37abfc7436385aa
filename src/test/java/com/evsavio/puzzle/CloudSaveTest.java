/*
 * Runs the cloud save through the header's sign-in button and holds the helpers `AchievementsTest`
 * shares. `AppStateManager.states` maps a slot to bytes; the game's whole save is the JSON in slot
 * 0, and Cleanup empties the map before each test. A test typically signs out, puts or clears slot
 * 0, then signs in again so the load meets that state. It then checks the menu's levels, the save
 * manager's count, local preferences or what was written back to the slot.
 */
package com.evsavio.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.evsavio.kidsgames.CloudListener;
import com.evsavio.kidsgames.KidsGamesCloud;
import com.evsavio.kidsgames.LevelState;
import com.evsavio.kidsgames.LevelBlocker.BlockerType;
import com.evsavio.kidsgames.menu.BlockerRectangle;
import com.evsavio.kidsgames.menu.ScrollHeader;
import com.evsavio.puzzle.animal.baby.kids.free.R;
import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Play games cloud save as the player meets it: the header's Google+ button, loading the
 * saved state on sign-in, saving each change, and a conflict between two devices.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
	/**
	 * Child indexes of the buttons within the `ScrollHeader`.
	 */
	static final int GOOGLE_PLUS = 2;
	static final int ACHIEVEMENTS = 3;
	/**
	 * Same achievement as `AchievementsTest.BRONZE`.
	 */
	static final String BRONZE = "CgkIz92YxPMLEAIQAg";

	GameRobot robot;
	@Rule
	public final GameRobot.Cleanup cleanup = new GameRobot.Cleanup();

	/** Starts the game and waits for the sign-in on start and its load to be over. */
	static GameRobot startSignedIn() {
		GameRobot robot = GameRobot.start();
		// Slot 0 only appears once the sign-in's load is done and the game has saved back, so this
		// waits for both. It allows up to 5000 ms of real time and otherwise throws
		// `AssertionError`.
		robot.waitFor(() -> robot.activity.isSignedIn() && AppStateManager.states.containsKey(0), 5000);
		robot.tick(200);
		return robot;
	}

	static TiledSprite button(GameRobot robot, int index) {
		// Takes the first header found; it throws if the scene has none.
		ScrollHeader header = GameRobot.find(robot.shown(), ScrollHeader.class).get(0);
		return (TiledSprite) header.getChildByIndex(index);
	}

	static void tapButton(GameRobot robot, int index) {
		TiledSprite button = button(robot, index);
		// Centre of the button from its own size, in scene coordinates, so the tap goes through
		// the scene's touch handling.
		float[] c = GameRobot.centre(button, button.getWidth(), button.getHeight());
		robot.tap(robot.shown(), c[0], c[1]);
		// Gives a sign-in or sign-out and its load or save time to run.
		robot.tick(200);
	}

	/** Completes the menu's levels the way the game scene does, on the update thread. */
	static void complete(GameRobot robot, int... levels) {
		final List<LevelState> states = new ArrayList<LevelState>();
		for (int level : levels) {
			// `tile` returns null for a level not on the menu, which would fail here on the test
			// thread rather than later on the update thread.
			states.add(robot.tile(level).getLevel());
		}
		// Each level is completed with award 3, the value later read back from `levelAwards`. The
		// 100 ms tick lets the posted runnable run and its save go out.
		robot.activity.runOnUpdateThread(() -> {
			for (LevelState level : states) {
				level.setCompletedNow(3, 30, false);
			}
		});
		robot.tick(100);
	}

	static JSONObject server() throws Exception {
		// Throws if slot 0 is absent; callers read it only after a save is expected.
		return new JSONObject(new String(AppStateManager.states.get(0)));
	}

	static int serverCount() throws Exception {
		return server().getJSONObject("puzzleSaveGame").getInt("completedLevels");
	}

	/**
	 * Looks at each match's own visible flag, root included; a match under a hidden parent still
	 * counts as shown.
	 */
	static boolean shows(IEntity root, Class<?> type) {
		for (Object found : GameRobot.find(root, type)) {
			if (((IEntity) found).isVisible()) {
				return true;
			}
		}
		return false;
	}

	static String completedPref(GameRobot robot) {
		// "" when nothing has been saved yet.
		return PreferenceManager.getDefaultSharedPreferences(robot.activity)
				.getString(robot.activity.getString(R.string.saved_completed_levels), "");
	}

	/**
	 * `awards` and `blocks` are the inner text of JSON objects. For example, `cloudSave("\"2\":3",
	 * "\"0\":1", 12)` gives
	 * `{"version":"1.1","levelAwards":{"2":3},"levelBlocks":{"0":1},"puzzleSaveGame":{"version":"1.1","completedLevels":12}}`.
	 */
	static String cloudSave(String awards, String blocks, int count) {
		return "{\"version\":\"1.1\",\"levelAwards\":{" + awards + "},\"levelBlocks\":{" + blocks
				+ "},\"puzzleSaveGame\":{\"version\":\"1.1\",\"completedLevels\":" + count + "}}";
	}

	@Test
	public void headerButtonSignsOutAndInAgain() {
		robot = startSignedIn();
		// A one-element array, so the anonymous listener can count into it.
		final int[] signedIn = {0};
		// Added after the start's sign-in, so only the sign-in made by the second tap is counted.
		robot.activity.getKidsGamesCloud().addCloudListener(new CloudListener() {
			@Override
			public void onCloudSignedIn(KidsGamesCloud cloud) {
				signedIn[0]++;
			}

			@Override
			public void onCloudDataChanged(KidsGamesCloud cloud) {
			}
		});
		// Tile 5 of the button shows signed in, tile 4 signed out.
		assertEquals(5, button(robot, GOOGLE_PLUS).getCurrentTileIndex());

		tapButton(robot, GOOGLE_PLUS);
		assertFalse(robot.activity.isSignedIn());
		assertEquals(4, button(robot, GOOGLE_PLUS).getCurrentTileIndex());

		// Progress made while signed out reaches neither the achievements nor the server.
		AppStateManager.states.clear();
		complete(robot, 1);
		assertTrue(Games.Achievements.steps.isEmpty());
		assertFalse(AppStateManager.states.containsKey(0));

		tapButton(robot, GOOGLE_PLUS);
		assertTrue(robot.activity.isSignedIn());
		assertEquals(5, button(robot, GOOGLE_PLUS).getCurrentTileIndex());
		assertEquals(1, signedIn[0]);
		// The level completed while signed out counts its bronze step once sign-in is back.
		assertEquals(Integer.valueOf(1), Games.Achievements.steps.get(BRONZE));
		// Loaded again: the key was gone, and the recount after the load saved the progress.
		assertTrue(AppStateManager.states.containsKey(0));
	}

	@Test
	public void signInLoadsTheCloudSaveIntoTheMenu() throws Exception {
		robot = startSignedIn();
		complete(robot, 1);
		tapButton(robot, GOOGLE_PLUS);

		// The other device has level 2 at award 3, level 3 at award 2, blocker 0 turned off and a
		// count of 12.
		AppStateManager.states.put(0, cloudSave("\"2\":3,\"3\":2", "\"0\":1", 12).getBytes());
		tapButton(robot, GOOGLE_PLUS);

		// Level 1 comes from the local side, levels 2 and 3 from the loaded save.
		for (int level : new int[] {1, 2, 3}) {
			assertTrue("level " + level, robot.tile(level).getLevel().isCompleted());
		}
		// Level 4 follows the last completed level, so it is open.
		assertFalse(robot.tile(4).getLevel().isLocked());
		// Turning off blocker 0 frees the social levels, while the premium level 18 stays blocked.
		for (int level : new int[] {9, 10, 11, 12}) {
			assertFalse("level " + level, robot.tile(level).getLevel().isBlocked());
		}
		assertTrue(robot.tile(18).getLevel().isBlocked());
		// The menu shows it: badges, no lock on the new level to play, no social blocker.
		assertTrue(shows(robot.tile(3).sprite, TiledSprite.class));
		assertFalse(shows(robot.tile(4), AnimatedSprite.class));
		assertTrue(shows(robot.tile(5), AnimatedSprite.class));
		// Each blocker's first `Line` is shown unless the blocker is the social one, which the
		// load turned off.
		for (BlockerRectangle blocker : GameRobot.find(robot.shown(), BlockerRectangle.class)) {
			boolean social = blocker.getBlocker().getType() == BlockerType.BLOCKER_SOCIAL;
			assertEquals(!social, GameRobot.find(blocker, Line.class).get(0).isVisible());
		}
		// The loaded 12 replaces the local count of 1.
		assertEquals(12, robot.activity.saveManager.getData().getCompletedLevels());
		// The local save is the union, and the next save sends it back.
		String completed = completedPref(robot);
		// The entries read level then award: ":2,3" is level 2 at award 3 and ":3,2" is level 3 at
		// award 2.
		assertTrue(completed, completed.contains(":1,") && completed.contains(":2,3") && completed.contains(":3,2"));
		complete(robot, 4);
		// One more completion takes the count from 12 to 13.
		assertEquals(13, serverCount());
		assertTrue(server().getJSONObject("levelAwards").has("1"));
	}

	@Test
	public void keyNeverSavedOnlyTellsTheListeners() {
		robot = startSignedIn();
		// Two local completions, so the local count is 2 before the load.
		complete(robot, 1, 2);
		tapButton(robot, GOOGLE_PLUS);
		// Cleared after signing out, so the sign-in's load finds no key.
		AppStateManager.states.clear();
		final int[] changed = {0};
		robot.activity.getKidsGamesCloud().addCloudListener(new CloudListener() {
			@Override
			public void onCloudSignedIn(KidsGamesCloud cloud) {
			}

			@Override
			public void onCloudDataChanged(KidsGamesCloud cloud) {
				changed[0]++;
			}
		});

		tapButton(robot, GOOGLE_PLUS);
		// The listeners hear of the load once even though it found nothing, and local progress
		// stays as it was.
		assertEquals(1, changed[0]);
		assertTrue(robot.tile(2).getLevel().isCompleted());
		assertFalse(robot.tile(3).getLevel().isCompleted());
		assertEquals(2, robot.activity.saveManager.getData().getCompletedLevels());
	}

	@Test
	public void eachChangeIsSavedWhileSignedIn() throws Exception {
		robot = startSignedIn();
		complete(robot, 1);
		// Signed in, a single completion is written to slot 0 straight away.
		assertEquals(3, server().getJSONObject("levelAwards").getInt("1"));
		assertEquals(1, serverCount());

		robot.activity.onSocialNetworkSharingUnlock();
		robot.tick(200);
		// Blocker 0 turned off is saved as 1.
		assertEquals(1, server().getJSONObject("levelBlocks").getInt("0"));

		tapButton(robot, GOOGLE_PLUS);
		AppStateManager.states.clear();
		complete(robot, 2);
		// Signed out, nothing reaches slot 0, but local preferences still get the count and the
		// award.
		assertNull(AppStateManager.states.get(0));
		String local = PreferenceManager.getDefaultSharedPreferences(robot.activity).getString("puzzle_save_game", "");
		assertEquals(2, new JSONObject(local).getInt("completedLevels"));
		String completed = completedPref(robot);
		assertTrue(completed, completed.contains(":2,3"));
	}

	@Test
	public void conflictIsResolvedWithTheMergeOfBothSides() throws Exception {
		robot = startSignedIn();
		complete(robot, 1, 2);
		tapButton(robot, GOOGLE_PLUS);

		// The next load comes back as a conflict whose other side is this save: level 2 at award
		// 1, level 5 at award 3, blocker 0 off, count 9.
		AppStateManager.conflictOnNextLoad(cloudSave("\"2\":1,\"5\":3", "\"0\":1", 9).getBytes());
		tapButton(robot, GOOGLE_PLUS);

		JSONObject resolved = server();
		JSONObject awards = resolved.getJSONObject("levelAwards");
		// Each level keeps the higher award. Level 2 gets local 3 over the other side's 1, level 1
		// comes from the local side only and level 5 from the other side only.
		assertEquals(3, awards.getInt("1"));
		assertEquals(3, awards.getInt("2"));
		assertEquals(3, awards.getInt("5"));
		assertEquals(1, resolved.getJSONObject("levelBlocks").getInt("0"));
		// The count is 9, the other side's, not the local 2 and not their sum 11.
		assertEquals(9, serverCount());
		// The resolved state came back loaded and was applied.
		assertTrue(robot.tile(5).getLevel().isCompleted());
		// Blocker 0 turned off on the other side frees level 9 here.
		assertFalse(robot.tile(9).getLevel().isBlocked());
		assertEquals(9, robot.activity.saveManager.getData().getCompletedLevels());
	}
}
