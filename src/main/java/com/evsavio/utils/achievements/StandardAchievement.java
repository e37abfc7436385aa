/*
 * One-step achievement with a goal of 1: any nonzero value, even a negative one, unlocks it, and
 * zero is ignored, so it never relocks.
 */
package com.evsavio.utils.achievements;

public class StandardAchievement extends Achievement {

	public StandardAchievement(String pId) {
		super(pId, 1);
	}

	public StandardAchievement(String pId, String pGoogleId, String pAmazonId) {
		super(pId, pGoogleId, pAmazonId, 1);
	}

	@Override
	public void setCurrentValue(final int pCurrentValue) {
		if (pCurrentValue != 0) {
			super.setCurrentValue(this.mGoalValue);
		}
	}
}
