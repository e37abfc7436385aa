// Stand-in for Google Play services' SignInButton: a plain button; the code that shows it sets what a
// tap does.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

	public SignInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getText().length() == 0) {
			setText("Sign in");
		}
	}
}
