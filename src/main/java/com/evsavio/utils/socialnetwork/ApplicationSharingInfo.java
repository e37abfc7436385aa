/*
 * Immutable holder of the text and links the sharing classes post. Facebook's feed request reads
 * the name, caption, description, link and picture URL, while the Google+ share intent reads only
 * the name, description and URL. Every field is public and final, so values are fixed when the
 * object is built.
 */
package com.evsavio.utils.socialnetwork;

/**
 * This is asocial network source information class.
 */
public class ApplicationSharingInfo {

    public final String mApplicationName;
    public final String mApplicationCaption;
    public final String mApplicationDescription;
    public final String mApplicationPictureUrl;
    public final String mApplicationUrl;
    public final String mApplicationShortUrl;

    public ApplicationSharingInfo(final String applicationName,
        final String applicationCaption,
        final String applicationDescription,
        final String applicationPictureUrl,
        final String applicationUrl,
        final String applicationShortUrl){
        mApplicationName = applicationName;
        mApplicationCaption = applicationCaption;
        mApplicationDescription = applicationDescription;
        mApplicationPictureUrl = applicationPictureUrl;
        mApplicationUrl = applicationUrl;
        mApplicationShortUrl = applicationShortUrl;
    }
}
