/*
 * Close-up of a diorama in which three areas give a cat message and a full-screen area gives a
 * general one.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.event.MsgArea;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class DiningNorthDiorama extends Room {
	public DiningNorthDiorama() {
		super(true, R.drawable.dining_north_diorama);
	}

	@Override
	public void create(Main main, Game game) {
		super.create(main, game);
		addEvent(new MsgArea(717, 280, 189, 114, R.string.msg_paradise_cat, this));
		addEvent(new MsgArea(950, 32, 184, 196, R.string.msg_paradise_cat, this));
		addEvent(new MsgArea(1308, 336, 184, 171, R.string.msg_paradise_cat, this));
		// This area covers the whole screen, the three cat areas included.
		addEvent(new MsgArea(0, 0, getGameWidth(), getGameHeight(), R.string.msg_paradise, this));
	}
}
