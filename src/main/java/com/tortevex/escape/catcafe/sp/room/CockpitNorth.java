/*
 * Main cockpit view, with CockpitEast and CockpitWest passed to Room as neighbours. It links to
 * both chairs and the computer close-up, and tiles the window and consoles with message hotspots.
 * Until FLG_START_MSG_END is set, mainLoop disables all input and plays the start_msg strings one
 * per 100 frames. It then clears the message, re-enables input and sets the flag so the intro
 * never runs again.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.event.MsgArea;
import com.tortevex.escape.catcafe.sp.event.RoomChangeArea;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class CockpitNorth extends Room {
	private int frame;
	private String[] msg;
	public CockpitNorth() {
		super(CockpitEast.class, CockpitWest.class, false, R.drawable.cockpit_north);
	}
	@Override
	public void create(Main mainActivity, Game game) {
		super.create(mainActivity, game);
		addEvent(new RoomChangeArea(359, 632, 240, 130, CockpitNorthChairLeft.class, this));
		addEvent(new RoomChangeArea(1000, 632, 240, 130, CockpitNorthChairRight.class, this));
		addEvent(new RoomChangeArea(560, 378, 481, 100, CockpitNorthComputer.class, this));
		addEvent(new MsgArea(0, 0, 1600, 370, R.string.msg_window, this));
		// Strips 80 wide whose heights fall by 30 at each step inward (145 down to 25) make a
		// stepped outline of the sloping window edge. The right side mirrors the left.
		addEvent(new MsgArea(0, 370, 80, 145, R.string.msg_window, this));
		addEvent(new MsgArea(80, 370, 80, 115, R.string.msg_window, this));
		addEvent(new MsgArea(160, 370, 80, 85, R.string.msg_window, this));
		addEvent(new MsgArea(240, 370, 80, 55, R.string.msg_window, this));
		addEvent(new MsgArea(320, 370, 80, 25, R.string.msg_window, this));
		addEvent(new MsgArea(1520, 370, 80, 145, R.string.msg_window, this));
		addEvent(new MsgArea(1440, 370, 80, 115, R.string.msg_window, this));
		addEvent(new MsgArea(1360, 370, 80, 85, R.string.msg_window, this));
		addEvent(new MsgArea(1280, 370, 80, 55, R.string.msg_window, this));
		addEvent(new MsgArea(1200, 370, 80, 25, R.string.msg_window, this));
		// Overlapping rectangles roughly cover the left and right consoles.
		addEvent(new MsgArea(42, 489, 315, 191, R.string.msg_computer, this));
		addEvent(new MsgArea(104, 454, 290, 154, R.string.msg_computer, this));
		addEvent(new MsgArea(202, 420, 246, 165, R.string.msg_computer, this));
		addEvent(new MsgArea(268, 371, 245, 164, R.string.msg_computer, this));
		addEvent(new MsgArea(1244, 489, 310, 189, R.string.msg_computer, this));
		addEvent(new MsgArea(1078, 368, 184, 157, R.string.msg_computer, this));
		addEvent(new MsgArea(1191, 453, 311, 147, R.string.msg_computer, this));
		addEvent(new MsgArea(1124, 390, 289, 176, R.string.msg_computer, this));
		// msg is only loaded while the flag is unset, and mainLoop reads it under the same
		// condition.
		if (!getFlg(FLG_START_MSG_END)) {
			msg = getMain().getResources().getStringArray(R.array.start_msg);
		}
	}
	@Override
	public void mainLoop() {
		if (!getFlg(FLG_START_MSG_END)) {
			getGame().setEnabledAll(false);
			// With three messages, frame 0 shows msg[0], 100 shows msg[1] and 200 shows msg[2]. At
			// 300 idx is 3, so the intro ends. Input is disabled again on every frame until then.
			if (frame % 100 == 0) {
				int idx = frame / 100;
				if (idx < msg.length) {
					getGame().showMsg(msg[idx]);
				} else {
					getGame().showMsg(null);
					getGame().setEnabledAll(true);
					setFlg(FLG_START_MSG_END, true);
				}
			}
			frame++;
		}
	}
}
