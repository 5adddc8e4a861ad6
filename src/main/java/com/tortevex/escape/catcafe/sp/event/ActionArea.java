/*
 * A rectangular touch region that, when a press lands inside its bounds while it is enabled, runs
 * a callback supplied by the caller with itself as argument and reports the touch as handled.
 */
package com.tortevex.escape.catcafe.sp.event;

import com.tortevex.escape.catcafe.sp.core.TouchEvent;

public class ActionArea extends HitArea {
	private ActionEvent actionEvent;

	public ActionArea(int x, int y, int w, int h, ActionEvent e) {
		super(x, y, w, h);
		actionEvent = e;
	}

	@Override
	public boolean isHit(TouchEvent e) {
		if (e.isPressed() && super.isHit(e)) {
			actionEvent.action(this);
			return true;
		} else {
			return false;
		}
	}

	public static interface ActionEvent {
		public void action(ActionArea me);
	}
}
