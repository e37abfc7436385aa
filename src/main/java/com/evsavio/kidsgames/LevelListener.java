/*
 * Receives LevelState callbacks before the first completion, on each completion, and on each
 * unlock.
 */
package com.evsavio.kidsgames;

public interface LevelListener {
	void onLevelCompleted(final LevelState level);
	void onLevelUnlocked(final LevelState level);
	void onBeforeCompletion(final LevelState level);
}
