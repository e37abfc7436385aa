package com.evsavio.utils.ads;

import static com.evsavio.utils.ads.adunit.AdUnit.AdUnitType.ADCOLONY;
import static com.evsavio.utils.ads.adunit.AdUnit.AdUnitType.CHARTBOOST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsavio.puzzle.GameRobot;
import com.evsavio.puzzle.MainActivity;
import com.evsavio.puzzle.MainMenuScene;
import com.evsavio.puzzle.PuzzleGameScene;
import com.evsavio.puzzle.SceneManager;
import com.evsavio.utils.ads.adunit.AdUnit.AdUnitType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Interstitials at the breaks after a puzzle. The units about to show are recorded in order; the
 * times of the last ads are set in the game's preferences to stand for time gone by.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
	private static final String LAST_AD = "AD_GENERIC";
	private static final String LAST_VIDEO = "AD_VIDEO_GENERIC";
	private static final long MINUTE = 60000;

	private GameRobot robot;
	@Rule
	public final GameRobot.Cleanup cleanup = new GameRobot.Cleanup();
	private SharedPreferences times;
	private final List<AdUnitType> shown = new ArrayList<AdUnitType>();

	@Test
	public void leavingAPuzzleShowsAnInterstitialThatTakesTheBackKey() throws Exception {
		start();
		// the first break shows the video, never shown before; the back key left the puzzle
		openLevel();
		robot.activity.onBackPressed();
		robot.waitFor(() -> robot.shown() instanceof MainMenuScene && times.contains(LAST_VIDEO), 10000);
		assertEquals(Arrays.asList(ADCOLONY), shown);

		// a minute later: the first regular unit with an ad loaded
		lastAds(-1, MINUTE + 1000);
		openLevel();
		robot.activity.onBackPressed();
		robot.waitFor(() -> robot.shown() instanceof MainMenuScene && times.contains(LAST_AD), 10000);
		assertEquals(Arrays.asList(ADCOLONY, CHARTBOOST), shown);

		// while that interstitial is up, it takes the back key; then the key reaches the puzzle
		openLevel();
		robot.activity.onBackPressed();
		robot.tick(500);
		assertTrue(SceneManager.getInstance().getCurrentScene() instanceof PuzzleGameScene);
		robot.activity.onBackPressed();
		robot.waitFor(() -> robot.shown() instanceof MainMenuScene, 10000);
	}

	@Test
	public void interstitialsKeepTheirIntervals() throws Exception {
		start();
		leaveLevel();
		robot.waitFor(() -> times.contains(LAST_VIDEO), 10000);
		// the regular minute counts from the video too
		leaveLevel();
		assertEquals(Arrays.asList(ADCOLONY), shown);

		lastAds(-1, MINUTE + 1000);
		leaveLevel();
		robot.waitFor(() -> times.contains(LAST_AD), 10000);
		assertEquals(Arrays.asList(ADCOLONY, CHARTBOOST), shown);
		// within the minute of the last ad, or of the last video: none
		leaveLevel();
		lastAds(MINUTE + 1000, 30000);
		leaveLevel();
		assertEquals(2, shown.size());

		// the shown ad closes; the video keeps its five hours
		robot.tick(5000);
		lastAds(MINUTE + 1000, 5 * 60 * MINUTE - 30000);
		leaveLevel();
		assertEquals(Arrays.asList(ADCOLONY, CHARTBOOST, CHARTBOOST), shown);
		robot.tick(5000);
		lastAds(MINUTE + 1000, 5 * 60 * MINUTE + 1000);
		leaveLevel();
		assertEquals(Arrays.asList(ADCOLONY, CHARTBOOST, CHARTBOOST, ADCOLONY), shown);
	}

	private void start() throws Exception {
		robot = GameRobot.start();
		times = robot.activity.getSharedPreferences(robot.activity.getPackageName() + ".interstitialAds", Context.MODE_PRIVATE);
		Field field = MainActivity.class.getDeclaredField("interstitialAds");
		field.setAccessible(true);
		((InterstitialAds) field.get(robot.activity)).setInterstitialAdsCallback(shown::add);
	}

	private void openLevel() {
		robot.tapTile(robot.tile(1));
		robot.waitFor(() -> robot.shown() instanceof PuzzleGameScene, 10000);
	}

	/** Opens a level and goes back to the menu as the puzzle does, then gives a request time to show. */
	private void leaveLevel() {
		openLevel();
		SceneManager.getInstance().showScene(SceneManager.SceneType.SCENE_MENU, null);
		robot.waitFor(() -> robot.shown() instanceof MainMenuScene, 10000);
		long end = System.currentTimeMillis() + 500;
		robot.waitFor(() -> System.currentTimeMillis() > end, 1000);
	}

	/** Sets how long ago the last ad and the last video showed (-1: never). */
	private void lastAds(long adAgo, long videoAgo) {
		long now = System.currentTimeMillis();
		SharedPreferences.Editor editor = times.edit();
		if (adAgo >= 0) {
			editor.putLong(LAST_AD, now - adAgo);
		}
		editor.putLong(LAST_VIDEO, now - videoAgo).commit();
	}
}
