/*
 * Checks SavedPreferences against the preference strings it writes. Completed levels go out as
 * ":id,award,time" entries and are read back into fresh LevelState lists, blockers are written as
 * ":id" entries, and getJsonData builds the cloud JSON from whatever the keys hold. The second
 * test replays a cloud load, in which this device's data is merged with server bytes through
 * unionBetween and written back with setData.
 */
package com.evsavio.kidsgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evsavio.puzzle.MainActivity;
import com.evsavio.puzzle.animal.baby.kids.free.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The two preference keys of SavedPreferences: completed levels (with awards and times, or ids
 * only) and resolved blockers, and how cloud data replaces them.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedPreferencesTest {
	private MainActivity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).create().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	/**
	 * Fresh levels numbered from 1, so list index i holds level i + 1.
	 */
	private static ArrayList<LevelState> levels(int count) {
		ArrayList<LevelState> levels = new ArrayList<LevelState>();
		for (int n = 1; n <= count; n++) {
			levels.add(new LevelState(n, "level" + n));
		}
		return levels;
	}

	private String saved(int key) {
		return prefs.getString(activity.getString(key), null);
	}

	@Test
	public void completedLevelsAreSavedAndReadInBothFormats() throws Exception {
		SavedPreferences saved = new SavedPreferences(activity);
		ArrayList<LevelState> played = levels(4);
		played.get(0).setCompletedNow(3, 40, false);
		played.get(2).setCompletedNow(2, 75, false);
		saved.saveCompletedLevels(played);
		// Only completed levels are written, in list order: level 1 with award 3 and time 40,
		// level 3 with 2 and 75.
		assertEquals(":1,3,40:3,2,75", saved(R.string.saved_completed_levels));

		ArrayList<LevelState> loaded = levels(4);
		saved.loadCompletedLevels(loaded);
		for (int i = 0; i < 4; i++) {
			assertEquals(played.get(i).isCompleted(), loaded.get(i).isCompleted());
			// Award and best time must also match for the levels never completed, not only for the
			// completed ones.
			assertEquals(played.get(i).getAward(), loaded.get(i).getAward());
			assertEquals(played.get(i).getBestTime(), loaded.get(i).getBestTime());
		}

		// The older format holds ids only: full award, and no time yet.
		prefs.edit().putString(activity.getString(R.string.saved_completed_levels), ":2:4").commit();
		loaded = levels(4);
		saved.loadCompletedLevels(loaded);
		assertFalse(loaded.get(0).isCompleted());
		assertTrue(loaded.get(3).isCompleted());
		assertEquals(3, loaded.get(3).getAward());
		assertEquals(Integer.MAX_VALUE, loaded.get(3).getBestTime());

		// What earlier sessions stored, in either format, is part of the data sent to the cloud.
		prefs.edit().putString(activity.getString(R.string.saved_disabled_blockers), ":1").commit();
		// Each read uses a new instance over the edited keys: ":2:4" gives level 4 award 3, and
		// ":1" gives blocker 1 the value 1.
		JSONObject data = new SavedPreferences(activity).getJsonData();
		assertEquals(3, data.getJSONObject("levelAwards").getInt("4"));
		assertEquals(1, data.getJSONObject("levelBlocks").getInt("1"));
		prefs.edit().putString(activity.getString(R.string.saved_completed_levels), ":1,2,40").commit();
		data = new SavedPreferences(activity).getJsonData();
		assertEquals(2, data.getJSONObject("levelAwards").getInt("1"));
		assertEquals(40, data.getJSONObject("levelTimes").getInt("1"));
	}

	@Test
	public void blockersAreSavedOnceAndCloudDataIsMergedIntoBothKeys() throws Exception {
		SavedPreferences saved = new SavedPreferences(activity);
		assertTrue(saved.getDisabledBlockers().isEmpty());
		saved.saveDisabledBlocker(0);
		// Saving blocker 0 a second time leaves the key at ":0", with no repeated entry.
		saved.saveDisabledBlocker(0);
		assertEquals(":0", saved(R.string.saved_disabled_blockers));
		ArrayList<LevelState> played = levels(5);
		played.get(1).setCompletedNow(1, 30, false);
		saved.saveCompletedLevels(played);

		// As a cloud load does it: this device's data merged with the server's replaces both keys.
		byte[] server = "{\"version\":\"1.1\",\"levelAwards\":{\"2\":3,\"5\":2},\"levelTimes\":{\"2\":45,\"5\":12},\"levelBlocks\":{\"1\":1}}".getBytes();
		// The merge works item by item: level 2 has award 1 and time 30 here and 3 and 45 on the
		// server, and keeps award 3 with time 30; level 5 and blocker 1 come from the server
		// alone.
		saved.setData(saved.unionBetween(saved.getData(), server));
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 1)), new HashSet<Integer>(saved.getDisabledBlockers()));
		ArrayList<LevelState> loaded = levels(5);
		saved.loadCompletedLevels(loaded);
		for (LevelState level : loaded) {
			assertEquals(level.getLevel() == 2 || level.getLevel() == 5, level.isCompleted());
		}
		assertEquals(3, loaded.get(1).getAward());
		assertEquals(30, loaded.get(1).getBestTime());
		assertEquals(2, loaded.get(4).getAward());
		assertEquals(12, loaded.get(4).getBestTime());
	}
}
