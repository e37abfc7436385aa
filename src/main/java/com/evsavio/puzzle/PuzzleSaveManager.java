/*
 * Keeps the saved puzzle progress, a single completed-level count, in step across level
 * completions, local storage and the cloud. Each change goes through saveAll, which writes JSON to
 * shared preferences, asks the cloud to save and notifies registered PuzzleDataListeners. Counts
 * from different sources are combined with PuzzleData.merge, which keeps the larger value. The
 * manager also holds the level list and blockers supplied by the menu scene, from which
 * getAvailableLevels derives the levels outside premium blockers.
 */
package com.evsavio.puzzle;

import android.util.Log;

import com.evsavio.kidsgames.CloudListener;
import com.evsavio.kidsgames.KidsGamesActivity;
import com.evsavio.kidsgames.KidsGamesCloud;
import com.evsavio.kidsgames.LevelBlocker;
import com.evsavio.kidsgames.LevelBlocker.BlockerType;
import com.evsavio.kidsgames.LevelListener;
import com.evsavio.kidsgames.LevelList;
import com.evsavio.kidsgames.LevelState;
import com.evsavio.kidsgames.CloudSaveItem;
import com.evsavio.kidsgames.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PuzzleSaveManager implements LevelListener, CloudSaveItem, CloudListener {
    // ===========================================================
    // Fields
    // ===========================================================
    private final KidsGamesActivity activity;
    /**
     * Both levelList and puzzleLevels are set together, to the same list, by setPuzzleLevelList.
     */
    private LevelList levelList;
    private PuzzleLevelList puzzleLevels = null;
    private ArrayList<LevelBlocker> blockers = null;
    private ArrayList<PuzzleDataListener> listeners;
    private PuzzleData data;

    // ===========================================================
    // Constructors
    // ===========================================================
    public PuzzleSaveManager(KidsGamesActivity activity) {
        this.activity = activity;
        listeners = new ArrayList<PuzzleDataListener>();
        data = new PuzzleData();
    }

    /**
     * Always saves and notifies, even when the merged count equals the old one, and always returns
     * true.
     */
    private boolean mergeData(PuzzleData newData) {
        this.data = PuzzleData.merge(this.data, newData);
        saveAll();
        return true;
    }

    private void saveLocally() {
        boolean success;
        // Uses the local key that loadLocally reads back; the cloud uses getStorageKey instead.
        success = new SharedPreferencesHelper(activity).putString("puzzle_save_game", data.toJson().toString());
        if (success == false) {
            Log.e("[COLD-PUZ-PuzzleSaveGame]", "saveLocalData() error saving data in local storage");
        }
    }

    private void syncCloud() {
        if (activity.getKidsGamesCloud() != null) {
            activity.getKidsGamesCloud().saveToCloud();
        }
    }

    /**
     * Recounts completed levels from scratch and merges the result, so the stored count can only
     * rise. With 8 completed levels and a stored 12, the count stays 12; with a stored 5, it
     * becomes 8. Does nothing before setPuzzleLevelList.
     */
    private void refreshCompletedLevels() {
        if (this.levelList != null) {
            PuzzleData newData = new PuzzleData();
            for (LevelState level : levelList) {
                if (level.isCompleted() == true) {
                    newData.incrementCompletedLevels();
                }
            }
            mergeData(newData);
        }
    }

    private void saveAll() {
        saveLocally();
        syncCloud();
        notifyListeners();
    }

    /**
     * Listeners are called in registration order, and each receives this manager.
     */
    private void notifyListeners() {
        for (PuzzleDataListener listener : listeners) {
            listener.onPuzzleDataChanged(this);
        }
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    @Override
    public String getStorageKey() {
        return "puzzleSaveGame";
    }

    /**
     * Each side may hold the data wrapped under the storage key or unwrapped, and both forms are
     * accepted. The result is the larger of the two counts as versioned JSON, or null if either
     * side fails to parse as a JSON object.
     */
    @Override
    public JSONObject unionData(byte[] localBytes, byte[] serverBytes) {
        JSONObject result = null;
        try {
            // Get localData
            JSONObject localJson = new JSONObject(new String(localBytes));
            JSONObject localData;
            if (localJson.has(getStorageKey())) {
                localData = localJson.getJSONObject(getStorageKey());
            } else {
                localData = localJson;
            }

            // Get cloud data
            JSONObject cloudJson = new JSONObject(new String(serverBytes));
            JSONObject cloudData;
            if (cloudJson.has(getStorageKey())) {
                cloudData = cloudJson.getJSONObject(getStorageKey());
            } else {
                cloudData = cloudJson;
            }

            PuzzleData merged = PuzzleData.merge(new PuzzleData(localData), new PuzzleData(cloudData));
            if (merged != null) {
                result = merged.toJson();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onLevelCompleted(LevelState level) {
        // Only PuzzleLevel instances are counted; other level types are ignored.
        if (level instanceof PuzzleLevel) {
            onLevelCompleted((PuzzleLevel) level);
        }
    }

    @Override
    public void onCloudSignedIn(KidsGamesCloud cloud) {

    }

    /**
     * Registers for level events on the list and recounts at once, which also saves and notifies
     * listeners.
     */
    public void setPuzzleLevelList(PuzzleLevelList list) {
        this.puzzleLevels = list;
        this.levelList = list;
        levelList.addLevelListener(this);
        refreshCompletedLevels();
    }

    /**
     * Adds one per completion event instead of recounting. A level not marked completed is
     * ignored.
     */
    public void onLevelCompleted(PuzzleLevel level) {
        if (level != null && level.isCompleted() == true) {
            data.incrementCompletedLevels();
            saveAll();
        }
    }

    /**
     * Registering the same listener twice has no effect.
     */
    public void addListener(PuzzleDataListener listener) {
        if (this.listeners.contains(listener) == false) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void setJsonData(JSONObject value) {
        // Incoming data is merged rather than copied, so a smaller count does not replace a larger
        // local one.
        mergeData(new PuzzleData(value));
    }

    @Override
    public JSONObject getJsonData() {
        return data.toJson();
    }

    @Override
    public void onLevelUnlocked(LevelState level) {

    }

    @Override
    public void onCloudDataChanged(KidsGamesCloud cloud) {
        refreshCompletedLevels();
    }

    public void setBlockers(ArrayList<LevelBlocker> blockers) {
        this.blockers = blockers;
    }

    public PuzzleData getData() {
        return data;
    }

    @Override
    public void onBeforeCompletion(LevelState level) {

    }

    /**
     * If no valid JSON is stored, the count stays as it is. No save or notification follows the
     * load.
     */
    public void loadLocally() {
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(this.activity);
        String s = prefs.getString("puzzle_save_game", "");
        data.loadFromString(s);
    }

    public PuzzleLevelList getPuzzleLevels() {
        return this.puzzleLevels;
    }

    /**
     * Collects the levels held by any premium-type blocker and returns every puzzle level except
     * those; a blocker's enabled flag is not checked. Without blockers every level is returned,
     * and without a level list the result is null. With 30 levels and one premium blocker over 9
     * of them, 21 levels are returned.
     */
    public ArrayList<LevelState> getAvailableLevels() {
        ArrayList<LevelState> blocked = null;
        ArrayList<LevelState> result = null;
        if (this.blockers != null) {
            blocked = new ArrayList<LevelState>();
            Iterator<LevelBlocker> it = blockers.iterator();
            while (it.hasNext()) {
                LevelBlocker blocker = it.next();
                if (blocker.getType() == BlockerType.BLOCKER_PREMIUM || blocker.getType() == BlockerType.BLOCKER_PREMIUM_AMAZON || blocker.getType() == BlockerType.BLOCKER_PREMIUM_SAMSUNG) {
                    blocked.addAll(blocker.getBlockedLevels());
                }
            }
        }
        if (puzzleLevels != null) {
            result = new ArrayList<LevelState>();
            Iterator<LevelState> it = puzzleLevels.iterator();
            while (it.hasNext()) {
                LevelState level = it.next();
                if (blocked == null || blocked.contains(level) == false) {
                    result.add(level);
                }
            }
        }
        return result;
    }
}
