/*
 * Close-up showing the first escape box image, with no events of its own.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.R;

public class EscapeBox1 extends Room
{
	public EscapeBox1()
	{
		super(true, R.drawable.escape_box1);
	}
}
