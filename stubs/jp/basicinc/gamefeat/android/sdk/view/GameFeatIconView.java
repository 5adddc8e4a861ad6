// Stand-in for the GameFeat ad SDK icon view: an empty, non-clickable view (no ad is loaded),
// so touches pass through to the activity.
package jp.basicinc.gamefeat.android.sdk.view;

import android.content.Context;
import android.view.View;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;

public class GameFeatIconView extends View {
	public GameFeatIconView(Context context) {
		super(context);
	}

	public void addLoader(GameFeatAppController controller) {
	}
}
