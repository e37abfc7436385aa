/*
 * Checks that the first start launches SplashScreen, then builds that activity from the same
 * intent and checks that it shows full screen and finishes itself after 1900 ms and by 2050 ms of
 * main-looper time.
 */
package com.evsavio.utils.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.evsavio.puzzle.GameRobot;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
	@Test
	public void firstStartShowsTheSplashForTwoSeconds() {
		GameRobot robot = GameRobot.start();
		Intent started = shadowOf(robot.activity).getNextStartedActivity();
		// Only the start intent is needed, so the game activity is closed before the splash is
		// built.
		robot.finish();
		assertEquals(SplashScreen.class.getName(), started.getComponent().getClassName());

		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, started).setup();
		splash.windowFocusChanged(true);
		View container = splash.get().findViewById(R.id.splashContainer);
		assertNotNull(container);
		assertTrue(container.isShown());
		assertTrue((splash.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// idleFor advances the looper clock, so the two steps bound the finish delay between 1900
		// and 2050 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(splash.get().isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		assertTrue(splash.get().isFinishing());
	}
}
