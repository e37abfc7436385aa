/*
 * Tests CustomPuzzleLoader against the app's private file custom_puzzles_list.dat. The first test
 * writes the lines by hand and reads them back. The second fills the file with addCustomPuzzle and
 * empties it with removeCustomPuzzle. By the assertions, a line holds an ID, a picture URI,
 * columns and rows separated by semicolons, then optional row and column grids.
 */
package com.evsavio.puzzle.custompuzzles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evsavio.puzzle.PuzzleLevel;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The custom puzzles file: lines read back as puzzles, lines added, and lines removed by ID.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomPuzzleLoaderTest {
	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void readsWholeLinesWithTheirGridsAndSkipsShortOnes() throws Exception {
		// No file yet gives an empty list.
		assertTrue(CustomPuzzleLoader.loadCustomPuzzles(context).isEmpty());

		FileOutputStream out = context.openFileOutput("custom_puzzles_list.dat", Context.MODE_PRIVATE);
		// The three-field line and the blank line are skipped, leaving puzzles 1, 3 and 4.
		out.write(("1;file:///a.jpg;4;2\n"
				+ "2;file:///b.jpg;3\n"
				+ "\n"
				+ "3;file:///c.jpg;2;2;0|1\n"
				+ "4;file:///d.jpg;2;2;0|1;1,0\n").getBytes());
		out.close();
		List<PuzzleLevel> puzzles = CustomPuzzleLoader.loadCustomPuzzles(context);

		assertEquals(3, puzzles.size());
		PuzzleLevel wide = puzzles.get(0);
		assertEquals(1, wide.getLevel());
		assertEquals("file:///a.jpg", wide.getName());
		// Width is the number of columns, height the number of rows.
		assertEquals(4, wide.getColumns());
		assertEquals(2, wide.getRows());
		assertFalse(wide.isLocked());
		assertFalse(wide.isCompleted());
		// With no grid fields there are no divisions.
		assertNull(wide.getRowDivisions());
		// A row grid without its column grid is ignored.
		assertEquals(3, puzzles.get(1).getLevel());
		assertNull(puzzles.get(1).getRowDivisions());
		// "0|1" gives {{0},{1}} and "1,0" gives {{1,0}}: "|" splits a grid's rows and "," splits
		// the values in a row.
		assertArrayEquals(new int[][] {{0}, {1}}, puzzles.get(2).getRowDivisions());
		assertArrayEquals(new int[][] {{1, 0}}, puzzles.get(2).getColumnDivisions());
	}

	@Test
	public void removingAPuzzleKeepsTheOthersWhoseIdsStartAlike() throws Exception {
		// IDs 10 and 11 begin with "1", so removing 1 must match the whole ID.
		CustomPuzzleLoader.addCustomPuzzle(context, 1, "file:///one.jpg", 3, 3);
		CustomPuzzleLoader.addCustomPuzzle(context, 10, "file:///ten.jpg", 3, 3);
		CustomPuzzleLoader.addCustomPuzzle(context, 11, "file:///eleven.jpg", 3, 3);

		CustomPuzzleLoader.removeCustomPuzzle(context, 1);
		List<PuzzleLevel> puzzles = CustomPuzzleLoader.loadCustomPuzzles(context);
		assertEquals(2, puzzles.size());
		// The puzzles left keep the order they were added in.
		assertEquals(10, puzzles.get(0).getLevel());
		assertEquals("file:///eleven.jpg", puzzles.get(1).getName());
		assertEquals(3, puzzles.get(1).getRows());

		CustomPuzzleLoader.removeCustomPuzzle(context, 11);
		CustomPuzzleLoader.removeCustomPuzzle(context, 10);
		assertTrue(CustomPuzzleLoader.loadCustomPuzzles(context).isEmpty());
	}
}
