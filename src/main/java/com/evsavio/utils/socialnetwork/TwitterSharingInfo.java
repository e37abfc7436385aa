/*
 * Holds the consumer key and secret that are passed to the login activity and the publisher.
 */
package com.evsavio.utils.socialnetwork;

public class TwitterSharingInfo {
	
	public final String mConsumerKey;
	public final String mConsumerSecret;

	public TwitterSharingInfo(String consumerKey, String consumerSecret) {
		mConsumerKey = consumerKey;
		mConsumerSecret = consumerSecret;
	}
}
