package com.telrilia.t4jtwitterlogin;

import android.app.Activity;
import android.content.Context;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Static interface for publishing a Twitter feed update.
 */
public class TwitterPublisher {

    /**
     * Publish a message to Twitter feed.
     *
     * @param context
     *            The context holding the stored credentials
     * @param activity
     *            The activity whose UI thread receives the result
     * @param consumerKey
     *            The Twitter consumer key
     * @param consumerSecret
     *            The Twitter consumer secret
     * @param message
     *            The feed message
     * @param callback
     *            The result callback
     */
    public static void publish(Context context, Activity activity, String consumerKey, String consumerSecret,
            String message, ResultCallback callback) {

        // Only attempt to publish if we have authenticated
        if (!T4JTwitterLoginActivity.isLoggedIn(context)) {

            // Called at once on the caller's thread. The success path instead reports later on the
            // activity's UI thread.
            callback.OnResult(false);

        } else {

            // Create the Twitter configuration
            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(consumerKey);
            builder.setOAuthConsumerSecret(consumerSecret);
            // The stored access token and secret sign the request together with the consumer pair.
            builder.setOAuthAccessToken(T4JTwitterLoginActivity.getAccessToken(context));
            builder.setOAuthAccessTokenSecret(T4JTwitterLoginActivity.getAccessTokenSecret(context));
            // The network call runs on its own thread because Android does not allow network I/O
            // on the main thread.
            Configuration conf = builder.build();

            // Create a Twitter instance from the configuration
            Twitter twitter = new TwitterFactory(conf).getInstance();

            // Separate thread for network operations
            new Thread(new StatusUpdateRunnable(twitter, message, activity, callback)).start();
        }
    }
}
