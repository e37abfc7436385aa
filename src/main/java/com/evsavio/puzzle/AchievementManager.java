/*
 * Keeps the game's achievements in step with the puzzle save data. When a PuzzleSaveManager
 * reports a change through onPuzzleDataChanged, updateAchievements feeds the completed-level count
 * into the counted achievements. It also unlocks the two all-levels achievements once their level
 * lists are fully completed. Each achievement is registered twice in one Achievements object,
 * under a readable id and under a cloud id, and both sets are updated in the same pass. setCloud
 * hands a cloud to Achievements, and a cloud sign-in makes Achievements resend its cloud values.
 */
package com.evsavio.puzzle;

import android.app.Activity;
import android.util.Log;

import com.evsavio.kidsgames.CloudListener;
import com.evsavio.kidsgames.KidsGamesCloud;
import com.evsavio.kidsgames.LevelState;
import com.evsavio.utils.achievements.Achievement;
import com.evsavio.utils.achievements.Achievements;
import com.evsavio.utils.cloud.Cloud;

import java.util.ArrayList;
import java.util.Iterator;

public class AchievementManager implements CloudListener, PuzzleDataListener {
    // ===========================================================
    // Constants
    // ===========================================================
    private static String TAG = "[COLD-PUZ-PuzzleAchievements]";
    /**
     * All logging in this class is guarded by this flag, which is false here, so none of the Log
     * calls run.
     */
    private static boolean DEBUG = false;
    // ===========================================================
    // Fields
    // ===========================================================
    private final Achievements achievements;
    private Activity activity;

    // ===========================================================
    // Constructors
    // ===========================================================

    /**
     * Initialize achievements counter
     *
     * @param activity
     */
    public AchievementManager(Activity activity) {
        this.activity = activity;
        // Must run after activity is assigned, because createAchievements passes activity to the
        // Achievements constructor.
        this.achievements = createAchievements();
    }

    /**
     * An unknown id is ignored without error, because a null result from getAchievement is simply
     * skipped.
     */
    private void unlockAchievement(String id) {
        if (DEBUG == true) {
            Log.i(AchievementManager.TAG, "unlockAchievement() id: " + id);
        }
        // Every lookup in this class goes through the achievements field, which holds both id sets
        // registered by createAchievements.
        Achievement achievement = achievements.getAchievement(id);
        if (achievement != null) {
            achievement.unlockAchievement();
        }
    }

