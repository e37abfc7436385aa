package com.evsavio.kidsgames;

import android.app.Activity;
import android.graphics.Point;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.andengine.entity.shape.IAreaShape;

/**
 * Static helpers for sizes, distances and the plain text formats the games read.
 */
public class GeometryUtils {

	/**
	 * Full display size, system bars included, as immersive mode shows it.
	 */
	public static Point getScreenSizeApi19(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getRealSize(size);
		return size;
	}

	/**
	 * Display size available to the application.
	 */
	public static Point getScreenSizeLegacy(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Local time down to the millisecond, safe for file names: 20240131_235959_999.
	 */
	public static String getTimestamp() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
	}

	/**
	 * Fields between separators, empty ones included: "a;;b" gives "a", "", "b".
	 */
	public static List<String> split(String text, char separator) {
		List<String> fields = new ArrayList<String>();
		int start = 0;
		int end;
		while ((end = text.indexOf(separator, start)) >= 0) {
			fields.add(text.substring(start, end));
			start = end + 1;
		}
		fields.add(text.substring(start));
		return fields;
	}

	/**
	 * Rows of ints: "1,2|3,4" with '|' and ',' gives {{1, 2}, {3, 4}}.
	 */
	public static int[][] parseGrid(String text, char rowSeparator, char columnSeparator) {
		List<String> rows = split(text, rowSeparator);
		int[][] grid = new int[rows.size()][];
		for (int y = 0; y < rows.size(); y++) {
			List<String> values = split(rows.get(y), columnSeparator);
			grid[y] = new int[values.size()];
			for (int x = 0; x < values.size(); x++) {
				grid[y][x] = Integer.parseInt(values.get(x).trim());
			}
		}
		return grid;
	}

	/**
	 * Uniform scale that fits shape inside container, from their unscaled sizes.
	 */
	public static float computeScale(IAreaShape container, IAreaShape shape) {
		return Math.min(container.getWidth() / shape.getWidth(), container.getHeight() / shape.getHeight());
	}

	/**
	 * Seconds for a move of value units at reference units per second: 320 at 1280 gives 0.25.
	 */
	public static float scaleToReference(float value, int reference) {
		return value / reference;
	}
}
