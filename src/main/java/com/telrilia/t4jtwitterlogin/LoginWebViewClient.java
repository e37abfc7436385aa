/*
 * Drives the login web view: it shows the activity's progress dialog while each page loads and
 * dismisses it when loading finishes, and it catches the OAuth callback URL.
 */
package com.telrilia.t4jtwitterlogin;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoginWebViewClient extends WebViewClient {

    final T4JTwitterLoginActivity activity;

    LoginWebViewClient(T4JTwitterLoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);

        if (activity.progressDialog != null) {

            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);

        if (activity.progressDialog != null) {

            activity.progressDialog.show();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // A substring match, so the callback is caught whatever query string follows. Returning
        // true keeps the web view from loading the custom-scheme URL, and control passes to
        // handleCallbackUrl instead.
        boolean isCallbackUrl = url.contains("x-oauthflow-twitter://twitterlogin");

        if (isCallbackUrl) {

            // Hand the OAuth callback URL over to the activity
            activity.handleCallbackUrl(Uri.parse(url));
        }

        return isCallbackUrl;
    }
}
