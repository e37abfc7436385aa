/*
 * An ordered list of LevelState that loads completion from saved preferences, works out which
 * levels are locked, and reacts to level events by saving, unlocking and passing each event on to
 * its own registered listeners. The levels must be added before loadLevels runs, because
 * refreshUnlocks reads the first element. Unlocking picks the lowest-numbered higher level that is
 * neither blocked nor started. After each pass, the first unblocked locked level in list order is
 * flagged as next to unlock.
 */
package com.evsavio.kidsgames;

import java.util.ArrayList;

/*
 *  List of levels handling the unlock rules after loading and completion.
 */

public class LevelList extends ArrayList<LevelState> implements LevelListener {
    private static final long serialVersionUID = 2818720233956881473L;
    protected final KidsGamesActivity mKidsGamesActivity;
    private ArrayList<LevelListener> mLevelListeners;
    private LevelState mLevelRecentlyCompleted = null;
    private boolean mAutoUnlock = true;
    private final SavedPreferences mSavedPrefs;
   
    
    public LevelList(KidsGamesActivity kidsGamesActivity) {
        // Delegates with resId 1, which the two-argument constructor does not use.
        this(kidsGamesActivity, 1);
    }

    public LevelList(KidsGamesActivity activity, int resId) {
      
    	mKidsGamesActivity = activity;
     
    	mLevelListeners = new ArrayList<LevelListener>();
        // Preferences are fetched once here, so the activity's cloud object must already be
        // reachable when the list is built.
        mSavedPrefs = activity.getKidsGamesCloud().getSavedPreferences();
    	
 
    }

    
    
    /**
     * A linear search by level number that returns the first match, or null when no level has that
     * number.
     */
    public LevelState getLevelById(int levelNum){
    	for(LevelState level : this){
    		if(level.getLevel() == levelNum){
    			return level;
    			
    		}
    	}
    	
    	return null;
    }
    
    public void loadLevels()  {
    	
        mSavedPrefs.loadCompletedLevels(this);
        // Unlocks are recomputed only after completion is loaded, because refreshUnlocks depends
        // on isCompleted.
        refreshUnlocks();
        
    }

    @Override
    public void onLevelCompleted(LevelState levelCompleted) {
    	
        // This must be set before unlockAfterCompletion, which reads it to find the following
        // level.
        mLevelRecentlyCompleted = levelCompleted;
        // Order: persist first, then unlock, then notify, so listeners already see the unlocked
        // state.
        saveToPrefs();
        
        unlockAfterCompletion();
 
        //notify listeners of the completion
        notifyCompleted(levelCompleted);
     
        
    }
    
    @Override
    public void onLevelUnlocked(LevelState levelUnlocked){
    	
    	notifyUnlocked(levelUnlocked);
     	
    }

    public void addLevelListener(LevelListener listener) {
    	
        // Duplicate registrations are ignored, so each listener gets each event once.
        if (!mLevelListeners.contains(listener)) {
            mLevelListeners.add(listener);
        }
    }

    protected boolean saveToPrefs() {
        // Persists the completed levels with saveCompletedLevels and returns its result.
        return mSavedPrefs.saveCompletedLevels(this);
    }

    private void notifyCompleted(LevelState lvlComplete) {
        for (LevelListener listener : mLevelListeners) {
            listener.onLevelCompleted(lvlComplete);
        }
    }
    private void notifyUnlocked(LevelState lvlUnlocked) {
        for (LevelListener listener : mLevelListeners) {
            listener.onLevelUnlocked(lvlUnlocked);
        }
    }
    
    @Override
    public void onBeforeCompletion(LevelState level) {
    	
       
        notifyBeforeCompletion(level);
       
    }

    
    private void notifyBeforeCompletion(LevelState level) {
        for (LevelListener listener : mLevelListeners) {	          
            listener.onBeforeCompletion(level);
        }
    }
    
    private void unlockAfterCompletion() {
    	
    	// first unlock the next level
        LevelState nextToUnlock = findNextLevel(mLevelRecentlyCompleted);
        // A level that is already unlocked is left alone, and nothing happens when no eligible
        // level exists.
        if (nextToUnlock != null && nextToUnlock.isLocked()) {
        	nextToUnlock.unlockNow();     	
        }
        
    	
    	// then mark the first unblocked locked level as next to unlock
        for(LevelState level: this){
        	// List order, not level number, decides which level is flagged, and flags set earlier
        	// are never cleared here.
        	if(!level.isBlocked() && level.isLocked()){
        		level.setNextToUnlock(true);
        		break;
        	}
        }
    }
    
    // finds the lowest higher level that is neither blocked nor started, if available
    private LevelState findNextLevel(LevelState currLevel) {
        LevelState nextLevel = null;
 
        ArrayList<LevelState> unblockedLevels = new ArrayList<LevelState>();
        
        for (LevelState level : this) { 
            // Only strictly higher numbers qualify. For example, from level 3, with level 4
            // blocked, level 5 started and level 6 free, level 6 is returned.
            if (level.getLevel() > currLevel.getLevel()) {
        		if(!level.isBlocked() && !level.isStarted()) {
        			unblockedLevels.add(level);
        		}
        	}
        }
        
        if (!unblockedLevels.isEmpty()){
        	nextLevel = unblockedLevels.get(0);
        	
        	// Takes the minimum by level number, so the list order of the candidates does not
        	// matter.
        	for(LevelState levelMin : unblockedLevels){
        		if(levelMin.getLevel() < nextLevel.getLevel()){
        			nextLevel = levelMin;
        		}
        	}
        }
        
        return nextLevel;
    }

    // recomputes the lock state of all levels after loading
    private void refreshUnlocks() {
    
    	// Throws on an empty list, because get(0) has no element to return.
    	LevelState level0 = this.get(0);
    	// This is the first element in the list, whatever its level number.
    	level0.setLocked(false); //always unlock first
    	
    	for (LevelState level : this) {

    		// Completed levels become playable again after a load.
    		if (level.isCompleted() && level.isLocked()) {
    			level.setLocked(false);
    		}

    		// Started levels are also kept playable.
    		if (level.isStarted()) {
    			level.setLocked(false);
    		}
    	}

    	// Only this class can change the private flag, and it never does, so this pass always
    	// runs: each completed, unstarted level opens its next eligible higher level.
    	if (mAutoUnlock) {
            for(LevelState level : this){
            	if(level.isCompleted() && !level.isStarted()){
            		LevelState nextLevel = findNextLevel(level);

            		if((nextLevel != null) && nextLevel.isLocked()){
            			nextLevel.setLocked(false);
            		}
            	}		
            }
    	} 
    	
    	//mark the first unblocked locked level as next to unlock
    	for(LevelState level : this){
    		// Same rule as after a completion: the first unblocked locked level in list order is
    		// flagged.
    		if(!level.isBlocked() && level.isLocked()){
    			level.setNextToUnlock(true);
    			break;
    		}
    	}
    }   

  
    
}
