/*
 * Tracks progress toward a goal as an integer counter, along with separate Google and Amazon
 * identifiers that default to the local id. Values above the goal are clamped, both at
 * construction and in setCurrentValue. Every change made through setCurrentValue or
 * unlockAchievement is pushed at once to each registered listener. Progress is reported as a
 * percentage of the goal, and the achievement counts as unlocked when the counter equals the goal.
 */
package com.evsavio.utils.achievements;

import java.util.ArrayList;

public class Achievement {

    private final String mId;
    private String mGoogleId;
    private String mAmazonId;
    protected final int mGoalValue;
    private int mCurrentValue = 0;

    /**
     * Listeners are called in the order they were added; adding the same listener twice makes it
     * fire twice per change.
     */
    private ArrayList<AchievementListener> mAchievementListenerList;

    public Achievement(String pId, int pGoalValue) {
        this(pId, pGoalValue, 0);
    }

    public Achievement(String pId, int pGoalValue, int pCurrentValue) {
        // With a single id, that same string also serves as the Google and Amazon id.
        this(pId, pId, pId, pGoalValue, pCurrentValue);
    }

    public Achievement(String pId, String pGoogleId, String pAmazonId, int pGoalValue) {
        this(pId, pGoogleId, pAmazonId, pGoalValue, 0);
    }

    public Achievement(String pId, String pGoogleId, String pAmazonId, int pGoalValue, int pCurrentValue) {

        if (pGoalValue <= 0)
            throw new IllegalArgumentException("pGoalValue must be greater than 0");
        if (pCurrentValue < 0)
            throw new IllegalArgumentException("pCurrentValue must be greater or equal than 0");

        // For example, a goal of 10 with a current value of 15 stores 10, so isUnlocked is already
        // true.
        final int resolvedCurrentValue = pCurrentValue > pGoalValue ? pGoalValue : pCurrentValue;

        this.mId = pId;
        this.mGoogleId = pGoogleId;
        this.mAmazonId = pAmazonId;
        this.mGoalValue = pGoalValue;
        this.mCurrentValue = resolvedCurrentValue;

        this.mAchievementListenerList = new ArrayList<AchievementListener>();
    }

    /**
     * Runs synchronously on the caller's thread, so listener work delays the return of
     * setCurrentValue.
     */
    private void notifyAchievementUpdate() {

        for (AchievementListener curListener : this.mAchievementListenerList) {
            curListener.onAchievementUpdated(this);
        }
    }

    public String getAmazonId() {
        return this.mAmazonId;
    }

    public int getCurrentValue() {
        return this.mCurrentValue;
    }

    public int getGoalValue() {
        return this.mGoalValue;
    }

    public String getGoogleId() {
        return this.mGoogleId;
    }

    public String getId() {
        return this.mId;
    }

    public float getProgress() {
        // For example, 3 of 8 gives 37.5. The goal is at least 1 because the constructor rejects
        // anything else, so the division never divides by zero.
        return this.mCurrentValue * 100.0F / this.mGoalValue;
    }

    public boolean isUnlocked() {
        // Plain equality is enough because values above the goal are clamped to it on every path
        // that stores one.
        return this.mCurrentValue == this.mGoalValue;
    }

    public void setAmazonId(String pAmazonId) {
        this.mAmazonId = pAmazonId;
    }

    /**
     * A value above the goal is clamped to it, as in the constructor. Listeners are notified even
     * when the value is unchanged.
     */
    public void setCurrentValue(final int pCurrentValue) {

        this.mCurrentValue = pCurrentValue > this.mGoalValue ? this.mGoalValue : pCurrentValue;
        this.notifyAchievementUpdate();
    }

    public void setGoogleId(String pGoogleId) {
        this.mGoogleId = pGoogleId;
    }

    public void addListener(AchievementListener achievementListener) {
        this.mAchievementListenerList.add(achievementListener);
    }

    /**
     * Goes through setCurrentValue, so subclass overrides apply and listeners are notified.
     */
    public void unlockAchievement() {
        this.setCurrentValue(this.mGoalValue);
    }
}
