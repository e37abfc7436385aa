/*
 * Keeps a set of levels blocked until the blocker is resolved. Construction blocks every given
 * level, setEnabled turns the blocked flag on or off for all of them, and resolve disables the
 * blocker, records its id in saved preferences, then unlocks either every held level or only the
 * lowest locked one whose lower levels are all completed.
 */
package com.evsavio.kidsgames;

import java.util.ArrayList;

/**
 * Holds LevelState objects that are blocked until this blocker is resolved.
 */

public class LevelBlocker {
	
	final int blockerId;
	final LevelList levelList;
	private KidsGamesActivity activity;
	
	/**
	 * The caller's list is stored as passed, so later changes to that list change which levels
	 * this blocker touches.
	 */
	final ArrayList<LevelState> blockedLevels;
	final BlockerType type;
	private boolean enabled = true;
					
	public LevelBlocker(KidsGamesActivity activity,
			            int blockerId, 
			            LevelList levelList,
			            ArrayList<LevelState> levelsToLock, 
			            BlockerType type) {
		
		this.activity = activity;
		this.blockerId = blockerId;
		this.levelList = levelList;
		this.blockedLevels = levelsToLock;
		this.type = type;
		// Blocking on construction matches enabled starting as true, so a new blocker is always
		// active.
		lockLevels();
		
	}

	private void lockLevels(){
		for(LevelState level : blockedLevels){
			
			level.setBlocked(true);
		}
	}
	
	private void unlockLevels(){
		for(LevelState level : blockedLevels){
			
			level.setBlocked(false);
		}
	}
	private void saveBlocker(){

		
		// Only a disabled blocker is stored, so calling this while enabled writes nothing.
		if(! this.isEnabled() ){
			activity.getKidsGamesCloud().getSavedPreferences().saveDisabledBlocker(this.blockerId);

		}
	}
	
	private void unlockAllBlocked(){
		for(LevelState level : blockedLevels){
			
			level.unlockNow();	
		}
	}
	
	private void unlockNextBlocked(){
		if(!blockedLevels.isEmpty()){
			LevelState minBlockedLock = null;
			int currentLevel;
			
			for(LevelState level : blockedLevels){
				currentLevel = level.getLevel(); 
				// Keeps the locked level with the smallest number; already unlocked levels are
				// skipped, and if none is locked nothing is unlocked.
				if((level.isLocked()) && ((minBlockedLock == null) || (currentLevel < minBlockedLock.getLevel()))){
					minBlockedLock = level;
				}	
			}
			
			if(minBlockedLock != null){
				//only unlock when every lower level is completed
				boolean unblockedLower = true;
				
				
				// Scans the whole level list, not just the blocked ones: with target level 5 and
				// level 3 not completed, level 5 stays locked.
				for(LevelState level : levelList){
					if(level.getLevel() < minBlockedLock.getLevel() && !level.isCompleted()){
						unblockedLower = false;
						break;
					}
				}
				
				if(unblockedLower){
					minBlockedLock.unlockNow();
				}
				
			}
			
		}
	}
	
	public int getBlockerId(){
		return this.blockerId;
	}
	
	/**
	 * setEnabled(false) must come first, because saveBlocker stores this id only while
	 * isEnabled() is false.
	 */
	public void resolve(boolean fullUnlock){
		
		// Disabling also clears the blocked flag on every held level before either unlock path
		// runs.
		setEnabled(false);
		saveBlocker();
		
		if(fullUnlock){
			unlockAllBlocked();
		} else {
			unlockNextBlocked();
		} 
		
	}
	public ArrayList<LevelState> getBlockedLevels(){
		return this.blockedLevels;
	}
	
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
		// Enabling blocks all held levels again and disabling unblocks them.
		if(enabled){
			lockLevels();
		} else {
			unlockLevels();
		}
	}
	public int getBlockedCount(){
		return blockedLevels.size();
	}
	public BlockerType getType(){
		return this.type;
	}
	
	public boolean isEnabled(){
		return this.enabled;
	}

	public enum BlockerType {
	    BLOCKER_SOCIAL, BLOCKER_PREMIUM, BLOCKER_PREMIUM_AMAZON, BLOCKER_PREMIUM_SAMSUNG;
	}
}
