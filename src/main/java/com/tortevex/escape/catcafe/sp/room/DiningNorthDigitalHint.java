/*
 * Close-up of a digital hint whose central area shows the hint message when tapped.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.event.MsgArea;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class DiningNorthDigitalHint extends Room {
	public DiningNorthDigitalHint() {
		super(true, R.drawable.dining_north_hint);
	}

	@Override
	public void create(Main main, Game game) {
		super.create(main, game);
		addEvent(new MsgArea(513, 106, 592, 542, R.string.msg_digital_hint, this));
	}
}
