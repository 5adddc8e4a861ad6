/*
 * A rectangle inside a room that, when pressed, shows a message by string id through the room's
 * game and can also play a sound effect.
 */
package com.tortevex.escape.catcafe.sp.event;

import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class MsgArea extends HitArea {
	private int stringId;
	private int seId;
	private Game game;

	public MsgArea(int x, int y, int w, int h, int stringId, Room parent) {
		this(x, y, w, h, stringId, 0, parent);
	}

	public MsgArea(int x, int y, int w, int h, int stringId, int seId, Room parent) {
		super(x, y, w, h);
		this.stringId = stringId;
		this.seId = seId;
		this.game = parent.getGame();
	}

	@Override
	public boolean isHit(TouchEvent e) {
		if (e.isPressed() && super.isHit(e)) {
			game.showMsg(stringId);
			// A sound id of 0 means no sound, and the six-argument constructor passes 0.
			if (seId != 0) {
				game.playSe(seId);
			}
			return true;
		} else {
			return false;
		}
	}
}
