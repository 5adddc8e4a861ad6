// Stand-in for Google Analytics v3 Tracker: hits are written to the log, nothing is sent.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

public class Tracker {
	static final String TAG = "Analytics";

	Tracker() {
	}

	public void send(Map<String, String> params) {
		Log.i(TAG, "hit: " + params);
	}
}
