/*
 * Keeps the list of user-made puzzles in the file custom_puzzles_list.dat, one semicolon-separated
 * line per puzzle. loadCustomPuzzles parses each line with at least four fields into an unlocked,
 * uncompleted PuzzleLevel. addCustomPuzzle appends a line, and removeCustomPuzzle reads the file
 * and rewrites it without the matching line; both write through writeFile. All three use the same
 * file name, so the format written here must stay in step with the parser.
 */
package com.evsavio.puzzle.custompuzzles;

import android.content.Context;

import com.evsavio.kidsgames.FileLineReader;
import com.evsavio.kidsgames.GeometryUtils;
import com.evsavio.puzzle.PuzzleLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CustomPuzzleLoader {
	private final static String tag = CustomPuzzleLoader.class.getSimpleName();

	/**
	 * Returns an empty list when the file cannot be opened. Lines with fewer than four fields are
	 * skipped without error.
	 */
	public static List<PuzzleLevel> loadCustomPuzzles(Context context) {

		List<PuzzleLevel> levels = new ArrayList<PuzzleLevel>();

		com.evsavio.kidsgames.FileLineReader fileReader = new FileLineReader(
				context);

		// Open the data file
		if (!fileReader.open("custom_puzzles_list.dat")) {
			return levels;
		}

		// Read lines
		for (;;) {
			String line = fileReader.readLine();
			if (line == null) {
				break;
			}

			// File format is:

			// (int)Level_ID
			// (string)Filename
			// (int)Width
			// (int)Height
			// (string)Row Coords (optional)
			// (string)Col Coords (optional)

			List<String> levelData = GeometryUtils.split(line, ';');

			// Example: "12;pic.png;3;3" gives level 12 with width 3, height 3 and no division
			// grids. Note that the PuzzleLevel constructor takes height before width. A
			// non-numeric ID or size makes parseInt throw NumberFormatException, which is not
			// caught here.
			if (levelData.size() >= 4) {
				int ID = Integer.parseInt(levelData.get(0));
				String filename = levelData.get(1);
				int width = Integer.parseInt(levelData.get(2));
				int height = Integer.parseInt(levelData.get(3));
				PuzzleLevel linelevel = new PuzzleLevel(ID,
						height, width, filename);
				linelevel.setCompleted(false);
				linelevel.setLocked(false);

				// Division grids are set only when both the row and column fields are present.
				// Each is parsed with '|' and ',' as its two separators.
				if (levelData.size() >= 6) {
					linelevel.setRowDivisions(GeometryUtils.parseGrid(
							levelData.get(4), '|', ','));
					linelevel.setColumnDivisions(GeometryUtils.parseGrid(
							levelData.get(5), '|', ','));
				}

				levels.add(linelevel);
			}
		}
		fileReader.close();
		return levels;
	}

	/**
	 * Appends one puzzle line in the format loadCustomPuzzles reads.
	 */
	public static void addCustomPuzzle(Context context, int ID, String filename, int width,
			int height) {
		// Only the four required fields are written, so the loader's division branch is not taken
		// for these lines.
		writeFile(context, ID + ";" + filename + ";" + width + ";" + height + "\n",
				Context.MODE_APPEND);
	}

	/**
	 * Rewrites the data file without the line of this puzzle ID.
	 */
	public static void removeCustomPuzzle(Context context, int ID) {
		StringBuilder kept = new StringBuilder();
		FileLineReader fileReader = new FileLineReader(context);
		if (fileReader.open("custom_puzzles_list.dat")) {
			for (String line = fileReader.readLine(); line != null; line = fileReader.readLine()) {
				// The prefix includes the ';' so that removing ID 1 does not also drop the line of
				// ID 12, because "12;" does not start with "1;".
				if (!line.startsWith(ID + ";")) {
					kept.append(line).append('\n');
				}
			}
			fileReader.close();
		}
		// MODE_PRIVATE replaces the file, so it ends up holding just the kept lines. If the file
		// could not be opened, nothing is kept and the rewrite leaves the file with no lines.
		writeFile(context, kept.toString(), Context.MODE_PRIVATE);
	}

	/**
	 * Opens the data file in the given mode, append or replace, and writes the text with the
	 * platform default charset. An IOException is printed and swallowed, so callers cannot tell
	 * whether the write happened.
	 */
	private static void writeFile(Context context, String text, int mode) {
		try {
			FileOutputStream out = context.openFileOutput("custom_puzzles_list.dat", mode);
			out.write(text.getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
