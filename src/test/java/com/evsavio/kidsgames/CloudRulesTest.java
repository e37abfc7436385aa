package com.evsavio.kidsgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.preference.PreferenceManager;

import com.evsavio.puzzle.GameRobot;
import com.evsavio.puzzle.animal.baby.kids.free.R;
import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules under the cloud save: how two saves merge, which save versions are read, and where
 * each status of a load leads.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRulesTest {
	@Rule
	public final GameRobot.Cleanup cleanup = new GameRobot.Cleanup();

	@Test
	public void saveDataMergeKeepsTheBestOfBoth() throws Exception {
		SaveData mine = new SaveData("{\"version\":\"1.1\",\"levelAwards\":{\"1\":1,\"2\":3},\"levelTimes\":{\"1\":50,\"2\":20},\"levelBlocks\":{\"0\":1}}".getBytes());
		SaveData theirs = new SaveData("{\"version\":\"1.1\",\"levelAwards\":{\"1\":3,\"2\":1,\"4\":2},\"levelTimes\":{\"1\":70,\"2\":10,\"5\":15},\"levelBlocks\":{\"1\":1}}".getBytes());
		SaveData merged = new SaveData(mine.merge(theirs).toBytes());

		assertEquals(3, merged.getLevelAward("1"));
		assertEquals(3, merged.getLevelAward("2"));
		assertEquals(2, merged.getLevelAward("4"));
		assertEquals(50, merged.getLevelTime("1"));
		assertEquals(10, merged.getLevelTime("2"));
		assertEquals(15, merged.getLevelTime("5"));
		assertEquals(1, merged.getLevelBlock("0"));
		assertEquals(1, merged.getLevelBlock("1"));
		assertEquals(1, mine.getLevelAward("1"));
		assertEquals(0, mine.getLevelAward("4"));

		// A save without its version, or broken text, is refused; nothing at all is an empty save.
		for (String bad : new String[] {"{\"levelAwards\":{}}", "{\"version\":"}) {
			try {
				new SaveData(bad.getBytes());
				fail(bad);
			} catch (RuntimeException expected) {
			}
		}
		assertEquals("{\"version\":\"1.1\"}", new SaveData(" ".getBytes()).toString());
	}

	/** A load's answer: loaded, or a conflict when it has server data. */
	static class Answer implements AppStateManager.StateResult, AppStateManager.StateLoadedResult,
			AppStateManager.StateConflictResult {
		final int code;
		final byte[] local;
		final byte[] server;

		Answer(int code, String local, String server) {
			this.code = code;
			this.local = local == null ? null : local.getBytes();
			this.server = server == null ? null : server.getBytes();
		}

		@Override
		public AppStateManager.StateConflictResult getConflictResult() {
			return server != null ? this : null;
		}

		@Override
		public AppStateManager.StateLoadedResult getLoadedResult() {
			return server == null ? this : null;
		}

		@Override
		public int getStateKey() {
			return 0;
		}

		@Override
		public String getResolvedVersion() {
			return "1";
		}

		@Override
		public byte[] getLocalData() {
			return local;
		}

		@Override
		public byte[] getServerData() {
			return server;
		}

		@Override
		public Status getStatus() {
			return new Status(code);
		}

		@Override
		public void release() {
		}
	}

	@Test
	public void eachLoadStatusGoesItsOwnWay() throws Exception {
		GameRobot robot = GameRobot.start();
		KidsGamesCloud cloud = robot.activity.getKidsGamesCloud();
		robot.waitFor(() -> cloud.loadedFromCloud, 5000);
		final int[] heard = {0, 0};
		cloud.addCloudListener(new CloudListener() {
			@Override
			public void onCloudSignedIn(KidsGamesCloud c) {
				heard[0]++;
			}

			@Override
			public void onCloudDataChanged(KidsGamesCloud c) {
				heard[1]++;
			}
		});
		cloud.loadedFromCloud = false;

		// Servers out of reach, or an unknown error: nothing changes and the next sign-in loads.
		for (int code : new int[] {3, 4, 7}) {
			cloud.resultCallback.onResult(new Answer(code, null, null));
		}
		assertEquals(0, heard[1]);
		assertFalse(cloud.loadedFromCloud);

		// A reconnect signs in again, and that sign-in loads.
		AppStateManager.states.put(0, "{\"version\":\"1.1\",\"levelAwards\":{\"6\":2}}".getBytes());
		cloud.resultCallback.onResult(new Answer(2, null, null));
		robot.tick(200);
		assertEquals(1, heard[0]);
		assertEquals(1, heard[1]);
		assertTrue(cloud.loadedFromCloud);
		String completed = PreferenceManager.getDefaultSharedPreferences(robot.activity)
				.getString(robot.activity.getString(R.string.saved_completed_levels), "");
		assertTrue(completed, completed.contains(":6,2"));

		// A key never saved only tells the listeners.
		cloud.loadedFromCloud = false;
		cloud.resultCallback.onResult(new Answer(2002, null, null));
		assertEquals(2, heard[1]);
		assertTrue(cloud.loadedFromCloud);

		// A conflict goes back at once as the union of both sides, each item merged by its own rule.
		cloud.resultCallback.onResult(new Answer(0,
				"{\"version\":\"1.1\",\"levelAwards\":{\"1\":3},\"puzzleSaveGame\":{\"version\":\"1.1\",\"completedLevels\":4}}",
				"{\"version\":\"1.1\",\"levelAwards\":{\"2\":2},\"puzzleSaveGame\":{\"version\":\"1.1\",\"completedLevels\":9}}"));
		JSONObject sent = new JSONObject(new String(AppStateManager.states.get(0)));
		assertEquals(3, sent.getJSONObject("levelAwards").getInt("1"));
		assertEquals(2, sent.getJSONObject("levelAwards").getInt("2"));
		assertEquals(9, sent.getJSONObject("puzzleSaveGame").getInt("completedLevels"));
	}
}
