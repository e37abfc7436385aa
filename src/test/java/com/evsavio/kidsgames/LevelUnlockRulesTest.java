package com.evsavio.kidsgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.evsavio.kidsgames.LevelBlocker.BlockerType;
import com.evsavio.puzzle.MainActivity;
import com.evsavio.puzzle.animal.baby.kids.free.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * How LevelList applies saved progress around blocked levels, what it saves, and how resolving a
 * blocker lets its levels into the unlock chain.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelUnlockRulesTest {
	private MainActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).create().get();
	}

	/** Levels 1..count in a list that hears them, as the menu builds it. */
	private LevelList levels(int count) {
		LevelList list = new LevelList(activity);
		for (int n = 1; n <= count; n++) {
			LevelState level = new LevelState(n, "level" + n);
			level.addListener(list);
			list.add(level);
		}
		return list;
	}

	private LevelBlocker block(LevelList list, int id, int... numbers) {
		ArrayList<LevelState> blocked = new ArrayList<LevelState>();
		for (int n : numbers) {
			blocked.add(list.getLevelById(n));
		}
		return new LevelBlocker(activity, id, list, blocked, BlockerType.BLOCKER_SOCIAL);
	}

	private static void assertLocked(LevelList list, Integer... locked) {
		for (LevelState level : list) {
			assertEquals("level " + level.getLevel() + " locked", Arrays.asList(locked).contains(level.getLevel()), level.isLocked());
		}
	}

	private String saved(int key) {
		return PreferenceManager.getDefaultSharedPreferences(activity).getString(activity.getString(key), null);
	}

	@Test
	public void loadingSavedProgressUnlocksPastBlockedLevels() {
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString(activity.getString(R.string.saved_completed_levels), ":1,3,10:3,2,20").commit();
		LevelList list = levels(8);
		block(list, 0, 4, 5);
		list.loadLevels();

		// 1 is always open; completed 1 opens 2; completed 3 opens 6, past the blocked 4 and 5.
		assertLocked(list, 4, 5, 7, 8);
		assertEquals(2, list.getLevelById(3).getAward());
		assertEquals(20, list.getLevelById(3).getBestTime());
		assertFalse(list.getLevelById(2).isCompleted());
		for (LevelState level : list) {
			assertEquals("level " + level.getLevel(), level.getLevel() == 7, level.isNextToUnlock() && level.isLocked());
		}
	}

	@Test
	public void resolvedBlockersLetTheirLevelsIntoTheUnlockChain() {
		LevelList list = levels(7);
		LevelBlocker social = block(list, 0, 3, 4);
		LevelBlocker premium = block(list, 1, 6, 7);
		list.loadLevels();
		list.getLevelById(1).setCompletedNow(2, 30, false);
		assertLocked(list, 3, 4, 5, 6, 7);

		// Resolved partly, a blocker opens its first level only once every level below is done.
		premium.resolve(false);
		assertLocked(list, 3, 4, 5, 6, 7);
		assertFalse(list.getLevelById(6).isBlocked());
		assertEquals(":1", saved(R.string.saved_disabled_blockers));

		list.getLevelById(2).setCompletedNow(3, 40, false);
		assertLocked(list, 3, 4, 6, 7);
		assertEquals(":1,2,30:2,3,40", saved(R.string.saved_completed_levels));

		// Resolved fully, it opens all its levels at once.
		social.resolve(true);
		assertLocked(list, 6, 7);
		assertTrue(list.getLevelById(3).isRecentlyUnlocked() && list.getLevelById(4).isRecentlyUnlocked());
		assertEquals(":1:0", saved(R.string.saved_disabled_blockers));

		// A resolved blocker's levels are next in line again.
		list.getLevelById(5).setCompletedNow(3, 50, false);
		assertLocked(list, 7);
		assertTrue(list.getLevelById(7).isNextToUnlock());
	}
}
