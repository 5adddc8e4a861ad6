package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;

/**
 * Same chair image as CockpitNorthChairRight, which draws it flipped horizontally.
 */
public class CockpitNorthChairLeft extends Room {
	public CockpitNorthChairLeft() {
		super(true, R.drawable.cockpit_north_chair);
	}
	@Override
	public void touch(TouchEvent event) {
		super.touch(event);
	}
}
