/*
 * Connects an activity to a Facebook session so it can post the application's sharing info to the
 * user's feed. The activity forwards its lifecycle callbacks and activity results here, and they
 * drive a UiLifecycleHelper whose session callback lands in onSessionStateChange, which shows or
 * hides the share button and tells the status listener. Clicking the share button only hands
 * preview data to the result listener; the post starts when the preview's click listener calls
 * publishStory. If the publish permission is missing, a flag marks the post as pending, a
 * permission request goes out, and the token-updated state later resumes the post; the flag
 * survives activity recreation through the saved-instance bundle. onCreate must run before the
 * other lifecycle and result methods, since it creates the helper they use.
 */
package com.evsavio.utils.socialnetwork;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class FacebookSharing {

    /**
     * Bundle key under which onSaveInstanceState stores the pending-publish flag and onCreate
     * reads it back.
     */
    private static final String PENDING_PUBLISH_KEY = "PendingPublishReauthorization";
    private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");
    private static final List<String> READ_PERMISSIONS = Arrays.asList("user_likes", "user_status");
    private static final String LOG_TAG = "[COLD-SNL-FacebookSharing]";
    private static final boolean DEBUG = false;
    /**
     * Request code given to both the read login and the publish-permission request;
     * onActivityResult forwards results carrying it to the lifecycle helper.
     */
    private static final int FACEBOOK_PERMISION_REQUEST_CODE = 300;

    private final Activity mActivity;
    private final ApplicationSharingInfo mApplicationSharingInfo;
    private SocialNetworkSharingResultListener mResultListener;
    private UiLifecycleHelper mUiLifecycleHelper;
    /**
     * Set when publishStory had to ask for publish permission; onSessionStateChange clears it and
     * retries the post once the token is updated.
     */
    private boolean mPendingPublishReauthorization = false;
    private Button mShareButton;
    private SocialNetworkStatusListener mStatusListener;

    /**
     * One callback shared by the login button, the open requests and the lifecycle helper, so
     * every session change reaches the same handler.
     */
    private Session.StatusCallback mSessionStatusCallback = new Session.StatusCallback() {

        @Override
        public void call(final Session session,
            final SessionState state,
            final Exception exception) {

            onSessionStateChange(session, state, exception);
        }
    };

    public FacebookSharing(final Activity activity,
        final ApplicationSharingInfo applicationSharingInfo,
        final SocialNetworkSharingResultListener resultListener) {

        mActivity = activity;
        mApplicationSharingInfo = applicationSharingInfo;
        mResultListener = resultListener;
    }

    /**
     * Bundles the name, caption and description with the publish click listener and the Facebook
     * button and logo drawables, so the result listener's preview can start the real post.
     */
    private SocialNetworkSharing.PreviewData getPreviewData() {
        return new SocialNetworkSharing.PreviewData(mApplicationSharingInfo.mApplicationName,
            mApplicationSharingInfo.mApplicationCaption,
            mApplicationSharingInfo.mApplicationDescription,
            onPublishStoryClickListener,
            R.drawable.facebook_share_button_bg,
            R.drawable.facebook_logo);
    }

    /**
     * Returns true when every element of subset is in superset, and true for an empty subset.
     * Example: subset [publish_actions] against granted [user_likes, user_status] fails on its
     * first element and returns false.
     */
    private boolean isSubsetOf(final Collection<String> subset,
        final Collection<String> superset) {

        for (String string : subset) {

            if (!superset.contains(string)) {
                return false;
            }
        }

        return true;
    }

    final void notifySharingCompleted() {

        if (mResultListener != null) {
            mResultListener.onSocialNetworkSharingCompleted();
        }
    }


    final void notifySharingError() {

        if (mResultListener != null) {
            mResultListener.onSocialNetworkSharingError();
        }
    }


    final void notifySharingPreview() {

        if (mResultListener != null) {
            mResultListener.onSocialNetworkSharingPreview(getPreviewData());
        }
    }

    /**
     * Shows the share button and notifies the status listener when the session
     * opens, hides it when the session closes, and resumes a pending publish
     * once the token has been updated with the publish permissions.
     */
    final void onSessionStateChange(final Session session,
        final SessionState state,
        final Exception exception) {

        if (state.isOpened()) {

            session.getPermissions();

            if (mShareButton != null) {
                mShareButton.setVisibility(View.VISIBLE);
            }

            if (mStatusListener != null) {
                mStatusListener.onFacebookSessionOpened();
            }

            // The retry needs OPENED_TOKEN_UPDATED, the state after new permissions are granted,
            // so a plain OPENED state, such as the refresh from onResume, never posts.
            if (mPendingPublishReauthorization &&
                state.equals(SessionState.OPENED_TOKEN_UPDATED)) {

                // Cleared before calling publishStory, which sets it again only if the permission
                // is still missing.
                mPendingPublishReauthorization = false;
                publishStory();
            }

        } else if (state.isClosed()) {

            if (mShareButton != null) {
                mShareButton.setVisibility(View.INVISIBLE);
            }

            if (mStatusListener != null) {
                mStatusListener.onFacebookSessionClosed();
            }
        }
    }

    /**
     * Posts to me/feed on the active session, or, when publish_actions is not yet granted,
     * requests it and defers the post; with no active session nothing happens. The outcome arrives
     * later and is reported through notifySharingCompleted or notifySharingError.
     */
    final void publishStory() {

        Session session = Session.getActiveSession();

        if (session != null) {

            // Check for publish permissions
            List<String> permissions = session.getPermissions();

            if (!isSubsetOf(PUBLISH_PERMISSIONS, permissions)) {

                // Must be set before the request, because the granted permission comes back
                // through onSessionStateChange, which reads this flag.
                mPendingPublishReauthorization = true;

                Session.NewPermissionsRequest newPermissionsRequest =
                    new Session.NewPermissionsRequest(mActivity, PUBLISH_PERMISSIONS)
                        .setRequestCode(FACEBOOK_PERMISION_REQUEST_CODE);

                session.requestNewPublishPermissions(newPermissionsRequest);

            } else {

                Bundle postParams = new Bundle();
                postParams.putString("name", mApplicationSharingInfo.mApplicationName);
                postParams.putString("caption", mApplicationSharingInfo.mApplicationCaption);
                postParams.putString("description", mApplicationSharingInfo.mApplicationDescription);
                postParams.putString("link", mApplicationSharingInfo.mApplicationUrl);
                postParams.putString("picture", mApplicationSharingInfo.mApplicationPictureUrl);

                Request.Callback callback = new Request.Callback() {

                    @Override
                    public void onCompleted(Response response) {

                        final FacebookRequestError error = response.getError();

                        if (error != null) {
                            notifySharingError();
                        } else {
                            notifySharingCompleted();
                        }
                    }
                };

                Request request = new Request(session,
                    "me/feed",
                    postParams,
                    HttpMethod.POST,
                    callback);

                // Sent as an async task off the UI thread; the callback reports an error only when
                // the response carries a FacebookRequestError.
                new RequestAsyncTask(request).execute();
            }
        }
    }

    /**
     * Acts as a toggle: a created but unopened session is opened for read with READ_PERMISSIONS,
     * an opened session is closed and its token cleared, and a closed session is replaced by a new
     * one opened with the login UI allowed.
     */
    private void signin() {

        // 主动登录,如果有session,则不创建.

        Session session = Session.getActiveSession();

        if (!session.isOpened() && !session.isClosed()) {

            Session.OpenRequest openRequest = new Session.OpenRequest(mActivity)
                .setPermissions(READ_PERMISSIONS)
                .setRequestCode(FACEBOOK_PERMISION_REQUEST_CODE)
                .setCallback(mSessionStatusCallback);

            session.openForRead(openRequest);

        } else if (session.isOpened()) {

            if (Session.getActiveSession() != null) {
                Session.getActiveSession().closeAndClearTokenInformation();
            }

        } else {

            // 创建session并主动登录.
            Session.openActiveSession(mActivity, true, mSessionStatusCallback);
        }
    }

    /**
     * Handed out inside the preview data; a click on it is what actually publishes.
     */
    private View.OnClickListener onPublishStoryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            publishStory();
        }
    };

    public void initializeFacebookButtons(final LoginButton facebookLoginButton,
        final Button facebookShareButton) {

        mShareButton = facebookShareButton;

        if (facebookLoginButton != null) {
            facebookLoginButton.setSessionStatusCallback(mSessionStatusCallback);
            facebookLoginButton.setVisibility(View.VISIBLE);
        }

        // The share button does not post directly; it asks the result listener to show a preview
        // first.
        View.OnClickListener facebookFeedButtonClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notifySharingPreview();
            }
        };

        if (facebookShareButton != null) {
            facebookShareButton.setOnClickListener(facebookFeedButtonClickListener);
            // Shows the button at once for an already open session; otherwise it stays as laid out
            // until onSessionStateChange makes it visible.
            if (Session.getActiveSession().isOpened()) {
                facebookShareButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isConnected() {

        return Session.getActiveSession().isOpened();
    }

    public void onActivityResult(final int requestCode,
        final int resultCode,
        final Intent data) {

        // Only this class's request code and the SDK default are forwarded, so other activity
        // results are left alone.
        boolean isPermissionResult = requestCode == FACEBOOK_PERMISION_REQUEST_CODE;
        // Facebook SDK's default authorization request code
        boolean isDefaultAuthorizeResult = requestCode == 64206;

        if (isPermissionResult || isDefaultAuthorizeResult) {
            mUiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onCreate(final Bundle bundle) {

        if (bundle != null) {
            // Restores a pending publish after activity recreation, so the post still resumes when
            // the permission screen returns.
            mPendingPublishReauthorization = bundle.getBoolean(PENDING_PUBLISH_KEY, false);
        }

        // The helper uses the same session callback, so sessions it opens or restores also go
        // through onSessionStateChange.
        mUiLifecycleHelper = new UiLifecycleHelper(mActivity, mSessionStatusCallback);
        mUiLifecycleHelper.onCreate(bundle);
    }

    public void onDestroy() {
        mUiLifecycleHelper.onDestroy();
    }

    public void onPause() {
        mUiLifecycleHelper.onPause();
    }

    public void onResume() {

        Session session = Session.getActiveSession();

        // Refresh the UI only for a session that is opened or closed.
        if (session != null &&
            (session.isOpened() ||
            session.isClosed())) {

            // Passes a null exception because this re-syncs the button and status listener with
            // the stored state rather than reporting a new change.
            onSessionStateChange(session, session.getState(), null);
        }

        mUiLifecycleHelper.onResume();
    }

    public void onSaveInstanceState(final Bundle outState) {

        // Written into the same bundle the helper saves to, which onCreate later receives.
        outState.putBoolean(PENDING_PUBLISH_KEY, mPendingPublishReauthorization);
        mUiLifecycleHelper.onSaveInstanceState(outState);
    }

    public void onStart() {
    }

    public void onStop() {
        mUiLifecycleHelper.onStop();
    }

    public void setSocialNetworkStatusListener(final SocialNetworkStatusListener statusListener) {
        mStatusListener = statusListener;
    }

    /**
     * Stores the listener first so the session change that sign-in causes is reported to it.
     */
    protected void signin(final SocialNetworkStatusListener statusListener) {

        mStatusListener = statusListener;
        signin();
    }

    /**
     * Closes the active session and clears its stored token, so the next signin takes the
     * closed-session branch and opens a fresh one.
     */
    protected void signout() {

        if (Session.getActiveSession() != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
        }
    }

}
