// Stand-in for the Nend ad SDK icon layout: an empty, non-clickable layout (no ad is loaded),
// so touches pass through to the activity.
package net.nend.android;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

public class NendAdIconLayout extends LinearLayout {
	private static final String TAG = "Nend";
	private final int spotId;

	public NendAdIconLayout(Context context, int spotId, String apiKey, int iconCount) {
		super(context);
		this.spotId = spotId;
	}

	public void loadAd() {
		Log.i(TAG, "spot " + spotId + ": no ads to load");
	}
}
