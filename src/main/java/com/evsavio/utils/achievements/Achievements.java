/*
 * Keeps a list of achievements and registers itself as the listener of each one added, so any
 * value change is pushed to the cloud services. A change flows from Achievement.setCurrentValue to
 * onAchievementUpdated, then to updateCloudAchievement, which forwards it to Google Play Games and
 * to an Amazon step that only logs when DEBUG is set. setGoogleCloud must be called before any
 * achievement changes and before showAchievements, because both paths call methods on mGoogleCloud
 * directly.
 */
package com.evsavio.utils.achievements;

import android.app.Activity;
import android.util.Log;

import com.evsavio.utils.cloud.Cloud;
import com.google.android.gms.games.Games;

import java.util.ArrayList;

public class Achievements extends ArrayList<Achievement> implements AchievementListener {

  private static final long serialVersionUID = 5329564149417436299L;

  private static String LOG_TAG = "[COLD-ACH-Achievements]";
  private static boolean DEBUG = false;

  private Activity mActivity = null;
  private Cloud mGoogleCloud = null;
  /**
   * Request code under which the achievements screen result returns to mActivity.
   */
  private final int REQUEST_ACHIEVEMENTS = 5000;

  /**
   * Creates Achievemtns object.
   * 
   * @param pActivity Activity where achivements are created.
   */
  public Achievements(Activity pActivity) {
    this.mActivity = pActivity;
  }

  private void updateCloudAchievement(Achievement pAchievement) {
    if (DEBUG)
      Log.v(LOG_TAG, "updateCloudAchievement(" + pAchievement + ")");

    updateGoogleAchievement(pAchievement);
    updateAmazonAchievement(pAchievement);
  }

  private void updateGoogleAchievement(Achievement pAchievement) {
    if (DEBUG)
      Log.d(LOG_TAG, "updateGoogleAchievement()");

    // Nothing is sent while signed out or while the value is zero; forceUpdateCloudAchievements
    // can resend everything later, for example after sign-in.
    if (!this.mGoogleCloud.isSignedIn() || pAchievement.getCurrentValue() <= 0)
      return;

    // A one-step achievement has no steps on the service and is unlocked instead.
    if (pAchievement instanceof StandardAchievement) {
      Games.Achievements.unlockImmediate(mGoogleCloud.getApiClient(), pAchievement.getGoogleId());
      return;
    }

    if (DEBUG)
      Log.v(LOG_TAG, "->setStepsImmediate(" + pAchievement.getGoogleId() + ", " + pAchievement.getCurrentValue() + ")");

    // Sends the absolute count rather than an increment, so resending the same value does not add
    // steps.
    Games.Achievements.setStepsImmediate(mGoogleCloud.getApiClient(),
        pAchievement.getGoogleId(),
        pAchievement.getCurrentValue());
  }

  private void updateAmazonAchievement(Achievement pAchievement) {
    if (DEBUG)
      Log.d(LOG_TAG, "updateAmazonAchievement() id:" + pAchievement.getAmazonId() + " progress:" +
          pAchievement.getProgress());
  }

  /**
   * Only this single-argument add registers the listener; elements inserted through other
   * ArrayList methods are not wired. Adding the same achievement twice registers this list twice,
   * so each change is sent twice.
   */
  @Override
  public boolean add(final Achievement pAchievement) {

    super.add(pAchievement);
    pAchievement.addListener(this);

    return true;
  }

  public void addAchievement(final String pId, final int pGoalValue) {

    this.add(new Achievement(pId, pGoalValue));
  }

  public void addAchievement(final String pId, final String pGoogleId, final String pAmazonId, final int pGoalValue) {

    this.add(new Achievement(pId, pGoogleId, pAmazonId, pGoalValue));
  }

  public void addStandardAchievement(final String pId) {

    this.add(new StandardAchievement(pId));
  }

  public void addStandardAchievement(final String pId, final String pGoogleId, final String pAmazonId) {

    this.add(new StandardAchievement(pId, pGoogleId, pAmazonId));
  }

  /**
   * Resends every achievement whether or not it changed.
   */
  public void forceUpdateCloudAchievements() {
    for (Achievement curAchievement : this)
      updateCloudAchievement(curAchievement);
  }

  /**
   * Linear search by local id that returns the first match, or null when nothing matches or pId is
   * null.
   */
  public Achievement getAchievement(String pId) {
    if (pId == null)
      return null;

    for (int i = 0; i < this.size(); i++)
      if (this.get(i).getId().equals(pId))
        return this.get(i);

    return null;
  }

  @Override
  public void onAchievementUpdated(Achievement pAchievement) {
    if (DEBUG)
      Log.d(LOG_TAG, "onAchievementUpdated id: " + pAchievement.getId());

    updateCloudAchievement(pAchievement);
  }

  public void setGoogleCloud(Cloud pGoogleCloud) {
    if (DEBUG)
      Log.d(LOG_TAG, "setGoogleCloud()");

    this.mGoogleCloud = pGoogleCloud;
  }

  public void showAchievements() {
    if (DEBUG)
      Log.d(LOG_TAG, "showAchievements()");

    // While signed out, the call does nothing.
    if (this.mGoogleCloud.isSignedIn()) {
      mActivity.startActivityForResult(Games.Achievements.
          getAchievementsIntent(mGoogleCloud.getApiClient()),
          REQUEST_ACHIEVEMENTS);
    }
  }
}
