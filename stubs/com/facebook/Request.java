// Stand-in for Facebook SDK 3.x Request: a status update is only written to the log; the
// callback gets a Response on the main thread, with an error if the session may not post.
package com.facebook;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Request {
	private static final String TAG = "FacebookRequest";

	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final String message;
	private final Callback callback;

	private Request(Session session, String message, Callback callback) {
		this.session = session;
		this.message = message;
		this.callback = callback;
	}

	public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
		return new Request(session, message, callback);
	}

	public void executeAsync() {
		FacebookRequestError error = null;
		if (session == null || !session.isOpened()) {
			error = new FacebookRequestError("Session is not open");
		} else if (!session.getPermissions().contains("publish_actions")) {
			error = new FacebookRequestError("Missing permission: publish_actions");
		} else {
			Log.i(TAG, "status update: " + message);
		}
		final Response response = new Response(error);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (callback != null) {
				callback.onCompleted(response);
			}
		});
	}
}
