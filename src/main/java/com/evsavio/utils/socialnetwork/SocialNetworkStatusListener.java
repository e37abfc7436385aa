package com.evsavio.utils.socialnetwork;

/**
 * Social network status listener interface.
 */
public interface SocialNetworkStatusListener {
	/**
	 * Facebook session opened callback.
	 */
	void onFacebookSessionOpened();
	
	/**
     * Facebook session closed callback.
     */
    void onFacebookSessionClosed();
    
    /**
     * Google plus session opened callback.
     */
    void onGooglePlusSessionOpened();
    
    /**
     * Google plus session closed callback.
     */
    void onGooglePlusSessionClosed();
    
    /**
     * Twitter session opened callback.
     */
    void onTwitterSessionOpened();
    
    /**
     * Twitter session closed callback.
     */
    void onTwitterSessionClosed();
    
    /**
     * Amazon session opened callback.
     */
    void onAmazonSessionOpened();
    
    /**
     * Amazon session closed callback.
     */
    void onAmazonSessionClosed();
}
