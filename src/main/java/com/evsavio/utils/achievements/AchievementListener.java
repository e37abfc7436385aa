/*
 * Callback that Achievement invokes after each value change, passing itself.
 */
package com.evsavio.utils.achievements;

public interface AchievementListener {

	void onAchievementUpdated(Achievement pAchievement);
}
