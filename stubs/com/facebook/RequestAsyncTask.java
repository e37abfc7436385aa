// Stand-in for the Facebook Android SDK 3.x RequestAsyncTask: sends its requests when executed and
// calls each request's callback later, on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class RequestAsyncTask {

	private final Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	public RequestAsyncTask execute() {
		Handler handler = new Handler(Looper.getMainLooper());
		for (final Request request : requests) {
			final Response response = request.send();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (request.callback != null) {
						request.callback.onCompleted(response);
					}
				}
			});
		}
		return this;
	}
}
