// Stand-in for the TapIt SDK's TapItAdRequest and its builder (obfuscated builder methods a(...)):
// holds the zone id and whether location may be used.
package com.tapit.advertising;

public class TapItAdRequest {
	final String mZoneId;
	final boolean mLocationEnabled;

	TapItAdRequest(String zoneId, boolean locationEnabled) {
		mZoneId = zoneId;
		mLocationEnabled = locationEnabled;
	}

	public static class Builder {
		private final String mZoneId;
		private boolean mLocationEnabled = false;

		Builder(String zoneId) {
			mZoneId = zoneId;
		}

		/** Whether location may be used. */
		public Builder a(boolean locationEnabled) {
			mLocationEnabled = locationEnabled;
			return this;
		}

		/** Builds the request. */
		public TapItAdRequest a() {
			return new TapItAdRequest(mZoneId, mLocationEnabled);
		}
	}
}
