// Stand-in for the TapIt SDK's obfuscated banner view "c": a blank view. a(request) loads and always
// fills, unless failNextLoad is set; the outcome reaches the listener later on the main thread.
// a() pauses and b() resumes (nothing to do: it never refreshes by itself).
package com.tapit.advertising;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class c extends View {
	/** Makes the next a(request) (of any banner) fail with no fill; cleared by that load. */
	public static boolean failNextLoad = false;

	private g mListener;
	private int mAdUpdateInterval;

	public c(Context context) {
		super(context);
	}

	public void setAdUpdateInterval(int seconds) {
		mAdUpdateInterval = seconds;
	}

	public void setListener(g listener) {
		mListener = listener;
	}

	public void a(TapItAdRequest request) {
		final boolean fail = failNextLoad;
		failNextLoad = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				g listener = mListener;
				if (listener == null) {
					return;
				}
				if (fail) {
					listener.onBannerAdError(c.this, "No ad available");
				} else {
					listener.onReceiveBannerAd(c.this);
				}
			}
		});
	}

	public void a() {
	}

	public void b() {
	}
}
