/*
 * Builds a SaveData by hand, then checks its preference-style encodings and that its own bytes
 * read back into the same entries.
 */
package com.evsavio.kidsgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The save's own encodings: the preference line of awards and times, the blocked list, and the
 * bytes it round-trips through.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {
	@Test
	public void encodesAwardsTimesAndBlocksAndReadsItsOwnBytesBack() {
		SaveData data = new SaveData();
		data.setLevelAward("3", 2);
		data.setLevelTime("3", 45);
		data.setLevelAward("9", 1);
		data.setLevelTime("7", -5);
		data.setLevelAward("5", 2);
		data.setLevelAward("5", 0);
		data.blockLevel("0");

		// Level 9 has an award but no time, so its time is Integer.MAX_VALUE; level 7's time of -5
		// is kept as 0 with award -1; level 5, reset to award 0, drops out; the empty entry comes
		// from the leading separator.
		assertEquals(new HashSet<String>(Arrays.asList("", "3,2,45", "9,1," + Integer.MAX_VALUE, "7,-1,0")),
				entries(data));
		assertEquals(":0", data.encodeBlockedLevels());

		SaveData read = new SaveData(data.toBytes());
		assertEquals(entries(data), entries(read));
		assertEquals(1, read.getLevelBlock("0"));

		try {
			new SaveData("{\"version\":\"1.0\",\"levelAwards\":{\"3\":2}}".getBytes());
			fail("another version is read");
		} catch (RuntimeException expected) {
			assertTrue(expected.getMessage().contains("1.0"));
		}
	}

	private static HashSet<String> entries(SaveData data) {
		return new HashSet<String>(Arrays.asList(data.encodeLevelAwards().split(":")));
	}
}
