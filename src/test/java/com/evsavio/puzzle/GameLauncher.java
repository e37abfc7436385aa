package com.evsavio.puzzle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command (see README): runs MainActivity in its host through its real lifecycle, lets
 * the engine tick for a few seconds, prints what the screen shows, and ends. The screen is landscape,
 * as the manifest asks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GameLauncher {
	@Test
	public void run() {
		GameRobot robot = GameRobot.start();
		robot.tick(3000);
		System.out.println(robot.describe());
		robot.finish();
	}
}
