/*
 * Keeps per-level awards, best times and block markers in three maps keyed by level name, and
 * converts them to and from a versioned JSON document held as bytes. Loading through the
 * constructor or setData replaces all current data and rejects any document whose version is not
 * "1.1". merge builds a new record that keeps the higher award, the lower time and any block from
 * either side. The encode methods render the same maps as colon-separated strings.
 */
package com.evsavio.kidsgames;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveData {
	private static boolean DEBUG = false;
	private static String TAG = "[COLD-KID-SaveGame]";

	/**
	 * setLevelAward only ever stores positive awards, but loadJson copies values unchanged, so
	 * after a load these maps may hold zero or negative numbers.
	 */
	Map<String, Integer> levelAwards = new HashMap<String, Integer>();
	Map<String, Integer> levelTimes = new HashMap<String, Integer>();
	/**
	 * A level counts as blocked when it has a non-zero value here; absent keys read as 0.
	 */
	Map<String, Integer> levelBlocks = new HashMap<String, Integer>();

	public SaveData() {}

	/**
	 * A null array leaves every map empty; malformed JSON or a wrong version throws
	 * RuntimeException from loadJson.
	 */
	public SaveData(byte[] initData) {
		if (DEBUG)
			Log.d(TAG, "SaveGame("+ new String(initData) +")");

		if (initData != null)
			loadJson(new String(initData));
	}

	/*
	 * Stores the time for a level; negative times are stored as 0.
	 */
	public void setLevelTime(final String level, int time) {
		if (DEBUG) 
			Log.d(TAG, "setLevelTime("+level+", "+time+")");

		// Negative times are clamped, so -5 is stored as 0.
		if (time < 0) time = 0;
		if (time > Integer.MAX_VALUE) time = Integer.MAX_VALUE;
		levelTimes.put(level, time);
		
		if (DEBUG) Log.v(TAG, "status: "+toString());
	}

	/*
	 * Encode level award and time data into a colon-delimited string.
	 */
	public String encodeLevelAwards() {
		// Appends ":name,award,time" per level in HashMap order. Award holders come first, with
		// Integer.MAX_VALUE when they have no time; time-only levels follow with award -1. For
		// example, awards {a:2} and times {a:30, b:45} give ":a,2,30:b,-1,45".
		String levelsStr = "";
		for (String level : levelAwards.keySet()) {
			String time;
			if (levelTimes.containsKey(level)) {
				time = ""+ levelTimes.get(level);
			} else {
				time = ""+ Integer.MAX_VALUE;
			}
			String award = ""+ levelAwards.get(level);
			levelsStr += ":"+ level +","+ award +","+ time;
		}
		for (String level : levelTimes.keySet()) {
			if (!levelAwards.containsKey(level)) {
				String time = ""+ levelTimes.get(level);
				String award = ""+ -1;
				levelsStr += ":"+ level +","+ award +","+ time;
			}
		}
		return levelsStr;
	}

	public String encodeBlockedLevels() {
		// Yields ":name" per blocked level, or an empty string when there are none.
		String levelsStr = "";
		for (String level : levelBlocks.keySet()) {
			levelsStr += ":"+ level;
		}
		return levelsStr;
	}

	public int getLevelTime(final String level) {
		return levelTimes.get(level) == null ? 0 : levelTimes.get(level);
	}

	/**
	 * getBytes here and new String in the loaders both use the platform default charset, so the
	 * bytes round-trip only under the same charset.
	 */
	public byte[] toBytes() {
		return toString().getBytes();
	}

	@Override
	public String toString() {
		return toJson().toString();
	}

	/**
	 * Empty maps are left out of the JSON entirely, so an empty record serializes to the version
	 * field alone.
	 */
	public JSONObject toJson() {
		JSONObject dataJson = new JSONObject();
		try {
			dataJson.put("version", "1.1");

			if (!levelAwards.isEmpty()) {
				JSONObject levelAwardsJson = new JSONObject();
				for (String level : levelAwards.keySet()) {
					levelAwardsJson.put(level, levelAwards.get(level));
				}
				dataJson.put("levelAwards", levelAwardsJson);
			}

			if (!levelTimes.isEmpty()) {
				JSONObject levelTimesJson = new JSONObject();
				for (String level : levelTimes.keySet()) {
					levelTimesJson.put(level, levelTimes.get(level));
				}
				dataJson.put("levelTimes", levelTimesJson);
			}
			
			if (!levelBlocks.isEmpty()) {
				JSONObject levelBlocksJson = new JSONObject();
				for (String level : levelBlocks.keySet()) {
					levelBlocksJson.put(level, levelBlocks.get(level));
				}
				dataJson.put("levelBlocks", levelBlocksJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException("Error converting save data to JSON.", e);
		}

		if (DEBUG) Log.v(TAG, "getJsonData(): "+ dataJson.toString());
		return dataJson;
	}

	private void loadJson(String jsonData) {
		// Clearing first makes a load replace existing data rather than add to it, and a blank
		// string leaves the record empty.
		clear();
		if (jsonData == null || jsonData.trim().equals("")) return;

		try {
			JSONObject dataJson = new JSONObject(jsonData);
			
			// A missing version key throws JSONException, which is rethrown below as a
			// RuntimeException like any other syntax error.
			String version = dataJson.getString("version");
			if (!version.equals("1.1")) {
				throw new RuntimeException("Unexpected loot format "+ version);
			}
			
			// level awards and times
			if (dataJson.has("levelAwards")) {
				JSONObject levelAwardsJson = dataJson.getJSONObject("levelAwards");
				Iterator iterator = levelAwardsJson.keys();
				String level;
				while (iterator.hasNext()) {
					level = (String)iterator.next();
					levelAwards.put(level, levelAwardsJson.getInt(level));
				}
			}

			if (dataJson.has("levelTimes")) {
				JSONObject levelTimesJson = dataJson.getJSONObject("levelTimes");
				Iterator iterator = levelTimesJson.keys();
				String level;
				while (iterator.hasNext()) {
					level = (String)iterator.next();
					levelTimes.put(level, levelTimesJson.getInt(level));
				}
			}
			
			if (dataJson.has("levelBlocks")) {
				JSONObject levelBlocksJson = dataJson.getJSONObject("levelBlocks");
				Iterator iterator = levelBlocksJson.keys();
				String level;
				while (iterator.hasNext()) {
					level = (String)iterator.next();
					levelBlocks.put(level, levelBlocksJson.getInt(level));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException("Save data has a syntax error: "+ jsonData, e);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			throw new RuntimeException("Save data has an invalid number in it: "+ jsonData, e);
		}
	}

	public SaveData copy() {
		// The copy goes through the setters, so it drops awards of 0 or less and raises negative
		// times to 0, unlike the source maps after loadJson.
		SaveData copy = new SaveData();
		for (String level : levelAwards.keySet()) {
			copy.setLevelAward(level, getLevelAward(level));
		}
		for (String level : levelTimes.keySet()) {
			copy.setLevelTime(level, getLevelTime(level));
		}
		for (String level : levelBlocks.keySet()) {
			copy.setLevelBlock(level, getLevelBlock(level));
		}
		return copy;
	}

	@Override public Object clone() {
		return copy();
	}
	
	/*
	 * Stores the award for a level; an award of 0 or less removes the entry.
	 */
	public void setLevelAward(final String level, int award) {
		if (DEBUG)
			Log.d(TAG, "setLevelAward("+level+", "+award+")");
		if (award < 0) award = 0;			// minimum is 0 = no award
		if (award > Integer.MAX_VALUE) award = Integer.MAX_VALUE;
		
		// Removing the key means getLevelAward and toJson treat an award of 0 the same as an
		// absent one.
		if (award == 0) {
			if (levelAwards.containsKey(level))
				levelAwards.remove(level);
		} else {
			levelAwards.put(level, award);
		}
	}

	public void setLevelBlock(final String level, final int value) {
		// Zero removes the key, so getLevelBlock returns 0 and toJson omits the level.
		if (value == 0) {
			if (levelBlocks.containsKey(level))
				levelBlocks.remove(level);
		} else {
			levelBlocks.put(level, value);
		}
	}
	
	public void blockLevel(final String level) {
		levelBlocks.put(level, 1);
	}

	public int getLevelBlock(final String level) {
		return levelBlocks.get(level) == null ? 0 : levelBlocks.get(level);
	}

	public void clear() {
		levelAwards.clear();
		levelTimes.clear();
		levelBlocks.clear();
	}

	public void setData(byte[] data) {
		// Unlike the constructor's path, a null array here leaves the current data untouched.
		if (DEBUG) Log.d(TAG, "setData("+new String(data)+")");
		if (data != null)
			loadJson(new String(data));
	}

	public int getLevelAward(final String level) {
		return levelAwards.get(level) == null ? 0 : levelAwards.get(level);
	}

	public SaveData merge(SaveData newSaveData) {
		// The merge works on a copy, so neither this nor newSaveData is changed, and levels
		// present only in this keep their values.
		SaveData merged = this.copy();

		for (String level : newSaveData.levelAwards.keySet()) {
			int award = merged.getLevelAward(level);
			int newAward = newSaveData.getLevelAward(level);
			// The larger award wins; for example, 1 here and 3 in newSaveData yields 3.
			if (newAward > award) {
				merged.setLevelAward(level, newAward);
			} else {
				merged.setLevelAward(level, award);
			}
		}

		for (String level : newSaveData.levelTimes.keySet()) {
			// getLevelTime reads 0 for a missing level, which is why the test below needs
			// containsKey; without it, that 0 would beat every new time.
			int time = merged.getLevelTime(level);
			int newTime = newSaveData.getLevelTime(level);
			// A smaller time is better; a level without a time here takes the new one.
			if (!merged.levelTimes.containsKey(level) || newTime < time) {
				merged.setLevelTime(level, newTime);
			} else {
				merged.setLevelTime(level, time);
			}
		}

		for (String level : newSaveData.levelBlocks.keySet()) {
			int block = merged.getLevelBlock(level);
			int newBlock = newSaveData.getLevelBlock(level);
			// A non-zero block on either side becomes 1; for example, 0 here and 2 there stores 1.
			// Levels blocked only in this keep their original value from the copy.
			if (block != 0 || newBlock != 0) {
				merged.setLevelBlock(level, 1);
			}
		}
		
		return merged;
	}
}
