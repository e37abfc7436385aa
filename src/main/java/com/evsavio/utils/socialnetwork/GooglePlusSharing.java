/*
 * Drives Google+ sharing from an activity through a GoogleApiClient obtained from a Cloud object.
 * setCloud must be called before onCreate, which takes the client, and onCreate must precede
 * initializeButtons, onResume and every other path into updateGui, which reads that client.
 * updateGui is where the sign-in, logout, share and +1 buttons are shown or hidden and the status
 * listener learns whether the session is open. Clicks launch sign-in, sign-out, a share intent or
 * a +1 intent, and the activity must forward results to onActivityResult, which reports completed
 * shares and refreshes the buttons.
 */
package com.evsavio.utils.socialnetwork;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evsavio.utils.cloud.Cloud;
import com.evsavio.utils.cloud.GoogleConnectionCallbacks;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;

public class GooglePlusSharing implements GoogleConnectionCallbacks {

    private static final boolean DEBUG = false;
    private static final String LOG_TAG = "[COLD-SNL-GooglePlusSharing]";

    /**
     * Null until onCreate; updateGui, isConnected and the error-resolution result all dereference
     * it.
     */
    GoogleApiClient mGoogleApiClient;
    GoogleApiClient.Builder mGoogleApiClientBuilder = null;
    final Activity mActivity;
    final ApplicationSharingInfo mApplicationSharingInfo;
    private Cloud mCloud;
    private PlusOneButton mPlusOneButton;
    private SignInButton mSignInButton;

    /**
     * Built in initializeButtons and reused by updateGui when it re-initializes the +1 button.
     */
    private PlusOneButton.OnPlusOneClickListener mPlusOneClickListener;
    private SocialNetworkSharingResultListener mResultListener;
    private Button mShareButton;
    private Button mLogoutButton;
    private SocialNetworkStatusListener mStatusListener;


    public GooglePlusSharing(final Activity activity,
        final ApplicationSharingInfo applicationSharingInfo,
        final SocialNetworkSharingResultListener resultListener) {

        mActivity = activity;
        mApplicationSharingInfo = applicationSharingInfo;
        mResultListener = resultListener;
    }

    private void notifySharingCompleted() {

        if (mResultListener != null) {

            mResultListener.onSocialNetworkSharingCompleted();
        }
    }

    /**
     * Starts an interactive sign-in only when Cloud reports no signed-in user, passing this object
     * so onGoogleConnectionSucceeded refreshes the buttons.
     */
    final void signin() {

        if (mCloud.isSignedIn() == false) {
            mCloud.beginUserInitiatedSignIn(this);
        }
    }

    /**
     * When connected, hides sign-in, shows logout, share and +1, and re-initializes +1 with the
     * application URL; otherwise the reverse, using GONE so hidden buttons take no layout space.
     * The status listener hears opened or closed on every call, even if nothing changed.
     */
    private void updateGui() {

        if (mGoogleApiClient.isConnected()) {

            if (mSignInButton != null) {
                mSignInButton.setVisibility(View.GONE);
            }

            if (mLogoutButton != null) {
                mLogoutButton.setVisibility(View.VISIBLE);
            }

            if (mShareButton != null) {
                mShareButton.setVisibility(View.VISIBLE);
            }

            if (mPlusOneButton != null) {
                mPlusOneButton.setVisibility(View.VISIBLE);
                mPlusOneButton.initialize(mApplicationSharingInfo.mApplicationUrl,
                    mPlusOneClickListener);
            }

            if (mStatusListener != null) {
                mStatusListener.onGooglePlusSessionOpened();
            }

        } else {

            if (mSignInButton != null) {
                mSignInButton.setVisibility(View.VISIBLE);
            }

            if (mLogoutButton != null) {
                mLogoutButton.setVisibility(View.GONE);
            }

            if (mShareButton != null) {
                mShareButton.setVisibility(View.GONE);
            }

            if (mPlusOneButton != null) {
                mPlusOneButton.setVisibility(View.GONE);
            }

            if (mStatusListener != null) {
                mStatusListener.onGooglePlusSessionClosed();
            }
        }
    }

