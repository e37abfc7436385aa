/*
 * Opens the like dialog from the social blocker through the T4JTwitterLoginActivityTest helpers,
 * then shares on each network. Twitter statuses are counted on TwitterServer, Facebook posts are
 * read from Request.posts, and Google+ answers as an activity result for request code 104.
 * assertSocialBlocker checks both that the square is shown and that levels 9-12 are blocked, so
 * each test shows whether a share resolved the blocker. A Twitter token written to the
 * "twitter_oauth" preferences before start decides whether the game begins signed in.
 */
package com.evsavio.utils.socialnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evsavio.kidsgames.LevelBlocker;
import com.evsavio.kidsgames.LevelState;
import com.evsavio.kidsgames.menu.BlockerRectangle;
import com.evsavio.puzzle.GameRobot;
import com.facebook.Request;
import com.facebook.Session;
import com.telrilia.t4jtwitterlogin.T4JTwitterLoginActivity;
import com.telrilia.t4jtwitterlogin.T4JTwitterLoginActivityTest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import twitterserver.TwitterServer;

/**
 * The like dialog the social blocker opens, and sharing from it: a share that goes through
 * resolves the social blocker for good; one that fails leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialNetworkSharingTest {
	private GameRobot robot;
	@Rule
	public final GameRobot.Cleanup cleanup = new GameRobot.Cleanup();

	@Test
	public void socialSquareOpensLikeDialogThatCloseAndBackDismiss() {
		// Signed in to Twitter from an earlier run; Google+ signs in at start; Facebook is not open.
		storeTwitterToken("1-earlier", "secret");
		robot = GameRobot.start();
		AlertDialog dialog = T4JTwitterLoginActivityTest.openLikeDialog(robot);
		// The stored token makes the game start signed in, so the button offers logging out and
		// the share button shows.
		assertEquals("Log out", text(dialog, R.id.TwitterLoginButton));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.TwitterShareButton).getVisibility());
		assertEquals("Log in with Facebook", text(dialog, R.id.FacebookLoginButton));
		assertFalse(dialog.findViewById(R.id.FacebookShareButton).isShown());
		assertEquals(View.GONE, dialog.findViewById(R.id.sign_in_button).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.GPlusLogoutButton).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.GPlusShareButton).getVisibility());
		// The preview pane stays hidden until a share button is pressed.
		assertEquals(View.GONE, dialog.findViewById(R.id.SocialSharePreview).getVisibility());

		// The positive button closes the dialog.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		robot.tick(16);
		assertFalse(dialog.isShowing());

		// Reopening has to go through the square's one-second wait; back on the new dialog must
		// dismiss it too.
		AlertDialog again = reopenLikeDialog(robot, dialog);
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(again.isShowing());
	}

	@Test
	public void tweetFromPreviewUnlocksSocialLevelsForGood() throws Exception {
		robot = GameRobot.start();
		AlertDialog dialog = T4JTwitterLoginActivityTest.openLikeDialog(robot);
		dialog.findViewById(R.id.TwitterLoginButton).performClick();
		Intent login = shadowOf(robot.activity).getNextStartedActivityForResult().intent;
		assertEquals(1, T4JTwitterLoginActivityTest.logIn(robot, login, false));

		// Sharing swaps the main pane for the preview pane.
		dialog.findViewById(R.id.TwitterShareButton).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.SocialSharePreview).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.SocialShareMain).getVisibility());
		String tweet = text(dialog, R.id.preview_caption);
		// The tweet is app name, ": ", caption, a space and the short URL.
		assertEquals(robot.activity.getString(R.string.app_name) + ": " + robot.activity.getString(R.string.share_caption) + " "
				+ robot.activity.getString(R.string.share_app_short_url), tweet);
		// Counts statuses first, so that only this share's status is checked.
		int posted = TwitterServer.start().getStatuses().size();
		dialog.findViewById(R.id.preview_share_button).performClick();
		// The dialog closes once the post has gone through.
		robot.waitFor(() -> !dialog.isShowing(), 5000);
		List<String> statuses = TwitterServer.start().getStatuses();
		assertEquals(posted + 1, statuses.size());
		assertEquals(tweet, statuses.get(statuses.size() - 1));

		robot.tick(100);
		assertSocialBlocker(robot, false);
		for (int level = 9; level <= 12; level++) {
			assertFalse(robot.tile(level).getLevel().isLocked());
		}
		// The resolved blocker is stored in the saved preferences; the fresh start below must
		// still show no square.
		assertTrue(robot.activity.getKidsGamesCloud().getSavedPreferences().getDisabledBlockers().contains(0));

		robot.finish();
		robot = GameRobot.start();
		assertSocialBlocker(robot, false);
	}

	@Test
	public void facebookPostAsksPublishPermissionFirstThenUnlocks() {
		robot = GameRobot.start();
		AlertDialog dialog = T4JTwitterLoginActivityTest.openLikeDialog(robot);
		dialog.findViewById(R.id.FacebookLoginButton).performClick();
		robot.tick(50);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.FacebookShareButton).getVisibility());
		// Logging in alone asks no publish permission.
		assertFalse(Session.getActiveSession().getPermissions().contains("publish_actions"));

		dialog.findViewById(R.id.FacebookShareButton).performClick();
		assertEquals(robot.activity.getString(R.string.app_name), text(dialog, R.id.preview_name));
		dialog.findViewById(R.id.preview_share_button).performClick();
		robot.waitFor(() -> !dialog.isShowing(), 5000);
		// Publish permission is asked only when posting, and is granted by the time the dialog
		// closes.
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
		// Exactly one post, carrying the app's full URL as its link.
		assertEquals(1, Request.posts.size());
		Bundle post = Request.posts.get(0);
		assertEquals(robot.activity.getString(R.string.share_app_url), post.getString("link"));
		robot.tick(100);
		assertSocialBlocker(robot, false);
	}

	@Test
	public void googlePlusShareUnlocksWhenTheShareScreenSaysSo() {
		robot = GameRobot.start();
		AlertDialog dialog = T4JTwitterLoginActivityTest.openLikeDialog(robot);
		dialog.findViewById(R.id.GPlusShareButton).performClick();
		IntentForResult share = shadowOf(robot.activity).getNextStartedActivityForResult();
		assertEquals(104, share.requestCode);
		// RESULT_OK from the share screen is what unlocks the levels.
		comeBack(robot, share.intent, Activity.RESULT_OK);
		assertFalse(dialog.isShowing());
		assertSocialBlocker(robot, false);
	}

	@Test
	public void failedSharesUnlockNothing() throws Exception {
		// A token the server does not know: it refuses the status.
		storeTwitterToken("1-revoked", "secret");
		robot = GameRobot.start();
		AlertDialog dialog = T4JTwitterLoginActivityTest.openLikeDialog(robot);
		int posted = TwitterServer.start().getStatuses().size();
		dialog.findViewById(R.id.TwitterShareButton).performClick();
		// The status goes out on a thread of its own; its answer comes back once it ends.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		dialog.findViewById(R.id.preview_share_button).performClick();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
				robot.waitFor(() -> !thread.isAlive(), 5000);
			}
		}
		// Lets the thread's answer reach the main thread before the status count is checked.
		robot.tick(100);
		assertEquals(posted, TwitterServer.start().getStatuses().size());

		// Signed out before publishing: nothing is sent.
		T4JTwitterLoginActivity.clearCredentials(robot.activity);
		// With the credentials cleared, pressing share again must send nothing and leave the
		// dialog open.
		dialog.findViewById(R.id.preview_share_button).performClick();
		robot.tick(100);

		assertEquals(posted, TwitterServer.start().getStatuses().size());
		assertTrue(dialog.isShowing());

		// The Google+ share screen was left without sharing.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		robot.tick(16);
		AlertDialog again = reopenLikeDialog(robot, dialog);
		again.findViewById(R.id.GPlusShareButton).performClick();
		// RESULT_CANCELED must leave both the dialog and the blocker as they were.
		comeBack(robot, shadowOf(robot.activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED);

		assertTrue(again.isShowing());
		// The sharing object itself reports the blocker as not unlocked, matching what the menu
		// shows.
		assertFalse(robot.activity.getSocialNetworkSharing().checkSocialNetworkSharingUnlocked());
		assertSocialBlocker(robot, true);
	}

	private void storeTwitterToken(String token, String secret) {
		// Writes the token straight into the preferences the Twitter login reads, before the game
		// starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("twitter_oauth", 0).edit()
				.putString("oauth_token", token).putString("oauth_token_secret", secret).commit();
	}

	/** The game goes behind the activity it started, and comes back with its result. */
	private static void comeBack(GameRobot robot, Intent started, int result) {
		// Pauses and stops the game, restarts it, hands it the result and resumes it, as if it
		// came back from the started activity.
		robot.controller.pause().stop();
		robot.controller.restart();
		shadowOf(robot.activity).receiveResult(started, result, null);
		robot.controller.resume();
		robot.tick(100);
	}

	/** The square takes a second before it answers again: taps until a new dialog shows. */
	private static AlertDialog reopenLikeDialog(GameRobot robot, AlertDialog old) {
		// Each poll taps the square again, until the latest dialog is no longer the old one.
		robot.waitFor(() -> {
			T4JTwitterLoginActivityTest.tapSocialSquare(robot);
			return ShadowAlertDialog.getLatestAlertDialog() != old;
		}, 3000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** The social square shows on the menu and levels 9-12 stay blocked, or neither. */
	private static void assertSocialBlocker(GameRobot robot, boolean blocking) {
		boolean shown = false;
		for (BlockerRectangle square : GameRobot.find(robot.shown(), BlockerRectangle.class)) {
			if (square.getBlocker().getType() == LevelBlocker.BlockerType.BLOCKER_SOCIAL) {
				// A square counts as shown only when it is attached, visible and not fully
				// transparent.
				shown |= square.hasParent() && square.isVisible() && square.getAlpha() > 0;
			}
		}
		// describe() supplies the game's state as the message when the check fails.
		assertEquals(robot.describe(), blocking, shown);
		for (int level = 9; level <= 12; level++) {
			LevelState state = robot.tile(level).getLevel();
			assertEquals(robot.describe(), blocking, state.isBlocked());
		}
	}

	private static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
