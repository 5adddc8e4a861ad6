// Stand-in for the Metaps Exchanger SDK (cross-promotion ads): loads no ads; the finish screen
// shows nothing and just finishes the activity.
package com.metaps;

import android.app.Activity;
import android.util.Log;

public final class Exchanger {
	private static final String TAG = "Exchanger";

	private Exchanger() {
	}

	/** option and flag are passed through by callers; nothing here depends on them. */
	public static void start(Activity activity, String appCode, int option, boolean flag) {
		Log.i(TAG, "start " + appCode + ": no ads to load");
	}

	/** listener is not used (callers pass null). Finishes the activity on its UI thread. */
	public static void showFinishScreen(final Activity activity, Object listener, boolean flag) {
		activity.runOnUiThread(activity::finish);
	}
}
