/*
 * Holds one level's progress flags and its time and award records, and notifies registered
 * LevelListener objects. setCompletedNow fires onBeforeCompletion only the first time a level is
 * completed, then updates the records and fires onLevelCompleted. unlockNow clears the lock, marks
 * the level recently unlocked and fires onLevelUnlocked. The plain setters change a single field
 * and notify no one. Listeners run synchronously on the caller's thread, in the order they were
 * added.
 */
package com.evsavio.kidsgames;

import android.util.Log;

import java.util.ArrayList;

public class LevelState {
	private int level;
	private String name;
	private boolean locked = true;
	private boolean completed = false; // has been completed at any time in the past
	private boolean recentlyCompleted = false;
	private boolean recentlyUnlocked = false;
	private boolean nextToUnlock = false;
	private boolean started = false;
	/**
	 * Integer.MAX_VALUE means no time has been recorded, so the first completion with any smaller
	 * time counts as a new best.
	 */
	private int bestTime = Integer.MAX_VALUE;
	private int lastTime = Integer.MAX_VALUE;
	/**
	 * Both award fields start at -1 until a completion sets them.
	 */
	private int award = -1;
	private int lastAward = -1;
	private boolean blocked = false;
	
	/**
	 * The callbacks iterate this list directly, so a listener must not add or remove listeners
	 * from inside a callback, or the iteration throws ConcurrentModificationException.
	 */
	private ArrayList<LevelListener> listeners;
	
	private static boolean DEBUG = false;
	private static String TAG = "[COLD-KID-Level]";
	

	public LevelState(final int level, final String name) {
		this.level = level;
		this.name = name;
		this.listeners = new ArrayList<LevelListener>();
	}

	public void setBestTime( final int bestTime ) {
		if (DEBUG)
			Log.d(TAG, "setBestTime("+bestTime+"). Level "+level);
		this.bestTime = bestTime;
	}

	/*
	 * Marks the level as completed now, updates award and time records and notifies the listeners.
	 */
	public void setCompletedNow(final int award, final int time, final boolean carryover) {
		if (DEBUG)
			Log.d(TAG, "setCompletedNow("+award+", "+time+", "+carryover+"). Level "+level);

		// This is checked before setCompleted(true) below, so only the first completion triggers
		// onBeforeCompletion, and those listeners still see isCompleted() as false.
		if (!isCompleted()) {
			for (LevelListener listener : listeners) {
				listener.onBeforeCompletion(this);
			}
		}

		setCompleted(true);
		setRecentlyCompleted(true);

		// Only a strictly smaller time is a record, and a record replaces the award as well. For
		// example, with best 30, a time of 25 with award 3 sets award 3 and best 25, while a time
		// of 30 updates only the last values.
		if (time < getBestTime()) {
			setAward(award);
			setBestTime(time);
			setLastAward(award);
			setLastTime(time);
		} else {
			setLastAward(award);
			setLastTime(time);
			// Without carryover, a slower run keeps the earlier award; with carryover, the award
			// is overwritten even when it is lower than before.
			if (carryover) {
				setAward(award);
			}
		}

		// This runs after every record is updated, so listeners read the new award and times.
		for (LevelListener listener : listeners) {
			listener.onLevelCompleted(this);
		}
	}

	public void addListener( LevelListener listener ) {
		listeners.add(listener);
	}

	public void removeListener( LevelListener listener ) {
		listeners.remove(listener);
	}

	public void setLocked(boolean locked) {
		if (DEBUG)
			Log.d(TAG, "setLocked("+locked+"). Level "+level);

		this.locked = locked;
	}

	public int getLevel() {
		return level;
	}

	public void setAward( int award ) {
		if (DEBUG)
			Log.d(TAG, "setAward("+award+"). Level "+level);

		this.award = award;
	}
	
	public void setCompleted(boolean completed) {
		if (DEBUG)
			Log.d(TAG, "setCompleted("+completed+"). Level "+level);

		this.completed = completed;
	}

	public void setLastTime( int lastTime ) {
		if (DEBUG)
			Log.d(TAG, "setLastTime("+lastTime+"). Level "+level);

		this.lastTime = lastTime;
	}

	public void setRecentlyUnlocked(boolean recentlyUnlocked) {
		if (DEBUG)
			Log.d(TAG, "setRecentlyUnlocked("+recentlyUnlocked+"). Level "+level);

		this.recentlyUnlocked = recentlyUnlocked;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLastAward( int lastAward ) {
		if (DEBUG)
			Log.d(TAG, "setLastAward("+lastAward+"). Level "+level);

		this.lastAward = lastAward;
	}

	public void setRecentlyCompleted(boolean recentlyCompleted) {
		if (DEBUG)
			Log.d(TAG, "setRecentlyCompleted("+recentlyCompleted+"). Level "+level);

		this.recentlyCompleted = recentlyCompleted;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setNextToUnlock(boolean nextToUnlock) {
		if (DEBUG)
			Log.d(TAG, "setNextToUnlock("+nextToUnlock+"). Level "+level);

		this.nextToUnlock = nextToUnlock;
	}
	
	public boolean isRecentlyUnlocked() {
		return recentlyUnlocked;
	}

	public void setBlocked(boolean blocked) {
		if (DEBUG)
			Log.d(TAG, "setBlocked("+blocked+"). Level "+level);

		this.blocked = blocked;
	}

	public boolean isNextToUnlock() {
		return nextToUnlock;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public int getBestTime() {
		return bestTime;
	}

	public int getAward() {
		return award;
	}

	public int getLastAward() {
		return lastAward;
	}

	public String getName() {
		return name;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * The current lock state is not checked, so each call notifies listeners again, even for a
	 * level that is already unlocked.
	 */
	public void unlockNow() {
		if (DEBUG)
			Log.d(TAG, "setUnlockedNow()"+". Level "+level);

		setLocked(false);
		setRecentlyUnlocked(true);

		for (LevelListener listener : listeners) {
			listener.onLevelUnlocked(this);
		}
	}

}
