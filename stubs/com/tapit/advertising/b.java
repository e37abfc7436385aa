// Stand-in for the TapIt SDK's obfuscated factory "b": a() is the shared factory, a(zoneId) starts a
// request builder, a(context, request) makes an interstitial.
package com.tapit.advertising;

import android.content.Context;

public class b {
	private static final b INSTANCE = new b();

	private b() {
	}

	public static b a() {
		return INSTANCE;
	}

	public TapItAdRequest.Builder a(String zoneId) {
		return new TapItAdRequest.Builder(zoneId);
	}

	public h a(Context context, TapItAdRequest request) {
		return new h();
	}
}
