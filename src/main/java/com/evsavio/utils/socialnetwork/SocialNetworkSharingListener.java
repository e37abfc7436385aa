package com.evsavio.utils.socialnetwork;

/**
 * Social network sharing listener interface.
 * You should implement this listener and set
 * all the related listeners to get result.
 */
public interface SocialNetworkSharingListener {
	
	/**
	 * Called when social network sharing has been unlocked.
	 */
	void onSocialNetworkSharingUnlock();

}
