// Stand-in for the AdMob SDK's AdRequest: keeps the optional location; nothing is sent anywhere.
package com.google.android.gms.ads;

import android.location.Location;

public final class AdRequest {
	final Location mLocation;

	private AdRequest(Location location) {
		mLocation = location;
	}

	public static final class Builder {
		private Location mLocation;

		public Builder setLocation(Location location) {
			mLocation = location;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(mLocation);
		}
	}
}
