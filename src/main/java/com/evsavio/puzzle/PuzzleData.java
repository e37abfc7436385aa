/*
 * Holds the single saved progress value, the number of completed levels, and converts it to and
 * from versioned JSON. merge combines two copies by keeping the larger count, so joining local and
 * cloud saves never lowers progress.
 */
package com.evsavio.puzzle;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PuzzleData {
    // ===========================================================
    // Fields
    // ===========================================================
    private int completedLevels = 0;
    // ===========================================================
    // Constructors
    // ===========================================================
    public PuzzleData() {
    }

    /**
     * A null object, or one without version 1.1, leaves the count at 0.
     */
    public PuzzleData(JSONObject item) {
        loadFromJson(item);
    }

    /**
     * Returns a new object with the larger of the two counts, so 7 and 12 give 12. Neither
     * argument may be null.
     */
    public static PuzzleData merge(PuzzleData data1, PuzzleData data2) {
        PuzzleData result = new PuzzleData();
        result.setCompletedLevels(data1.getCompletedLevels() > data2.getCompletedLevels() ? data1.getCompletedLevels() : data2.getCompletedLevels());
        return result;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public int getCompletedLevels() {
        return completedLevels;
    }

    public void setCompletedLevels(int value) {
        this.completedLevels = value;
    }

    /**
     * Text that isn't valid JSON is printed and ignored, leaving the current count unchanged.
     */
    public void loadFromString(String item) {
        try {
            loadFromJson(new JSONObject(item));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadFromJson(JSONObject item) {
        try {
            if (item != null) {
                // Only version 1.1 is read. Any other or missing version keeps the current count
                // and only logs.
                if (item.has("version") == true && item.getString("version").equals("1.1")) {
                    if (item.has("completedLevels") == true) {
                        this.completedLevels = item.getInt("completedLevels");
                    }
                } else {
                    Log.e("[COLD-PUZ-PuzzleData]", "json version is not present!");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A wrong type, such as a non-numeric completedLevels, surfaces as a RuntimeException
            // instead of being swallowed.
            throw new RuntimeException("json data has a syntax error: " + item, e);
        }
    }

    public void incrementCompletedLevels() {
        setCompletedLevels(this.completedLevels + 1);
    }

    /**
     * The version written here is the one loadFromJson accepts, so a round trip keeps the count.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("version", "1.1");
            result.put("completedLevels", this.completedLevels);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("Error converting object data to JSONObject.", e);
        }
        return result;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    @Override
    public boolean equals(Object other) {
        // Two objects are equal when their completed-level counts match.
        return other instanceof PuzzleData && this.completedLevels == ((PuzzleData) other).completedLevels;
    }

    @Override
    public String toString() {
        return "PuzzleData: levels: " + getCompletedLevels();
    }
}
