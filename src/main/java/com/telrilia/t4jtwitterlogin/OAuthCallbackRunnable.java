/*
 * Completes the login by reading the verifier from the callback URI and exchanging it for an
 * access token, using the login activity's static twitter and requestToken. The token and its
 * secret are stored in the private "twitter_oauth" preferences. It then sets result 1 on success
 * or 2 on any exception, and in both cases finishes the activity; TwitterSharing.onActivityResult
 * reads that result. requestToken must already have been obtained.
 */
package com.telrilia.t4jtwitterlogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import twitter4j.auth.AccessToken;

/**
 * Exchanges the OAuth verifier for an access token and stores it.
 */
class OAuthCallbackRunnable implements Runnable {

    final T4JTwitterLoginActivity activity;
    final Uri uri;

    OAuthCallbackRunnable(T4JTwitterLoginActivity activity, Uri uri) {

        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {

        String oauth_verifier = uri.getQueryParameter("oauth_verifier");

        try {

            SharedPreferences prefs = activity.getSharedPreferences("twitter_oauth", Context.MODE_PRIVATE);
            AccessToken accessToken = T4JTwitterLoginActivity.twitter.getOAuthAccessToken(
                    T4JTwitterLoginActivity.requestToken, oauth_verifier);

            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("oauth_token", accessToken.getToken());
            edit.putString("oauth_token_secret", accessToken.getTokenSecret());
            // commit writes synchronously, so the token is stored before the result is set and the
            // activity finishes.
            edit.commit();

            activity.setResult(1);

        } catch (Exception e) {

            e.printStackTrace();

            if (e.getMessage() != null) {

                Log.e("T4JTwitterLogin", e.getMessage());

            } else {

                Log.e("T4JTwitterLogin", "ERROR: Twitter callback failed");
            }

            activity.setResult(2);
        }

        activity.finish();
    }

}
