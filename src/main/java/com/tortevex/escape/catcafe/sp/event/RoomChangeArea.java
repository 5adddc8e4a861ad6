/*
 * A rectangle that, when pressed, can play a sound through the main object and then asks the
 * owning room to switch to the given room class.
 */
package com.tortevex.escape.catcafe.sp.event;

import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.room.Room;

public class RoomChangeArea extends HitArea {
	private Class<? extends Room> roomClass;
	private Room parent;
	private int seResId;

	public RoomChangeArea(int x, int y, int w, int h, Class<? extends Room> roomClass, Room parent) {
		this(x, y, w, h, roomClass, 0, parent);
	}

	public RoomChangeArea(int x, int y, int w, int h, Class<? extends Room> roomClass, int seResId, Room parent) {
		super(x, y, w, h);
		this.roomClass = roomClass;
		this.parent = parent;
		this.seResId = seResId;
	}

	@Override
	public boolean isHit(TouchEvent e) {
		if (e.isPressed() && super.isHit(e)) {
			// A seResId of 0 means silent. The sound is requested before changeRoom is called.
			if (seResId != 0) {
				parent.getMain().playSe(seResId);
			}
			parent.changeRoom(roomClass);
			return true;
		} else {
			return false;
		}
	}
}
