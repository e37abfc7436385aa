// Stand-in for the AdMob SDK's AdSize: only the standard banner size constant.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
