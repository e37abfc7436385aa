/*
 * Receives blocker taps: social blockers call onSocialAction, every premium kind calls
 * onPremiumAction.
 */
package com.evsavio.kidsgames.menu;

public interface BlockerListener {
	public void onSocialAction();
	public void onPremiumAction();
}
