// Stand-in for Facebook SDK 3.x Session: an in-memory login session with no login screen.
// Opening succeeds and permission requests are granted; results reach the status callbacks
// later on the main thread, as they would after a login screen.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {
	private static final String KEY_OPENED = "com.facebook.Session.opened";
	private static final String KEY_PERMISSIONS = "com.facebook.Session.permissions";

	private static Session activeSession;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = new ArrayList<String>(permissions);
		}
	}

	/** A new session has no saved token, so it starts CREATED. */
	public Session(Context context) {
		state = SessionState.CREATED;
	}

	public static synchronized Session getActiveSession() {
		return activeSession;
	}

	public static synchronized void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Makes a new active session and opens it; without a login screen it cannot open. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		if (!allowLoginUI) {
			return null;
		}
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session != null && bundle != null) {
			bundle.putBoolean(KEY_OPENED, session.isOpened());
			bundle.putStringArrayList(KEY_PERMISSIONS, new ArrayList<String>(session.getPermissions()));
		}
	}

	/**
	 * Rebuilds a session saved by saveSession, or returns null if the bundle holds none. A session
	 * that was open comes back CREATED_TOKEN_LOADED with its permissions. cachingStrategy is not
	 * used (callers pass null).
	 */
	public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback, Bundle bundle) {
		if (bundle == null || !bundle.containsKey(KEY_OPENED)) {
			return null;
		}
		Session session = new Session(context);
		ArrayList<String> saved = bundle.getStringArrayList(KEY_PERMISSIONS);
		if (bundle.getBoolean(KEY_OPENED) && saved != null) {
			session.state = SessionState.CREATED_TOKEN_LOADED;
			session.permissions.addAll(saved);
		}
		if (callback != null) {
			session.addCallback(callback);
		}
		return session;
	}

	public synchronized void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public synchronized void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/** No login activity is ever started here, so no result belongs to this session. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public synchronized SessionState getState() {
		return state;
	}

	public synchronized boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public synchronized boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public synchronized List<String> getPermissions() {
		return Collections.unmodifiableList(new ArrayList<String>(permissions));
	}

	public void openForRead(OpenRequest request) {
		synchronized (this) {
			addCallback(request.callback);
			if (state == SessionState.OPENING) {
				return; // already on its way
			}
			if (state != SessionState.CREATED && state != SessionState.CREATED_TOKEN_LOADED) {
				throw new UnsupportedOperationException("Cannot open a session that is " + state);
			}
			state = SessionState.OPENING;
		}
		changeStateLater(true, SessionState.OPENED, Collections.<String>emptyList());
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		if (!isOpened()) {
			throw new UnsupportedOperationException("Session must be open to request permissions");
		}
		changeStateLater(false, SessionState.OPENED_TOKEN_UPDATED, request.permissions);
	}

	public void closeAndClearTokenInformation() {
		synchronized (this) {
			if (isClosed()) {
				return;
			}
			state = SessionState.CLOSED;
			permissions.clear();
		}
		mainHandler.post(() -> notifyCallbacks(SessionState.CLOSED));
	}

	/**
	 * On the main thread: if the session is still OPENING (fromOpening) or still open, grants
	 * the permissions, moves to next and tells the callbacks. A session closed meanwhile stays
	 * closed.
	 */
	private void changeStateLater(final boolean fromOpening, final SessionState next, final List<String> granted) {
		mainHandler.post(() -> {
			synchronized (Session.this) {
				boolean valid = fromOpening ? state == SessionState.OPENING : isOpened();
				if (!valid) {
					return;
				}
				state = next;
				for (String p : granted) {
					if (!permissions.contains(p)) {
						permissions.add(p);
					}
				}
			}
			notifyCallbacks(next);
		});
	}

	private void notifyCallbacks(SessionState newState) {
		List<StatusCallback> targets;
		synchronized (this) {
			targets = new ArrayList<StatusCallback>(callbacks);
		}
		for (StatusCallback callback : targets) {
			callback.call(this, newState, null);
		}
	}
}
