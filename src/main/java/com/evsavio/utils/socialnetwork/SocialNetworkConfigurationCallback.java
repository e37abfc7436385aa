package com.evsavio.utils.socialnetwork;

/**
 * Supplies the application URLs used for sharing.
 */
public interface SocialNetworkConfigurationCallback {

    /**
     * Returns the application URL; getAppShortUrlUri returns its short form.
     */
    public String getAppUrlUri();

    public String getAppShortUrlUri();
}
