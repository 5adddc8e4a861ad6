// Stand-in for the Metaps offer-wall SDK Factory: the offer wall has no offers and earns
// nothing (Receiver.retrieve is never called); calls are written to the log.
package net.metaps.sdk;

import android.app.Activity;
import android.util.Log;

public final class Factory {
	private static final String TAG = "Metaps";

	private Factory() {
	}

	public static void initialize(Activity activity, Receiver receiver, String applicationId, int mode) {
		Log.i(TAG, "initialize " + applicationId);
	}

	public static void launchOfferWall(Activity activity, String userName, String scenario) {
		Log.i(TAG, "offer wall: no offers");
	}

	public static void runInstallReport() {
		Log.i(TAG, "install report: no completed offers");
	}
}
