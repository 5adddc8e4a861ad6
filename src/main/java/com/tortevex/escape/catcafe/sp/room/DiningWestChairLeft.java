package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;

/**
 * Reached from DiningWest; shares the chair image with the right chair but draws it flipped horizontally.
 */
public class DiningWestChairLeft extends Room
{
	public DiningWestChairLeft()
	{
		super(true, R.drawable.dining_west_chair, Graphics.FLIP_HORIZONTAL);
	}
}
