// Stand-in for the AdColony SDK's AdColonyAd: the outcome of a play attempt.
package com.jirbo.adcolony;

public class AdColonyAd {
	boolean mNoFill = false;

	AdColonyAd() {
	}

	public boolean noFill() {
		return mNoFill;
	}
}
