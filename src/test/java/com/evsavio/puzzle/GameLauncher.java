package com.evsavio.puzzle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs MainActivity in its host through its real lifecycle, lets
 * the engine tick for a few seconds, prints what the screen shows, and ends.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
	@Test
	public void run() {
		GameRobot robot = GameRobot.start();
		robot.tick(3000);
		System.out.println(robot.describe());
		robot.finish();
	}
}
