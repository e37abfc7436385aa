/*
 * Connects an activity to Twitter sharing through login/logout and share buttons.
 * initializeTwitterButtons wires the buttons, and a share click sends PreviewData to the result
 * listener. That PreviewData carries onPublishStoryClickListener, which posts the message through
 * TwitterPublisher. The publish callback becomes a completed or error notification. signin starts
 * T4JTwitterLoginActivity for a result, and the host must forward its onActivityResult here so
 * that result codes 1 and 2 update the buttons and the status listener. Login state is not cached;
 * each check asks T4JTwitterLoginActivity.isLoggedIn.
 */
package com.evsavio.utils.socialnetwork;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.telrilia.t4jtwitterlogin.ResultCallback;
import com.telrilia.t4jtwitterlogin.T4JTwitterLoginActivity;
import com.telrilia.t4jtwitterlogin.TwitterPublisher;

public class TwitterSharing {

    private static final String TAG = TwitterSharing.class.getSimpleName();

    private static final String LOG_TAG = "[COLD-SNL-TwitterSharing]";
    private static final boolean DEBUG = false;

    /**
     * The context for login checks, the launcher of the login screen, and the activity whose UI
     * thread receives publish results.
     */
    final Activity mActivity;

    private final ApplicationSharingInfo mApplicationSharingInfo;
    private final TwitterSharingInfo mTwitterSharingInfo;

    /**
     * May be null; every notify method checks for null before calling it.
     */
    private SocialNetworkSharingResultListener mResultListener;
    /**
     * Null until setSocialNetworkStatusListener or signin(listener) sets it; until then, session
     * open and close events are dropped.
     */
    private SocialNetworkStatusListener mStatusListener;

    /**
     * Kept so that onActivityResult can update the buttons after the login screen returns; they
     * stay null until initializeTwitterButtons runs.
     */
    private Button mLoginButton;
    private Button mShareButton;

