/*
 * Starts the game with a stored Twitter token, finds the three header buttons on the shown scene
 * and taps each one twice, reading the sign-in state from the tile index each sprite shows.
 */
package com.evsavio.kidsgames.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;


import com.evsavio.puzzle.GameRobot;
import com.telrilia.t4jtwitterlogin.T4JTwitterLoginActivity;
import com.telrilia.t4jtwitterlogin.T4JTwitterLoginActivityTest;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The bar under the main grid: its Twitter, Facebook and Google+ buttons show whether the player is
 * signed in, and a tap signs in or out.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollHeaderTest {
	/**
	 * Started inside the test rather than in a setup method, so the Twitter token is stored before
	 * the game starts.
	 */
	private GameRobot robot;
	@Rule
	public final GameRobot.Cleanup cleanup = new GameRobot.Cleanup();

	@Test
	public void headerButtonsShowAndToggleEachNetworksSession() throws Exception {
		// Signed in to Twitter from an earlier run; Google+ signs in at start.
		RuntimeEnvironment.getApplication().getSharedPreferences("twitter_oauth", 0).edit()
				.putString("oauth_token", "1-earlier").putString("oauth_token_secret", "secret").commit();
		robot = GameRobot.start();
		// The test takes the buttons in the order found: Twitter, Facebook, Google+.
		List<HeaderButton> buttons = GameRobot.find(robot.shown(), HeaderButton.class);
		HeaderButton twitter = buttons.get(0);
		HeaderButton facebook = buttons.get(1);
		HeaderButton googlePlus = buttons.get(2);
		// Each button flips between a pair of tiles: Twitter 0 and 1, Facebook 2 and 3, Google+ 4
		// and 5.
		assertEquals(1, twitter.getCurrentTileIndex());
		assertEquals(2, facebook.getCurrentTileIndex());
		assertEquals(5, googlePlus.getCurrentTileIndex());

		tap(twitter);
		assertFalse(T4JTwitterLoginActivity.isLoggedIn(robot.activity));
		assertEquals(0, twitter.getCurrentTileIndex());
		tap(twitter);
		// Signing in again starts a login activity for result with code 105, which the helper then
		// completes.
		IntentForResult login = shadowOf(robot.activity).getNextStartedActivityForResult();
		assertEquals(105, login.requestCode);
		assertEquals(1, T4JTwitterLoginActivityTest.logIn(robot, login.intent, false));
		assertEquals(1, twitter.getCurrentTileIndex());

		tap(facebook);
		assertEquals(3, facebook.getCurrentTileIndex());
		tap(facebook);
		assertEquals(2, facebook.getCurrentTileIndex());

		tap(googlePlus);
		assertEquals(4, googlePlus.getCurrentTileIndex());
		tap(googlePlus);
		assertEquals(5, googlePlus.getCurrentTileIndex());
	}

	private void tap(HeaderButton button) {
		// Converts the button's centre to scene coordinates, taps there, then lets 50 ms pass.
		float[] centre = GameRobot.centre(button, button.getWidth(), button.getHeight());
		robot.tap(robot.shown(), centre[0], centre[1]);
		robot.tick(50);
	}
}
