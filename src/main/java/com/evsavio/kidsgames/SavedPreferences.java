/*
 * Stores level progress in two SharedPreferences strings: completed levels with award and best
 * time, plus disabled blockers. It mirrors that progress in a SaveData object used for cloud sync.
 * The constructor seeds SaveData from both strings. The save methods update the string and
 * SaveData and ask the activity's KidsGamesCloud to upload. setData goes the other way, taking
 * downloaded bytes into SaveData and rewriting both strings. unionBetween merges two byte payloads
 * without touching stored state.
 */
package com.evsavio.kidsgames;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

public class SavedPreferences
{
	final KidsGamesActivity activity;
	
	private static String TAG = "[COLD-KID-SavedPreferences]";
	private static boolean DEBUG = false;
	
	/**
	 * In-memory copy of the progress that getData and getJsonData expose; the constructor seeds it
	 * and setData overwrites it.
	 */
	SaveData data = new SaveData();
	final SharedPreferencesHelper prefs;
	final Context context;
	
	public SavedPreferences(final KidsGamesActivity activity)
	{
		if(DEBUG) Log.d(TAG, "SavedPreferences()");
		
		this.activity = activity;
		this.context = activity;
		this.prefs = new SharedPreferencesHelper(context);
		
		// Seeds data from both keys, so cloud saves and merges include what earlier sessions stored.
		for(Integer blocker : getDisabledBlockers())
			this.data.blockLevel("" + blocker);
		// Completed levels are stored as ':id,award,time' entries, and the leading colon gives an
		// empty first piece that the length check skips. An entry with fewer than three fields,
		// such as '5', counts as award 3 with best time Integer.MAX_VALUE.
		for(String level : prefs.getStringByResId(R.string.saved_completed_levels, "").split(":"))
		{
			String[] parts = level.split(",");
			if(level.length() > 0)
			{
				this.data.setLevelAward(parts[0], parts.length > 2 ? Integer.parseInt(parts[1]) : 3);
				this.data.setLevelTime(parts[0], parts.length > 2 ? Integer.parseInt(parts[2]) : Integer.MAX_VALUE);
			}
		}
	}

	// Blockers functions
	/**
	 * Get the disabled blockers from saved preferences
	 * 
	 */
	
	public ArrayList<Integer> getDisabledBlockers()
	{
		if(DEBUG) Log.d(TAG, "getDisabledBlockers()");
		
		// SharedPreferencesHelper splits the stored string on ':' and parses each non-empty piece
		// as an int.
		return prefs.getIntList(R.string.saved_disabled_blockers);
	}
	
	public void setData(byte[] bytes)
	{
		if(DEBUG) Log.d(TAG, "setData(" + new String(bytes)  + ")");
		
		// Takes cloud bytes into SaveData, then writes SaveData's encodings back under the two
		// keys the constructor and loadCompletedLevels read, so later loads see the cloud state.
		data.setData(bytes);
		
		prefs.putStringByResId(R.string.saved_completed_levels, data.encodeLevelAwards());
		
		prefs.putStringByResId(R.string.saved_disabled_blockers, data.encodeBlockedLevels());
	}
	
	/**
	 * Save the blockers that have been disabled to saved preferences
	 * 
	 * @param disabledBlocker
	 * @return true if the blocker is saved
	 */
	
	public boolean saveDisabledBlocker(int disabledBlocker)
	{
		if(DEBUG) Log.d(TAG, "saveDisabledBlocker(" + disabledBlocker + ")");

		ArrayList<Integer> disabledBlockers = getDisabledBlockers();

		if(DEBUG) { for(Integer disabled : disabledBlockers) Log.v(TAG, "disabledBlocker: " + disabled.intValue()); }

		boolean status = true;
		
		// When the blocker is already stored, this returns true without writing or uploading;
		// otherwise the result is that of the preference commit.
		if(!disabledBlockers.contains(disabledBlocker)) 
		{	
			disabledBlockers.add(disabledBlocker);
			
			this.data.blockLevel("" + disabledBlocker);
			
			status = prefs.putIntList(R.string.saved_disabled_blockers, disabledBlockers);
			activity.getKidsGamesCloud().saveToCloud();
		}
		
		return status;
	}
	
	// Completed levels functions
	
	/**
	 * Save the completed levels to the saved preferences
	 * 
	 * @param levels
	 * @return true if successful
	 */
	
