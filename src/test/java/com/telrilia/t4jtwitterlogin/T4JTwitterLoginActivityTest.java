package com.telrilia.t4jtwitterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.evsavio.kidsgames.LevelBlocker;
import com.evsavio.kidsgames.menu.BlockerRectangle;
import com.evsavio.kidsgames.menu.ScrollHeader;
import com.evsavio.puzzle.GameRobot;
import com.evsavio.utils.socialnetwork.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.entity.sprite.TiledSprite;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in to Twitter from the like dialog: the login activity runs against the stand-in of
 * Twitter's server, its WebView driven as a browser would drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class T4JTwitterLoginActivityTest {
	private GameRobot robot;
	@Rule
	public final GameRobot.Cleanup cleanup = new GameRobot.Cleanup();

	@Test
	public void twitterButtonSignsInThroughTheLoginPageAndLogsOut() throws Exception {
		robot = GameRobot.start();
		AlertDialog dialog = openLikeDialog(robot);
		Button login = dialog.findViewById(R.id.TwitterLoginButton);
		login.performClick();
		IntentForResult started = shadowOf(robot.activity).getNextStartedActivityForResult();
		assertEquals(105, started.requestCode);
		assertEquals(T4JTwitterLoginActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(robot.activity.getString(R.string.twitter_consumer_key), started.intent.getStringExtra("twitter_consumer_key"));
		assertEquals(robot.activity.getString(R.string.twitter_consumer_secret), started.intent.getStringExtra("twitter_consumer_secret"));

		assertEquals(1, logIn(robot, started.intent, false));
		SharedPreferences prefs = robot.activity.getSharedPreferences("twitter_oauth", 0);
		assertTrue(prefs.getString("oauth_token", "").startsWith("1-"));
		assertNotNull(prefs.getString("oauth_token_secret", null));
		assertEquals("Log out", login.getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.TwitterShareButton).getVisibility());
		assertEquals(1, twitterHeaderFrame(robot));

		login.performClick();
		assertFalse(prefs.contains("oauth_token"));
		assertEquals("Log in to Twitter", login.getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.TwitterShareButton).getVisibility());
		assertEquals(0, twitterHeaderFrame(robot));
	}

	@Test
	public void refusedLoginsReturnNoSession() throws Exception {
		robot = GameRobot.start();
		AlertDialog dialog = openLikeDialog(robot);
		Button login = dialog.findViewById(R.id.TwitterLoginButton);
		login.performClick();
		Intent intent = shadowOf(robot.activity).getNextStartedActivityForResult().intent;

		// The server refuses the verifier: result 2, the error logged, nothing stored.
		assertEquals(2, logIn(robot, intent, true));
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("T4JTwitterLogin")) {
			logged |= item.msg.contains("oauth_verifier");
		}
		assertTrue(logged);
		assertFalse(T4JTwitterLoginActivity.isLoggedIn(robot.activity));
		assertEquals("Log in to Twitter", login.getText().toString());
		assertEquals(0, twitterHeaderFrame(robot));
		// Trying again starts over with a request token of its own.
		login.performClick();
		intent = shadowOf(robot.activity).getNextStartedActivityForResult().intent;
		assertEquals(1, logIn(robot, intent, false));
		assertEquals(1, twitterHeaderFrame(robot));

		// No request token without the consumer pair: a toast, and the activity ends with no result.
		ActivityController<T4JTwitterLoginActivity> controller = Robolectric
				.buildActivity(T4JTwitterLoginActivity.class, new Intent(robot.activity, T4JTwitterLoginActivity.class)).setup();
		robot.waitFor(() -> controller.get().isFinishing(), 5000);
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
		controller.pause().stop().destroy();
	}

	/**
	 * Runs the login activity the game started, over the game: waits for the authenticate page in
	 * its WebView, fetches that page, and hands its link to the WebView's client as the WebView does
	 * when the player taps it (with a verifier the server never gave, if refused). Then the game
	 * comes back with the result. Returns the result code.
	 */
	public static int logIn(GameRobot robot, Intent intent, boolean refused) throws Exception {
		robot.controller.pause().stop();
		ActivityController<T4JTwitterLoginActivity> controller = Robolectric.buildActivity(T4JTwitterLoginActivity.class, intent).setup();
		T4JTwitterLoginActivity activity = controller.get();
		WebView webView = activity.findViewById(IdResources.twitter_login_web_view);
		robot.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null, 5000);

		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
		assertEquals(200, page.getResponseCode());
		String html;
		try (InputStream in = page.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
			html = scanner.useDelimiter("\\A").next();
		}
		Matcher link = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
		assertTrue(link.find());
		String callback = link.group(1).replace("&amp;", "&");
		assertTrue(callback.startsWith("x-oauthflow-twitter://twitterlogin?"));
		if (refused) {
			callback = callback.replaceAll("oauth_verifier=[^&]*", "oauth_verifier=refused");
		}
		assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, callback));
		robot.waitFor(activity::isFinishing, 5000);
		int result = shadowOf(activity).getResultCode();
		controller.pause().stop().destroy();

		robot.controller.restart();
		shadowOf(robot.activity).receiveResult(intent, result, null);
		robot.controller.resume();
		robot.tick(50);
		return result;
	}

	public static void tapSocialSquare(GameRobot robot) {
		for (BlockerRectangle square : GameRobot.find(robot.shown(), BlockerRectangle.class)) {
			if (square.getBlocker().getType() == LevelBlocker.BlockerType.BLOCKER_SOCIAL) {
				float[] centre = GameRobot.centre(square, square.getWidth(), square.getHeight());
				robot.tap(robot.shown(), centre[0], centre[1]);
			}
		}
	}

	/** Taps the social blocker's square and returns the like dialog it opens. */
	public static AlertDialog openLikeDialog(GameRobot robot) {
		tapSocialSquare(robot);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog != null && dialog.isShowing());
		return dialog;
	}

	/** Frame of the header's Twitter button: 0 signed out, 1 signed in. */
	private static int twitterHeaderFrame(GameRobot robot) {
		ScrollHeader header = GameRobot.find(robot.shown(), ScrollHeader.class).get(0);
		return ((TiledSprite) header.getChildByIndex(0)).getCurrentTileIndex();
	}
}
