package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.R;

/**
 * Reached from DiningWest; shares the chair image with the right chair but also passes 1.
 */
public class DiningWestChairLeft extends Room
{
	public DiningWestChairLeft()
	{
		super(true, R.drawable.dining_west_chair, 1);
	}
}
