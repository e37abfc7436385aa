// Stand-in for Google+'s PlusOneButton: a plain "+1" button. Once initialized, a tap hands the
// listener an Intent for the URL with a plain action: PLUS_ONE, or UNDO_PLUS_ONE when this button's
// last tap gave the URL a +1.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class PlusOneButton extends Button {

	public interface OnPlusOneClickListener {
		void onPlusOneClick(Intent intent);
	}

	public static final String ACTION_PLUS_ONE = "com.google.android.gms.plus.action.PLUS_ONE";
	public static final String ACTION_UNDO_PLUS_ONE = "com.google.android.gms.plus.action.UNDO_PLUS_ONE";

	private boolean mPlusOned = false;

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getText().length() == 0) {
			setText("+1");
		}
	}

	public void initialize(final String url, final OnPlusOneClickListener listener) {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String action = mPlusOned ? ACTION_UNDO_PLUS_ONE : ACTION_PLUS_ONE;
				mPlusOned = !mPlusOned;
				if (listener != null) {
					listener.onPlusOneClick(new Intent(action, Uri.parse(url)));
				}
			}
		});
	}
}
