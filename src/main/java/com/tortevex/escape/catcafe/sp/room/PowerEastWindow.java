/*
 * A close-up of the window where any tap inside the 1600 by 402 area from the top-left corner
 * shows the window message.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.event.MsgArea;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class PowerEastWindow extends Room {

	public PowerEastWindow() {
		super(true, R.drawable.room_window);
	}

	public void create(Main main, Game game) {
		super.create(main, game);

		addEvent(new MsgArea(0, 0, 1600, 402, R.string.msg_window, this));
	}
}
