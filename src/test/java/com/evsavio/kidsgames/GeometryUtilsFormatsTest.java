package com.evsavio.kidsgames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plain text formats of the level files: fields split on a separator, and grids of ints.
 */
@RunWith(RobolectricTestRunner.class)
public class GeometryUtilsFormatsTest {
	@Test
	public void splitKeepsEmptyFieldsAndParseGridReadsRowsOfInts() {
		assertEquals(List.of("1", "", "a b", ""), GeometryUtils.split("1;;a b;", ';'));
		assertEquals(List.of("no separator"), GeometryUtils.split("no separator", ';'));
		assertEquals(List.of(""), GeometryUtils.split("", ';'));

		assertArrayEquals(new int[][] {{0, 1, 2}, {3, 4, 5}}, GeometryUtils.parseGrid("0,1,2|3,4,5", '|', ','));
		assertArrayEquals(new int[][] {{7}, {-8, 9}}, GeometryUtils.parseGrid(" 7|-8, 9", '|', ','));
	}
}