    public void initializeButtons(final SignInButton googlePlusSignInButton,
        final PlusOneButton googlePlusOneButton,
        final Button googlePlusShareButton,
        final Button googlePlusLogoutButton) {

        // >>> Sign-in button
        mSignInButton = googlePlusSignInButton;
        mPlusOneButton = googlePlusOneButton;
        mShareButton = googlePlusShareButton;
        mLogoutButton = googlePlusLogoutButton;

        if (mSignInButton != null) {

            mSignInButton.setOnClickListener(mSignInOnClickListener);
        }

        // >>> "+1" button
        mPlusOneClickListener = new PlusOneButton.OnPlusOneClickListener() {

            @Override
            public void onPlusOneClick(final Intent intent) {

                // Matched as a substring of the intent action, so any action containing it is
                // treated as an undo.
                final String undoAction = "UNDO_PLUS_ONE";

                // 如果action是undo,就不需要reshare了,不应该处理return.
                int requestCode = intent.getAction().contains(undoAction)
                    ? SocialNetworkSharing.GPLUS_UNDO_PLUS_ONE_REQUEST_CODE
                    : SocialNetworkSharing.GPLUS_RESOLVE_PLUS_ONE_REQUEST_CODE;
                // The result returns to onActivityResult, which tells the two request codes apart.
                mActivity.startActivityForResult(intent, requestCode);
            }
        };

        if (mPlusOneButton != null) {

            mPlusOneButton.initialize(mApplicationSharingInfo.mApplicationUrl,
                mPlusOneClickListener);
        }

        // >>> "share button"
        final View.OnClickListener shareClickListener = new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                // Shares plain text made of the name, two newlines and the description, e.g. name
                // "Foo" and description "Bar" give "Foo", a blank line, then "Bar", with the
                // application URL attached as content.
                Intent shareIntent = new PlusShare.Builder(mActivity)
                    .setType("text/plain")
                    .setText(mApplicationSharingInfo.mApplicationName + "\n\n" +
                        mApplicationSharingInfo.mApplicationDescription)
                    .setContentUrl(Uri.parse(mApplicationSharingInfo.mApplicationUrl))
                    .getIntent();

                mActivity.startActivityForResult(shareIntent, SocialNetworkSharing.GPLUS_SHARE_REQUEST_CODE);
            }
        };

        if (mShareButton != null) {

            mShareButton.setOnClickListener(shareClickListener);
        }

        if (mLogoutButton != null) {
            mLogoutButton.setOnClickListener(mLogoutOnClickListener);
        }

        // Aligns the freshly wired buttons with the current connection state at once.
        updateGui();
    }

    public boolean isConnected() {
        return mGoogleApiClient.isConnected();
    }

    public void onActivityResult(final int requestCode,
        final int resultCode,
        final Intent data) {

        // A confirmed +1 counts as a completed share; the buttons are refreshed whatever the
        // result code.
        if (requestCode == SocialNetworkSharing.GPLUS_RESOLVE_PLUS_ONE_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {

                notifySharingCompleted();
            }

            updateGui();
        }

        // An undo never reports completion; it only refreshes the buttons.
        if (requestCode == SocialNetworkSharing.GPLUS_UNDO_PLUS_ONE_REQUEST_CODE) {
            updateGui();
        }

        if (requestCode == SocialNetworkSharing.GPLUS_SHARE_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {
                notifySharingCompleted();
            }
        }

        // After a connection error is resolved with RESULT_OK, the client is asked to connect
        // again; other result codes leave it as is.
        if (requestCode == SocialNetworkSharing.GPLUS_RESOLVE_ERR_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {

                mGoogleApiClient.connect();
            }
        }
    }

    public void onCreate(final Bundle bundle) {

        // Keeps an existing client, so a repeated onCreate does not replace it.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = mCloud.getApiClient();
        }
    }

    @Override
    public void onGoogleConnectionSucceeded() {

        updateGui();
    }

    public void onResume() {

        updateGui();
    }

    public void setCloud(final Cloud cloud) {
        mCloud = cloud;
    }

    public void setSocialNetworkStatusListener(final SocialNetworkStatusListener statusListener) {

        mStatusListener = statusListener;
    }

    protected void signin(final SocialNetworkStatusListener statusListener) {

        mStatusListener = statusListener;

        signin();
    }

    /**
     * Refreshes the buttons from the client's connection state right after asking Cloud to sign
     * out.
     */
    protected void signout() {
        mCloud.signOut();
        updateGui();
    }


    /**
     * Listens for clicks on the Sign-in button.
     */
    private View.OnClickListener mSignInOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {

            signin();
        }
    };

    /**
     * Wired to the logout button, which updateGui shows only while connected.
     */
    private View.OnClickListener mLogoutOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            signout();
        }
    };
}
