// Stand-in for Google Analytics v3 EasyTracker: one process-wide Tracker; activity starts and
// stops are written to the log only.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker extends Tracker {
	private static EasyTracker instance;

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "activity start: " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "activity stop: " + activity.getClass().getName());
	}
}