    /**
     * Sets an achievement's progress, clamped to its goal, and returns true only if the stored
     * value changed. With a goal of 25 and a value of 30, the value becomes 25. If the current
     * value is already 25, nothing is written and false is returned. Negative values and unknown
     * ids also return false.
     */
    private boolean updateAchievement(String id, int value) {
        boolean result = false;
        if (DEBUG == true) {
            Log.i(AchievementManager.TAG, "updateAchievement() id: " + id + " value: " + value);
        }

        Achievement achievement = achievements.getAchievement(id);
        if (achievement != null) {
            if (value > achievement.getGoalValue()) {
                value = achievement.getGoalValue();
            }
            if (value >= 0 && value != achievement.getCurrentValue()) {
                if (DEBUG == true) {
                    Log.i(AchievementManager.TAG, "updateAchievement() updated id: " + id + " value: " + value + " goal: " + achievement.getGoalValue());
                }
                achievement.setCurrentValue(value);
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns true only when every level in the list reports completed, stopping at the first one
     * that doesn't. An empty list counts as completed, while a null list gives false.
     */
    private boolean isLevelListCompleted(ArrayList<? extends LevelState> levelList) {
        boolean result = false;
        if (levelList != null) {
            if (DEBUG == true) {
                Log.v(AchievementManager.TAG, "isLevelListCompleted() size: " + levelList.size());
            }
            result = true;
            Iterator<? extends LevelState> it = levelList.iterator();
            while (it.hasNext()) {
                if (it.next().isCompleted() == false) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Creates and configures achievements
     */
    private Achievements createAchievements() {
        Achievements result = new Achievements(activity);
        // updateAchievements repeats these same literal ids, so renaming one here needs the same
        // change there.
        String ACHIEVEMENT_BRONZE_PUZZLE_ID = "bronze_puzzle";
        String ACHIEVEMENT_SILVER_PUZZLE_ID = "silver_puzzle";
        String ACHIEVEMENT_GOLD_PUZZLE_ID = "gold_puzzle";
        String ACHIEVEMENT_PUZZLE_MASTER_ID = "puzzle_master";
        String ACHIEVEMENT_PUZZLE_KING_ID = "puzzle_king";
        // bronze achievement required to complete 25 levels
        result.addAchievement(ACHIEVEMENT_BRONZE_PUZZLE_ID, 25);
        // silver achievement required to complete 50 levels
        result.addAchievement(ACHIEVEMENT_SILVER_PUZZLE_ID, 50);
        // gold achievement required to complete 100 levels
        result.addAchievement(ACHIEVEMENT_GOLD_PUZZLE_ID, 100);
        // puzzle master achievement required to have completed all non-premium levels
        result.addStandardAchievement(ACHIEVEMENT_PUZZLE_MASTER_ID);
        // puzzle king achievement required to have completed all levels
        result.addStandardAchievement(ACHIEVEMENT_PUZZLE_KING_ID);

        // Registers the same five achievements again under cloud ids. updateAchievements updates
        // both sets, so a goal change must be made in both places.
        ACHIEVEMENT_BRONZE_PUZZLE_ID = "CgkIz92YxPMLEAIQAg";
        ACHIEVEMENT_SILVER_PUZZLE_ID = "CgkIz92YxPMLEAIQAw";
        ACHIEVEMENT_GOLD_PUZZLE_ID = "CgkIz92YxPMLEAIQBA";
        ACHIEVEMENT_PUZZLE_MASTER_ID = "CgkIz92YxPMLEAIQBQ";
        ACHIEVEMENT_PUZZLE_KING_ID = "CgkIz92YxPMLEAIQBg";
        // bronze achievement required to complete 25 levels
        result.addAchievement(ACHIEVEMENT_BRONZE_PUZZLE_ID, 25);
        // silver achievement required to complete 50 levels
        result.addAchievement(ACHIEVEMENT_SILVER_PUZZLE_ID, 50);
        // gold achievement required to complete 100 levels
        result.addAchievement(ACHIEVEMENT_GOLD_PUZZLE_ID, 100);
        // puzzle master achievement required to have completed all non-premium levels
        result.addStandardAchievement(ACHIEVEMENT_PUZZLE_MASTER_ID);
        // puzzle king achievement required to have completed all levels
        result.addStandardAchievement(ACHIEVEMENT_PUZZLE_KING_ID);
        return result;
    }

    /**
     * Checks only the levels outside premium blockers, as returned by getAvailableLevels. A null
     * save or a null level list gives false.
     */
    private boolean isPuzzleMasterAchieved(PuzzleSaveManager save) {
        boolean achieved = false;
        if (save == null) {
            return false;
        }
        if (DEBUG == true) {
            Log.v(AchievementManager.TAG, "isPuzzleMasterAchieved()");
        }
        achieved = isLevelListCompleted(save.getAvailableLevels());
        if (DEBUG == true) {
            Log.v(AchievementManager.TAG, "isPuzzleMasterAchieved() achieved: " + achieved);
        }
        return achieved;
    }

    /**
     * Checks the full list from getPuzzleLevels rather than the filtered one. A null save or a
     * null list gives false.
     */
    private boolean isPuzzleKingAchieved(PuzzleSaveManager save) {
        boolean achieved = false;
        if (DEBUG == true) {
            Log.v(AchievementManager.TAG, "isPuzzleKingAchieved()");
        }
        if (save == null) {
            return false;
        }

        achieved = isLevelListCompleted(save.getPuzzleLevels());
        if (DEBUG == true) {
            Log.v(AchievementManager.TAG, "isPuzzleKingAchieved() achieved: " + achieved);
        }
        return achieved;
    }

    /**
     * Shows the achievements
     */
    public void showAchievements() {
        if (DEBUG == true) {
            Log.d(AchievementManager.TAG, "showAchievements()");
        }
        achievements.showAchievements();
    }

    @Override
    public void onCloudSignedIn(KidsGamesCloud cloud) {
        if (DEBUG == true) {
            Log.d(AchievementManager.TAG, "onCloudSessionOpened");
        }
        // Sign-in triggers a forced resend of the achievement values held in Achievements.
        achievements.forceUpdateCloudAchievements();
    }

    /**
     * Feeds the same completed-level count to all three counted achievements, each clamped to its
     * own goal. At 60 levels, bronze and silver are clamped to 25 and 50 while gold holds 60. The
     * master and king checks run once per id set, and nothing here ever locks an achievement
     * again.
     */
    public void updateAchievements(PuzzleSaveManager save) {
        if (DEBUG == true) {
            Log.d(AchievementManager.TAG, "updateAchievements(" + save.toString() + ")");
        }
        if (save != null) {
            updateAchievement("bronze_puzzle", save.getData().getCompletedLevels());
            updateAchievement("silver_puzzle", save.getData().getCompletedLevels());
            updateAchievement("gold_puzzle", save.getData().getCompletedLevels());
            if (isPuzzleMasterAchieved(save) == true) {
                unlockAchievement("puzzle_master");
            }
            if (isPuzzleKingAchieved(save) == true) {
                unlockAchievement("puzzle_king");
            }
            updateAchievement("CgkIz92YxPMLEAIQAg", save.getData().getCompletedLevels());
            updateAchievement("CgkIz92YxPMLEAIQAw", save.getData().getCompletedLevels());
            updateAchievement("CgkIz92YxPMLEAIQBA", save.getData().getCompletedLevels());
            if (isPuzzleMasterAchieved(save) == true) {
                unlockAchievement("CgkIz92YxPMLEAIQBQ");
            }
            if (isPuzzleKingAchieved(save) == true) {
                unlockAchievement("CgkIz92YxPMLEAIQBg");
            }
        }
    }

    /**
     * Only passes the cloud through to Achievements; no cloud calls are made here.
     */
    public void setCloud(Cloud cloud) {
        if (DEBUG == true) {
            Log.d(AchievementManager.TAG, "setGoogleCloud()");
        }
        achievements.setGoogleCloud(cloud);
    }


    /**
     * No action is needed here, since achievement updates come through onPuzzleDataChanged after
     * PuzzleSaveManager saves.
     */
    @Override
    public void onCloudDataChanged(KidsGamesCloud cloud) {
        if (DEBUG == true) {
            Log.d(AchievementManager.TAG, "onCloudStateLoaded");
        }
    }

    /**
     * PuzzleSaveManager calls this from notifyListeners after each save, so achievements follow
     * every change once this object is registered with addListener.
     */
    @Override
    public void onPuzzleDataChanged(PuzzleSaveManager data) {
        updateAchievements(data);
    }
}
