/*
 * Close-up showing the second escape box image, with no events of its own.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.R;

public class EscapeBox2 extends Room
{
	public EscapeBox2()
	{
		super(true, R.drawable.escape_box2);
	}
}
