// Stand-in for the Facebook Android SDK 3.x Request (Graph API call). Nothing goes over the network:
// a POST to me/feed keeps its parameters in Request.posts (public, for tests to read), and every
// request is answered without error.
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	/** The parameters of every post made to me/feed, oldest first. */
	public static final List<Bundle> posts = Collections.synchronizedList(new ArrayList<Bundle>());

	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.graphPath = graphPath;
		this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	/** Sends the request: a feed post is kept. Returns the answer. */
	Response send() {
		if (httpMethod == HttpMethod.POST && "me/feed".equals(graphPath)) {
			posts.add(parameters);
		}
		return new Response(null);
	}
}