	public boolean saveCompletedLevels(ArrayList<? extends LevelState> levels)
	{
		if(DEBUG) Log.d(TAG, "saveCompletedLevels()");

		// The whole string is rebuilt from this list, so completed levels missing from it are
		// dropped from preferences. If no level is completed, an empty string is stored. Example:
		// level 1 (award 2, time 40) and level 3 (award 3, time 55) give ':1,2,40:3,3,55'.
		String levelsStr = "";

		for(LevelState level : levels)
		{
			if(level.isCompleted())
			{
				levelsStr += ":" + level.getLevel() + "," + level.getAward() + "," + level.getBestTime();

				this.data.setLevelAward("" + level.getLevel(), level.getAward());
				this.data.setLevelTime("" + level.getLevel(), level.getBestTime());
			}
		}

		if(DEBUG) Log.v(TAG, "saveCompletedLevels(). levelsStr: " + levelsStr);

		boolean status = prefs.putStringByResId(R.string.saved_completed_levels, levelsStr);
		activity.getKidsGamesCloud().saveToCloud();
		
		return status;
	}
	
	/**
	 * Parses both payloads, merges them through SaveData.merge and returns the merged bytes;
	 * neither this.data nor preferences change.
	 */
	public byte[] unionBetween(byte[] meBytes, byte[] youBytes)
	{
		if(DEBUG) Log.d(TAG, "unionBetween(" + new String(meBytes) + ", " + new String(youBytes) + ")");
		

		SaveData myData = new SaveData(meBytes);
		SaveData youData = new SaveData(youBytes);
		
		SaveData unionData = myData.merge(youData);
		
		if(DEBUG) Log.v(TAG, "union returns: " + unionData.toString());

		return unionData.toBytes();
	}
	
	/**
	 * Returns the data within this object in json format
	 * 
	 * Returns JsonObject
	 */
	
	public JSONObject getJsonData()
	{
		if(DEBUG) Log.d(TAG, "getJsonData(): " + this.data.toJson().toString());

		return this.data.toJson();
	}
	
	/**
	 * Grab the completed levels from saved preferences
	 * 
	 * @param levels
	 */
	
	public void loadCompletedLevels(ArrayList<? extends LevelState> levels)
	{
		// Levels not found in the string are left as they are, not marked incomplete.
		String completedLevels = prefs.getStringByResId(R.string.saved_completed_levels, "");

		if(DEBUG) Log.v(TAG, "getCompletedLevels(). saved_completed_levels: " + completedLevels);

		// A comma means the ':id,award,time' format; without one the string holds only ids, such
		// as ':3:5'.
		if(completedLevels.contains(","))
		{
			String[] completedLevelsArr = completedLevels.split(":");

			ArrayList<Integer> levelIds = new ArrayList<Integer>();
			ArrayList<Integer> levelAwards = new ArrayList<Integer>();
			ArrayList<Integer> levelBestTimes = new ArrayList<Integer>();

			for(int i = 0; i < completedLevelsArr.length; i++)
			{
				if(completedLevelsArr[i].length() > 0)
				{
					String[] parts = completedLevelsArr[i].split(",");
					
					levelIds.add(Integer.parseInt(parts[0]));
					levelAwards.add(Integer.parseInt(parts[1]));
					levelBestTimes.add(Integer.parseInt(parts[2]));
				}
			}

			for(LevelState levelState : levels)
			{
				if(levelIds.contains(levelState.getLevel()))
				{
					levelState.setCompleted(true);
					// If a level id is stored twice, indexOf uses its first entry.
					levelState.setAward(levelAwards.get(levelIds.indexOf(levelState.getLevel())).intValue());
					levelState.setBestTime(levelBestTimes.get(levelIds.indexOf(levelState.getLevel())).intValue());
				}
			}
		}
		else // format with level ids only, no awards or times
		{
			String[] completedLevelsArr = completedLevels.split(":");

			ArrayList<Integer> levelIds = new ArrayList<Integer>();
			
			for(int i = 0; i < completedLevelsArr.length; i++)
			{
				if(completedLevelsArr[i].length() > 0)
					levelIds.add(Integer.parseInt(completedLevelsArr[i]));
			}

			for(LevelState levelState : levels)
			{
				if(levelIds.contains(levelState.getLevel()))
				{
					levelState.setCompleted(true);
					// Id-only entries get award 3 and the largest possible best time, matching the
					// constructor's fallback.
					levelState.setAward(3);
					levelState.setBestTime(Integer.MAX_VALUE);
				}
			}
		}
	}

	/**
	 * Serialises the in-memory SaveData, not the preference strings.
	 */
	public byte[] getData()
	{
		if(DEBUG) Log.d(TAG, "getData(). Returns: " + this.data.toString());
		
		return this.data.toBytes();
	}
}
