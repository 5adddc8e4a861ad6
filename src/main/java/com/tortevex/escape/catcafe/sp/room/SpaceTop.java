/*
 * Rocket top view, with SpaceSide to the right and SpaceBottom to the left; create adds an antenna
 * area that changes to SpaceAntenna.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.event.RoomChangeArea;
import com.tortevex.escape.catcafe.sp.scene.Game;

/**
 * ロケット頭部。
 */
public class SpaceTop extends Room {

	public SpaceTop() {
		super(SpaceSide.class, SpaceBottom.class, false, R.drawable.space_top);
	}

	@Override
	public void create(Main main, Game game) {
		super.create(main, game);

		// アンテナ
		addEvent(new RoomChangeArea(606, 262, 342, 360, SpaceAntenna.class, this));
	}

}
