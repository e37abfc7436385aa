package com.evsavio.kidsgames;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * Wraps the default SharedPreferences and stores int lists as ":"-joined strings.
 */
public class SharedPreferencesHelper
{
	private static String TAG = "[COLD-KID-SharedPreferencesHelper]";
	private static boolean DEBUG = false;
	
	final Context context;
	
	final SharedPreferences preferences;
	/**
	 * One editor is shared by every put. Each put commits right away.
	 */
	final SharedPreferences.Editor editor;
	
	public SharedPreferencesHelper(final Context context)
	{
		this.context = context;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		this.editor = preferences.edit();
	}

	/**
	 * Gets an int list from the preferences
	 * 
	 * @param resId of the string
	 * @return list of ints
	 */
	
	public ArrayList<Integer> getIntList(int resId)
	{
		String list = getStringByResId(resId, "");

		// "" splits to one empty element, which is skipped, so the result is an empty list.
		// Non-numeric parts throw NumberFormatException.
		String[] parts = list.split(":");

		ArrayList<Integer> intList = new ArrayList<Integer>();

		for(int i = 0; i < parts.length; i++)
			if(parts[i].length() > 0)
				intList.add(Integer.parseInt(parts[i]));
		
		return intList;
	}

	/**
	 * Sets a string
	 * 
	 * @param resId for the string key
	 * @param value
	 * @return true if successful
	 */
	
	public boolean putStringByResId(int resId, String value)
	{
		return putString(this.context.getString(resId), value);
	}

	/**
	 * Sets a list of ints
	 * 
	 * @param resId
	 * @param list
	 * @return true if successful
	 */
	
	public boolean putIntList(int resId, ArrayList<Integer> list)
	{
		// [4, 9] becomes ":4:9"; an empty list stores "".
		String listStr = "";

		for(Integer i : list)
			listStr += ":" + i.intValue();

		return putStringByResId(resId, listStr);
	}

	/**
	 * Sets a key/value pair in the preferences
	 * 
	 * @param key
	 * @param value
	 * @return true if successful
	 */
	
	public boolean putString(String key, String value)
	{
		if(DEBUG) Log.d(TAG, "putString(" + key + ", " + value + ")");
		
		editor.putString(key, value);

		// commit() writes synchronously and returns false if the write failed.
		return editor.commit();
	}

	/**
	 * Gets the string by resource id
	 * 
	 * @param resId of the string
	 * @param def is the default value
	 * 
	 * @return the string or default value
	 */
	
	public String getStringByResId(int resId, String def)
	{
		return getString(this.context.getString(resId), def);
	}

	/**
	 * Gets the string by the given key
	 * 
	 * @param key to get the value of
	 * @param def is the default value
	 * 
	 * @return the string or default value
	 */
	
	public String getString(String key, String def)
	{
		if(DEBUG) Log.d(TAG, "getString(" + key + ", " + def + "): " + preferences.getString(key, def));
		
		return preferences.getString(key, def);
	}
}
