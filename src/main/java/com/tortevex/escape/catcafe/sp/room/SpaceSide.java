/*
 * Rocket side view, with SpaceBottom to the right and SpaceTop to the left; create adds a door
 * area that changes to the Out room.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.event.RoomChangeArea;
import com.tortevex.escape.catcafe.sp.scene.Game;

/**
 * ロケット側面。
 */
public class SpaceSide extends Room {

	public SpaceSide() {
		super(SpaceBottom.class, SpaceTop.class, false, R.drawable.space_side);
	}

	@Override
	public void create(Main main, Game game) {
		super.create(main, game);
		
		// ドア
		addEvent(new RoomChangeArea(542, 152, 512, 511, Out.class, this));
	}

}
