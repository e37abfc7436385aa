// Stand-in for the Facebook Android SDK 3.x FacebookRequestError. The stand-in's requests never
// fail, so none is ever made.
package com.facebook;

public final class FacebookRequestError {

	private FacebookRequestError() {
	}
}
