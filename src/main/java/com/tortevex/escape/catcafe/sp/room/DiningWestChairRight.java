/*
 * Unflipped close-up of the chair image that DiningWestChairLeft draws mirrored.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.R;

public class DiningWestChairRight extends Room
{
	public DiningWestChairRight()
	{
		super(true, R.drawable.dining_west_chair);
	}
}
