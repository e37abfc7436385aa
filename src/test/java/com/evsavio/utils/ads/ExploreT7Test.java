package com.evsavio.utils.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsavio.puzzle.GameRobot;
import com.evsavio.puzzle.PuzzleGameScene;
import com.evsavio.puzzle.MainMenuScene;
import com.evsavio.puzzle.SceneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreT7Test {
	@Test
	public void explore() {
		org.robolectric.shadows.ShadowLog.stream = System.out; InterstitialAds.DEBUG = true;
		GameRobot robot = GameRobot.start();
		SharedPreferences prefs = robot.activity.getSharedPreferences(robot.activity.getPackageName() + ".interstitialAds", Context.MODE_PRIVATE);
		System.out.println("pref " + prefs.getAll());
		long t0 = System.currentTimeMillis();
		robot.tapTile(robot.tile(1));
		robot.waitFor(() -> robot.shown() instanceof PuzzleGameScene, 10000);
		System.out.println("game in " + (System.currentTimeMillis() - t0));
		t0 = System.currentTimeMillis();
		robot.activity.onBackPressed();
		robot.waitFor(() -> robot.shown() instanceof MainMenuScene, 10000);
		System.out.println("menu in " + (System.currentTimeMillis() - t0));
		robot.waitFor(() -> prefs.getLong("AD_GENERIC", 0) != 0, 10000);
		System.out.println("ad in " + (System.currentTimeMillis() - t0) + " " + prefs.getAll());
		robot.tapTile(robot.tile(1));
		robot.waitFor(() -> robot.shown() instanceof PuzzleGameScene, 10000);
		robot.activity.onBackPressed();
		robot.waitFor(() -> robot.shown() instanceof MainMenuScene, 10000);
		robot.tick(3000);
		System.out.println("after 2nd " + prefs.getAll());
		robot.finish();
	}
}
