package com.telrilia.t4jtwitterlogin;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Gets a request token for the consumer pair and shows the Twitter login page. A fresh Twitter
 * instance is made for every attempt.
 */
class AuthenticationRunnable implements Runnable {

    final T4JTwitterLoginActivity activity;

    AuthenticationRunnable(T4JTwitterLoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {

        try {

            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(activity.consumerKey);
            builder.setOAuthConsumerSecret(activity.consumerSecret);

            Twitter twitter = new TwitterFactory(builder.build()).getInstance();
            T4JTwitterLoginActivity.twitter = twitter;
            // Twitter redirects to this URL, which LoginWebViewClient catches
            T4JTwitterLoginActivity.requestToken = twitter.getOAuthRequestToken("x-oauthflow-twitter://twitterlogin");

            activity.runOnUiThread(new ShowLoginPageRunnable(this));

        } catch (Exception e) {

            e.printStackTrace();

            String message = e.getMessage() != null ? e.getMessage() : "ERROR: Twitter login failed";
            activity.runOnUiThread(new ErrorToastRunnable(this, message));
        }
    }

}
