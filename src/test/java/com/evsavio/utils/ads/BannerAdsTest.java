/*
 * Drives the menu banner through its rotation, with shortened timings set in setUp and the full
 * ones put back in tearDown. start() finds the banner LinearLayout and takes its five children:
 * the top close button, the TapIt, AdMob and AppLovin views, and the bottom close button. Each
 * test waits for the banner to go GONE and then VISIBLE, and checks which ad view shows, which
 * screen edge the banner is on and which close button it offers. Load failures are forced through
 * the static failNextLoad flags of the three ad view classes, and setUp clears these flags and the
 * BannerAds unit picks so that no test inherits another's state.
 */
package com.evsavio.utils.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinAdView;
import com.evsavio.puzzle.GameRobot;
import com.evsavio.puzzle.MainActivity;
import com.evsavio.utils.ads.adunit.AdUnit.AdUnitType;
import com.google.android.gms.ads.AdView;
import com.tapit.advertising.c;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The banner on the menu, with its rotation shortened: 0.5 s hidden, 0.5 s to get an ad (0.2 s per
 * unit), 1 s shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {
	private GameRobot robot;
	@Rule
	public final GameRobot.Cleanup cleanup = new GameRobot.Cleanup();
	private LinearLayout banner;
	private View tapIt, admob, appLovin, closeUp, closeDown;

	@Before
	public void setUp() {
		// These timings are static, so they outlive the test; tearDown restores them. A whole 2600
		// ms loop fits well inside the 8000 ms waits below.
		BannerAds.ADS_LOOP_TIME = 2600;
		BannerAds.ADS_DISPLAYED_TIME = 1000;
		BannerAds.ADS_GET_PROCESS_TIME = 600;
		// Clears the units a previous test may have left selected, so each search starts with
		// none.
		BannerAds.mSelectedBannerAdUnit = null;
		BannerAds.mGetNewAdActualBannerAdUnit = null;
		// A flag left true by an earlier test would make that unit's first load fail here.
		c.failNextLoad = false;
		AdView.failNextLoad = false;
		AppLovinAdView.failNextLoad = false;
	}

	@After
	public void tearDown() {
		BannerAds.ADS_LOOP_TIME = 60000;
		BannerAds.ADS_DISPLAYED_TIME = 30000;
		BannerAds.ADS_GET_PROCESS_TIME = 15000;
		// The first test sets a 30 px margin through the position lock; it is reset so that later
		// tests start at 0.
		BannerAds.mBannerMarginTop = 0;
		BannerAds.mBannerMarginBottom = 0;
	}

	@Test
	public void bannerShowsInTurnMovesAndClosesToThePremiumDialog() throws Exception {
		start();
		waitShown();
		assertShowing(tapIt);
		// The starting edge is not fixed; the test only requires that each later show flips to the
		// other edge.
		int first = verticalGravity();
		assertInnerCloseButton(first);
		waitNextShow();
		assertShowing(tapIt);
		assertEquals(first == Gravity.TOP ? Gravity.BOTTOM : Gravity.TOP, verticalGravity());
		assertInnerCloseButton(verticalGravity());

		// locked on this side, the next banner stays here instead of moving across
		int side = verticalGravity();
		BannerAds ads = bannerAds();
		// Locking the banner to its current edge and setting a margin must stop the flip on the
		// next show.
		if (side == Gravity.TOP) {
			ads.setBannerTopPosition();
			ads.setBannerTopMargin(30);
		} else {
			ads.setBannerBottomPosition();
			ads.setBannerBottomMargin(30);
		}
		waitNextShow();
		assertEquals(side, verticalGravity());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(30, side == Gravity.TOP ? params.topMargin : params.bottomMargin);

		// The inner button is the one facing the screen: closeDown when the banner is at the top,
		// closeUp when it is at the bottom.
		View close = side == Gravity.TOP ? closeDown : closeUp;
		close.performClick();
		robot.tick(16);
		assertEquals(View.GONE, banner.getVisibility());
		// The first close only hides the banner; no dialog opens.
		assertNull(ShadowDialog.getLatestDialog());
		// building the dialog takes a while here: the next banner stays up meanwhile
		BannerAds.ADS_DISPLAYED_TIME = 20000;
		waitShown();
		close.performClick();
		robot.tick(16);
		assertEquals(View.GONE, banner.getVisibility());
		// The second close, on a banner held up for 20 s, opens the premium dialog with the
		// upgrade text.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(robot.activity.getString(R.string.dialog_upgrade_levels),
				((TextView) dialog.findViewById(R.id.premiumTextView)).getText().toString());
	}

	@Test
	public void bannerFallsBackThroughTapItAdmobAppLovin() {
		start();
		waitShown();
		assertShowing(tapIt);

		// Only TapIt's next load fails, so the search falls through to AdMob for this turn.
		c.failNextLoad = true;
		waitNextShow();
		assertShowing(admob);

		c.failNextLoad = true;
		AdView.failNextLoad = true;
		waitNextShow();
		assertShowing(appLovin);

		// TapIt never answers: AdMob is tried once TapIt's 200 ms are up
		stepUntilTried(AdUnitType.TAPIT_BANNER);
		((c) tapIt).setListener(null);
		// 150 ms is still within TapIt's 200 ms, so TapIt is still the unit being tried; after
		// another 100 ms (250 ms in all) the search has moved on to AdMob.
		robot.tick(150);
		assertEquals(AdUnitType.TAPIT_BANNER, BannerAds.mGetNewAdActualBannerAdUnit.getAdUnitType());
		robot.tick(100);
		assertEquals(AdUnitType.ADMOB_BANNER, BannerAds.mGetNewAdActualBannerAdUnit.getAdUnitType());
		waitShown();
		assertShowing(admob);

		// no unit has an ad: no banner this turn; the next search starts over at TapIt
		c.failNextLoad = true;
		AdView.failNextLoad = true;
		AppLovinAdView.failNextLoad = true;
		// The AppLovin flag reading false again shows that its failing load was used up, and GONE
		// shows that no unit was left to show.
		robot.waitFor(() -> !AppLovinAdView.failNextLoad && banner.getVisibility() == View.GONE, 5000);
		// For 1.5 s, about the rest of the cycle, no banner may appear.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			robot.tick(16);
			assertEquals(View.GONE, banner.getVisibility());
		}
		assertNull(BannerAds.mSelectedBannerAdUnit);
		waitShown();
		assertShowing(tapIt);
	}

	private void start() {
		robot = GameRobot.start();
		ViewGroup content = robot.activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			// Identifies the banner by its second child being the TapIt view; if several match,
			// the last one is kept.
			if (child instanceof LinearLayout && ((LinearLayout) child).getChildAt(1) instanceof c) {
				banner = (LinearLayout) child;
			}
		}
		closeUp = banner.getChildAt(0);
		tapIt = banner.getChildAt(1);
		admob = banner.getChildAt(2);
		appLovin = banner.getChildAt(3);
		closeDown = banner.getChildAt(4);
	}

	private BannerAds bannerAds() throws Exception {
		// Reads the activity's private bannerAds field to reach the position and margin setters.
		Field field = MainActivity.class.getDeclaredField("bannerAds");
		field.setAccessible(true);
		return (BannerAds) field.get(robot.activity);
	}

	private void waitShown() {
		robot.waitFor(() -> banner.getVisibility() == View.VISIBLE, 8000);
	}

	private void waitNextShow() {
		// Waits for GONE first, so that a banner still up from the previous turn is not taken as
		// the next one.
		robot.waitFor(() -> banner.getVisibility() == View.GONE, 8000);
		waitShown();
	}

	private void assertShowing(View unit) {
		// Exactly the given ad view is visible and the other two are GONE.
		for (View view : new View[] {tapIt, admob, appLovin}) {
			assertEquals(view == unit ? View.VISIBLE : View.GONE, view.getVisibility());
		}
	}

	private int verticalGravity() {
		// Masking drops the horizontal bits, leaving only TOP or BOTTOM for comparison.
		return ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
	}

	/** The close button on the screen side of the banner: below it at the top, above it at the bottom. */
	private void assertInnerCloseButton(int gravity) {
		assertEquals(gravity == Gravity.TOP ? View.VISIBLE : View.GONE, closeDown.getVisibility());
		assertEquals(gravity == Gravity.TOP ? View.GONE : View.VISIBLE, closeUp.getVisibility());
	}

	/** Runs the main thread's work one message at a time until the search has asked this unit for an ad. */
	private void stepUntilTried(AdUnitType type) {
		long end = System.currentTimeMillis() + 8000;
		// Running one main-looper task at a time stops the test as soon as TapIt is asked, before
		// its answer can be handled, so its listener can still be removed.
		while (BannerAds.mGetNewAdActualBannerAdUnit.getAdUnitType() != type) {
			assertTrue("the search did not reach " + type, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).runOneTask();
			try {
				// The 1 ms pause lets the wall clock advance between tasks, and the 8000 ms limit
				// depends on that clock.
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
