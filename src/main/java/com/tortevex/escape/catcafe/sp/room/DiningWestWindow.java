/*
 * Window close-up where tapping the upper band, a 1600 by 402 area from the top-left corner, shows
 * the window message.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.event.MsgArea;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class DiningWestWindow extends Room
{
	public DiningWestWindow()
	{
		super(true, R.drawable.room_window);
	}
	
	@Override public void create(Main main, Game game)
	{
		super.create(main, game);
		addEvent(new MsgArea(0, 0, 1600, 402, R.string.msg_window, this));
	}
}
