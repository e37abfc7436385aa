package com.evsavio.utils.socialnetwork;

/**
 * Social network sharing result listener interface.
 * You should implement this listener and set
 * all the related listeners to get result.
 */
public interface SocialNetworkSharingResultListener {
	/**
	 * SocialNetworkSharing completed callback.
	 */
	void onSocialNetworkSharingCompleted();

	/**
	 * SocialNetworkSharing error callback.
	 */
	void onSocialNetworkSharingError();
	
	/**
	 * Preview before publish callback.
	 *
	 * @param pPeviewData - PreviewData
	 * @see SocialNetworkSharing.PreviewData
	 */
	void onSocialNetworkSharingPreview(SocialNetworkSharing.PreviewData pPeviewData);
}
