/*
 * Checks the lock flags and listener calls that follow completions of LevelState objects. The list
 * is added as a listener on each level, so a level's completion reaches the list, which unlocks
 * the next unblocked level and forwards the events to its own listeners.
 */
package com.evsavio.kidsgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsavio.puzzle.GameRobot;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelListTest {

	/**
	 * Records each callback as a word and the level number, so a test can compare the whole order
	 * of calls as one string.
	 */
	static class Events implements LevelListener {
		final List<String> heard = new ArrayList<String>();

		@Override
		public void onBeforeCompletion(LevelState level) {
			heard.add("first " + level.getLevel());
		}

		@Override
		public void onLevelCompleted(LevelState level) {
			heard.add("done " + level.getLevel());
		}

		@Override
		public void onLevelUnlocked(LevelState level) {
			heard.add("unlocked " + level.getLevel());
		}
	}

	@Test
	public void completionUnlocksTheNextUnblockedLevelOnly() {
		GameRobot robot = GameRobot.start();
		LevelList list = new LevelList(robot.activity);
		for (int n = 1; n <= 6; n++) {
			LevelState level = new LevelState(n, "level " + n);
			// With 2 and 3 blocked, completing level 1 has to skip to 4.
			level.setBlocked(n == 2 || n == 3);
			level.addListener(list);
			list.add(level);
		}
		Events events = new Events();
		list.addLevelListener(events);
		list.get(0).setLocked(false);

		list.get(0).setCompletedNow(3, 20, false);
		assertFalse(list.get(3).isLocked());
		assertTrue(list.get(3).isRecentlyUnlocked());
		assertTrue(list.get(1).isLocked() && list.get(2).isLocked() && list.get(4).isLocked());
		assertTrue(list.get(4).isNextToUnlock());
		assertEquals("[first 1, unlocked 4, done 1]", events.heard.toString());

		list.get(4).setLocked(false);
		list.get(3).setCompletedNow(3, 20, false);
		// Level 5 was opened by hand, so completing 4 unlocks nothing and 6 only becomes the next
		// in line.
		assertTrue(list.get(5).isLocked());
		assertTrue(list.get(5).isNextToUnlock());
		assertEquals("[first 1, unlocked 4, done 1, first 4, done 4]", events.heard.toString());
		robot.finish();
	}

	@Test
	public void repeatCompletionsKeepTheBestTimeAndItsAward() {
		LevelState level = new LevelState(1, "one");
		Events events = new Events();
		level.addListener(events);

		// A slower run with a higher award keeps the award of the best time, 2 at 50, and only the
		// last award takes the 3.
		level.setCompletedNow(2, 50, false);
		level.setCompletedNow(3, 60, false);
		assertEquals(2, level.getAward());
		assertEquals(3, level.getLastAward());
		assertEquals(50, level.getBestTime());

		// Passing true raises the award to 3 while the best time stays 50.
		level.setCompletedNow(3, 70, true);
		assertEquals(3, level.getAward());
		assertEquals(50, level.getBestTime());

		level.setCompletedNow(1, 40, false);
		level.setCompletedNow(2, 40, false);
		assertEquals(1, level.getAward());
		assertEquals(40, level.getBestTime());
		assertEquals("[first 1, done 1, done 1, done 1, done 1, done 1]", events.heard.toString());
	}
}
