package com.telrilia.t4jtwitterlogin;

import android.app.Activity;

import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * Posts a status update and reports the result on the UI thread.
 */
final class StatusUpdateRunnable implements Runnable {

    final Twitter twitter;
    final String message;
    final Activity activity;
    final ResultCallback callback;

    StatusUpdateRunnable(Twitter twitter, String message, Activity activity, ResultCallback callback) {

        this.twitter = twitter;
        this.message = message;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {

        boolean success;

        // Only TwitterException counts as failure. Any other exception ends the thread, and the
        // callback is never invoked.
        try {

            twitter.updateStatus(message);
            success = true;

        } catch (TwitterException e) {

            e.printStackTrace();
            success = false;
        }

        // Run the callback code on the UI thread
        activity.runOnUiThread(new UiResultRunnable(this, success));
    }
}