    /**
     * Handed out inside PreviewData so the preview UI can start publishing; within this class it
     * is the only caller of publishStory.
     */
    private View.OnClickListener onPublishStoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            publishStory();
        }
    };

    public TwitterSharing(Activity activity,
                          ApplicationSharingInfo applicationSharingInfo,                          
                          TwitterSharingInfo twitterSharingInfo,
                          SocialNetworkSharingResultListener resultListener) {
        mActivity = activity;
        mApplicationSharingInfo = applicationSharingInfo;        
        mTwitterSharingInfo = twitterSharingInfo;
        mResultListener = resultListener;
    }

    private SocialNetworkSharing.PreviewData getPreviewData() {

        String caption = "";
        // Uses the same format as the published message, so the preview matches the post; for
        // example, name "App", caption "Try it" and URL "u" give "App: Try it u".
        String description = mApplicationSharingInfo.mApplicationName + ": " + mApplicationSharingInfo.mApplicationCaption
                + " " + mApplicationSharingInfo.mApplicationShortUrl;

        String info = "";
        return new SocialNetworkSharing.PreviewData(
                caption, description, info,
                onPublishStoryClickListener, R.drawable.twitter_share_button_bg, R.drawable.twitter_logo);
    }

    /**
     * Shortcut to notify that the sharing was completed.
     */
    final void notifySharingCompleted() {
        if (mResultListener != null) {
            mResultListener.onSocialNetworkSharingCompleted();
        }
    }

    /**
     * Shortcut to notify that an error occurred during sharing.
     */
    final void notifySharingError() {
        if (mResultListener != null) {
            mResultListener.onSocialNetworkSharingError();
        }
    }

    /**
     * Shortcut to notify that the user has confirmed the intent to share.
     */
    final void notifySharingPreview() {
        if (mResultListener != null) {
            mResultListener.onSocialNetworkSharingPreview(getPreviewData());
        }
    }
    
    /**
     * Returns at once; the callback runs later. It gets false immediately when not logged in, or
     * otherwise runs on the UI thread after the network call.
     */
    final void publishStory() {

        String message = mApplicationSharingInfo.mApplicationName + ": " + mApplicationSharingInfo.mApplicationCaption
                + " " + mApplicationSharingInfo.mApplicationShortUrl;

        ResultCallback cb = new ResultCallback() {

            @Override
            public void OnResult(Boolean success) {
                if (success) {
                    notifySharingCompleted();
                } else {
                    notifySharingError();
                }
            }
        };

        // The application context is used to read stored credentials, while the activity is passed
        // separately for runOnUiThread.
        TwitterPublisher.publish(mActivity.getApplicationContext(), mActivity, mTwitterSharingInfo.mConsumerKey,
                mTwitterSharingInfo.mConsumerSecret, message, cb);
    }
  
    /**
     * The outcome arrives in the host activity's onActivityResult under
     * TWITTER_LOGIN_REQUEST_CODE, and it only reaches this class if the host forwards it.
     */
    final void signin() {

        Intent intent = new Intent(mActivity, T4JTwitterLoginActivity.class);
        intent.putExtra("twitter_consumer_key", mTwitterSharingInfo.mConsumerKey);
        intent.putExtra("twitter_consumer_secret", mTwitterSharingInfo.mConsumerSecret);
        mActivity.startActivityForResult(intent, SocialNetworkSharing.TWITTER_LOGIN_REQUEST_CODE);
    }
    
    /**
     * Either button may be null. The login button shows the logout text when already logged in.
     * The share button is made visible only when logged in and is never hidden here, so its
     * starting visibility comes from the caller's layout.
     */
    public void initializeTwitterButtons(Button loginButton, Button shareButton) {
        
        mLoginButton = loginButton;
        mShareButton = shareButton;
        
        // When logged out, a click signs in. When logged in, it resets the button text, hides the
        // share button and clears the stored credentials.
        View.OnClickListener toggleSessionStateListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!T4JTwitterLoginActivity.isLoggedIn(mActivity)) {
                    signin();
                } else {
                	loginButton.setText(R.string.login_to_twitter);
                	if (shareButton != null)
                	    shareButton.setVisibility(View.GONE);
                     
                    // invalidate Twitter session
                    signout();
                }
            }
        };

        if (loginButton != null) {
            loginButton.setOnClickListener(toggleSessionStateListener);

            if (!T4JTwitterLoginActivity.isLoggedIn(mActivity)) {
                loginButton.setText(R.string.login_to_twitter);
            } else {
                loginButton.setText(R.string.logout);
            }
            loginButton.setVisibility(View.VISIBLE);
        }

        // A share click does not post anything; it only sends preview data, and posting waits for
        // the preview's own button.
        View.OnClickListener shareListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                notifySharingPreview();
            }
        };
        
        if (shareButton != null) {
            shareButton.setOnClickListener(shareListener);

            if (T4JTwitterLoginActivity.isLoggedIn(mActivity))
            	shareButton.setVisibility(View.VISIBLE);
        }
    	
    }
    
    public boolean isConnected() {
    	return T4JTwitterLoginActivity.isLoggedIn(mActivity);
    }
    
    
        /**
         * Only the login request code is handled. OAuthCallbackRunnable sets 1 after storing the
         * token and 2 on any failure. Any other result code, such as Activity.RESULT_CANCELED (0),
         * leaves the UI unchanged.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
            if (requestCode == SocialNetworkSharing.TWITTER_LOGIN_REQUEST_CODE) {
                
                // 1: login succeeded
                if (resultCode == 1) {
                     
                     if (mShareButton != null)
                     mShareButton.setVisibility(View.VISIBLE);
                     
                     if (mLoginButton != null) {
                         mLoginButton.setText(R.string.logout);
                     }
                    
                    // The status listener is told only about a successful login, not about a
                    // failed one.
                    if (mStatusListener != null)
                        mStatusListener.onTwitterSessionOpened(); 
                    
                // 2: login failed
                } else if (resultCode == 2) {
                	
                	if (mLoginButton != null) {
                        mLoginButton.setText(R.string.login_to_twitter);
                    }
                    	
                }
            }
        }
    
    public void setSocialNetworkStatusListener(SocialNetworkStatusListener listner) {
        mStatusListener = listner;
    }
    

    /**
     * Open a new Twitter session.
     */
    protected void signin(SocialNetworkStatusListener listener) {
        // The listener is replaced before the launch so that this login's outcome reaches it.
        mStatusListener = listener;
        signin();
    }

    /**
     * Close the current Twitter session (if open).
     */
    protected void signout() {
        // Does nothing when logged out, so onTwitterSessionClosed fires only when stored
        // credentials were actually cleared.
        if (T4JTwitterLoginActivity.isLoggedIn(mActivity)) {
        	T4JTwitterLoginActivity.clearCredentials(mActivity);

            // Notify the listener after everything is complete.
        	if (mStatusListener != null) {
            	mStatusListener.onTwitterSessionClosed();
            }
        }
    }
}
