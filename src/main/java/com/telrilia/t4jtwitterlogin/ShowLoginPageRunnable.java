/*
 * Loads the shared request token's authentication URL into the owner activity's web view; the
 * token must be set before this runs.
 */
package com.telrilia.t4jtwitterlogin;

class ShowLoginPageRunnable implements Runnable {

    final AuthenticationRunnable owner;

    ShowLoginPageRunnable(AuthenticationRunnable owner) {

        this.owner = owner;
    }

    @Override
    public void run() {

        // Load the twitter login page
        owner.activity.webView.loadUrl(T4JTwitterLoginActivity.requestToken.getAuthenticationURL());
    }

}
