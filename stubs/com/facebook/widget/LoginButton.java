// Stand-in for the Facebook Android SDK 3.x LoginButton: a button that shows whether the active
// session is open ("Log out") or not ("Log in with Facebook"); a click closes an open session, or
// opens one (a new one if the last was closed), telling the session status callback.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.SessionState;

public class LoginButton extends Button {

	private Session.StatusCallback sessionStatusCallback;

	private final Session.StatusCallback stateShower = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			showState();
		}
	};

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		showState();
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleSession();
			}
		});
	}

	public void setSessionStatusCallback(Session.StatusCallback callback) {
		sessionStatusCallback = callback;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Session.addActiveSessionCallback(stateShower);
		showState();
	}

	@Override
	protected void onDetachedFromWindow() {
		Session.removeActiveSessionCallback(stateShower);
		super.onDetachedFromWindow();
	}

	private void showState() {
		Session session = Session.getActiveSession();
		setText(session != null && session.isOpened() ? "Log out" : "Log in with Facebook");
	}

	private void toggleSession() {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			session.closeAndClearTokenInformation();
			return;
		}
		if (session == null || session.isClosed()) {
			session = new Session();
			Session.setActiveSession(session);
		}
		session.openForRead(new Session.OpenRequest(getActivity()).setCallback(sessionStatusCallback));
	}

	private Activity getActivity() {
		Context context = getContext();
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return (Activity) context;
	}
}
