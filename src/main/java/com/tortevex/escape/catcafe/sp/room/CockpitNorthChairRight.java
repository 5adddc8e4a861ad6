package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.R;

/**
 * Reuses the left chair's image and passes an extra 1 to Room.
 */
public class CockpitNorthChairRight extends Room {
	public CockpitNorthChairRight() {
		super(true, R.drawable.cockpit_north_chair, 1);
	}
}
