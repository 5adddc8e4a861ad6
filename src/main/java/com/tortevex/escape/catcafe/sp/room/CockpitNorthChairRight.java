package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;

/**
 * Reuses the left chair's image, drawn flipped horizontally.
 */
public class CockpitNorthChairRight extends Room {
	public CockpitNorthChairRight() {
		super(true, R.drawable.cockpit_north_chair, Graphics.FLIP_HORIZONTAL);
	}
}
