// Stand-in for the Facebook Android SDK 3.x Response: the answer to a Request, here always without
// error.
package com.facebook;

public class Response {

	private final FacebookRequestError error;

	Response(FacebookRequestError error) {
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
