package com.telrilia.t4jtwitterlogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import twitter4j.Twitter;
import twitter4j.auth.RequestToken;

/**
 * Signs the user in to Twitter in a WebView and stores the access token in the "twitter_oauth"
 * preferences. Takes the consumer pair as the extras "twitter_consumer_key" and
 * "twitter_consumer_secret"; the result is 1 on success and 2 when the token exchange fails.
 */
public class T4JTwitterLoginActivity extends Activity {

    static final String PREFERENCES_NAME = "twitter_oauth";
    static final String OAUTH_TOKEN = "oauth_token";
    static final String OAUTH_TOKEN_SECRET = "oauth_token_secret";

    /** Set by AuthenticationRunnable; the access token must be asked of the same instance. */
    static Twitter twitter;
    static RequestToken requestToken;

    String consumerKey;
    String consumerSecret;
    ProgressDialog progressDialog;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_twitter_login);

        consumerKey = getIntent().getStringExtra("twitter_consumer_key");
        consumerSecret = getIntent().getStringExtra("twitter_consumer_secret");

        webView = (WebView) findViewById(IdResources.twitter_login_web_view);
        webView.setWebViewClient(new LoginWebViewClient(this));

        progressDialog = new ProgressDialog(this);
        progressDialog.show();

        // The request token is fetched over the network, so off the UI thread
        new Thread(new AuthenticationRunnable(this)).start();
    }

    @Override
    protected void onDestroy() {

        progressDialog.dismiss();
        super.onDestroy();
    }

    /** Trades the verifier of the callback URL for the access token, off the UI thread. */
    void handleCallbackUrl(Uri uri) {

        new Thread(new OAuthCallbackRunnable(this, uri)).start();
    }

    public static boolean isLoggedIn(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return prefs.getString(OAUTH_TOKEN, null) != null && prefs.getString(OAUTH_TOKEN_SECRET, null) != null;
    }

    public static void clearCredentials(Context context) {

        SharedPreferences.Editor edit = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        edit.remove(OAUTH_TOKEN);
        edit.remove(OAUTH_TOKEN_SECRET);
        edit.commit();
    }

    public static String getAccessToken(Context context) {

        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(OAUTH_TOKEN, null);
    }

    public static String getAccessTokenSecret(Context context) {

        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(OAUTH_TOKEN_SECRET, null);
    }
}
