// Stand-in for the GameFeat ad SDK controller: loads no ads and shows no popup; calls are
// written to the log or ignored.
package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GameFeatAppController {
	private static final String TAG = "GameFeat";

	public void init(Context context) {
	}

	public void setRefreshInterval(int seconds) {
	}

	public void activateGF(Activity activity, boolean flag1, boolean flag2, boolean flag3) {
		Log.i(TAG, "activate: no ads to load");
	}

	public void startIconAd() {
	}

	public void stopIconAd() {
	}

	public void setPopupProbability(int probability) {
	}

	public void showPopupAdDialog(Activity activity) {
		Log.i(TAG, "popup ad: nothing to show");
	}
}
