/*
 * Opens the premium dialog by tapping the menu's premium blocker and checks each way out of it.
 * The positive button with only a browser registered opens the web page; the icon with a store app
 * registered opens the store page; the negative button and the back key only dismiss.
 * checkActivities(true) makes Robolectric refuse intents that no activity resolves, so addViewer
 * registers a handler for each URI first. At the end, the premium levels must still be blocked and
 * the blocker still shown.
 */
package com.evsavio.utils.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evsavio.kidsgames.LevelBlocker.BlockerType;
import com.evsavio.kidsgames.menu.BlockerRectangle;
import com.evsavio.puzzle.GameRobot;
import com.evsavio.puzzle.MainMenuScene;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PremiumDialogTest {
	private GameRobot robot;
	@Rule
	public final GameRobot.Cleanup cleanup = new GameRobot.Cleanup();

	@Test
	public void premiumBlockerOffersThePremiumAppAndItsLevelsStayBlocked() {
		robot = GameRobot.start();
		Application app = RuntimeEnvironment.getApplication();
		Uri market = Uri.parse(app.getString(R.string.premium_app_market_uri));
		Uri web = Uri.parse(app.getString(R.string.premium_app_url));
		shadowOf(app).checkActivities(true);
		addViewer(app, web, "browser");
		ShadowActivity activity = shadowOf(robot.activity);
		// Empties the queue of started activities, so that each later getNextStartedActivity sees
		// only what the dialog started.
		while (activity.getNextStartedActivity() != null) {
			// the splash screen, started at first start
		}
		// Keeps the last premium blocker found; a menu without one leaves it null and openDialog
		// fails.
		BlockerRectangle blocker = null;
		for (BlockerRectangle b : GameRobot.find(robot.shown(), BlockerRectangle.class)) {
			if (b.getBlocker().getType() == BlockerType.BLOCKER_PREMIUM) {
				blocker = b;
			}
		}

		// no store app on the device: the button opens the web page
		AlertDialog dialog = openDialog(blocker, null);
		assertEquals(app.getString(R.string.dialog_upgrade_levels),
				((TextView) dialog.findViewById(R.id.premiumTextView)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		robot.tick(16);
		assertFalse(dialog.isShowing());
		// The web URI proves the button fell back to the browser, because no store handler existed
		// yet.
		assertEquals(web, activity.getNextStartedActivity().getData());

		// with a store app the icon opens the store page
		addViewer(app, market, "store");
		// Passing the old dialog makes openDialog wait for a fresh one rather than return the
		// dismissed one.
		dialog = openDialog(blocker, dialog);
		dialog.findViewById(R.id.iconView).performClick();
		robot.tick(16);
		assertFalse(dialog.isShowing());
		assertEquals(market, activity.getNextStartedActivity().getData());

		// close and back dismiss it and open nothing
		dialog = openDialog(blocker, dialog);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		robot.tick(16);
		assertFalse(dialog.isShowing());
		dialog = openDialog(blocker, dialog);
		// true means the dialog consumed the back key itself.
		assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		robot.tick(16);
		assertFalse(dialog.isShowing());
		// null confirms that neither the close button nor back started an activity.
		assertNull(activity.getNextStartedActivity());

		// nothing was bought: the levels stay behind the blocker
		for (int level : new int[] {18, 19, 20, 21, 22, 23, 28, 29, 30}) {
			assertTrue(robot.tile(level).getLevel().isBlocked());
		}
		assertTrue(blocker.hasParent() && blocker.isVisible());
		assertTrue(robot.shown() instanceof MainMenuScene);
	}

	/** Taps the blocker until a new dialog shows (the blocker takes one tap a second). */
	private AlertDialog openDialog(BlockerRectangle blocker, Dialog previous) {
		// Taps at the blocker's centre, in the coordinates the robot's tap uses.
		float[] centre = GameRobot.centre(blocker, blocker.getWidth(), blocker.getHeight());
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			robot.tap(robot.shown(), centre[0], centre[1]);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The latest dialog has to be new and showing: the previous one stays the latest until
			// a tap opens another.
			if (dialog != null && dialog != previous && dialog.isShowing()) {
				return (AlertDialog) dialog;
			}
			// Fails after 5 s. Taps come every 100 ms, so a blocker that answers once a second is
			// tried about ten times per window.
			assertTrue("no premium dialog", System.currentTimeMillis() < end);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Registers a view handler for exactly this ACTION_VIEW intent and URI, under a made-up
	 * package name.
	 */
	private static void addViewer(Application app, Uri uri, String name) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example." + name;
		info.activityInfo.name = "com.example." + name + ".View";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), info);
	}
}
