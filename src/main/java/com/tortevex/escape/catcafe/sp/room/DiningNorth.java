/*
 * Shows the north wall with tap areas leading to a diorama and a digital-hint close-up, plus a
 * door leading to CockpitNorth. A door tap sets next, and mainLoop then slides the door right over
 * DOOR_FRAME ticks before switching rooms.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.RoomChangeArea;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class DiningNorth extends Room {

	private static final int DOOR_Y = 160;
	
	public DiningNorth() {
		super(DiningEast.class, DiningWest.class, false, R.drawable.dining_north);
	}
	
	private Image bg;
	private Sprite door;
	private Image doorImg;
	/**
	 * Door x position, advanced on each tick of the opening slide.
	 */
	private int doorX = 1100;
	private Class<? extends Room> next;
	private int nextAnimation;
	
	@Override
	public void create(Main main, Game game) {
		super.create(main, game);
		addEvent(new RoomChangeArea(410, 356, 484, 142, DiningNorthDiorama.class, this));
		addEvent(new RoomChangeArea(237, 440, 98, 84, DiningNorthDigitalHint.class, this));
	}
	
	@Override
	public void load() {
		super.load();
		bg = createImage(R.drawable.dining_north_bg_right);
		doorImg = createImage(R.drawable.room_door);
		door = new Sprite(doorImg);
		door.setLoc(doorX, DOOR_Y);
	}
	
	@Override
	public void touch(TouchEvent e) {
		if(e.isPressed()) {
			// The null check ignores further door taps once the opening has started.
			if(next == null && door.isHit(e)) {
				next = CockpitNorth.class;
				playSe(R.raw.door);
				return;
			}
		}
		super.touch(e);
	}
	
	@Override
	public void mainLoop() {
		if(next != null) {
			nextAnimation++;
			// Steps by width / DOOR_FRAME (inherited), so the door has moved about its own width
			// when nextAnimation reaches DOOR_FRAME and the room changes.
			doorX += (door.getWidth() / DOOR_FRAME);
			door.setX(doorX);
			if(nextAnimation == DOOR_FRAME) {
				changeRoom(next);
			}
		}
	}
	
	@Override
	public void paintBgBack(Graphics g) {
		g.drawImage(bg, 1090, 150);
		// The door is drawn over bg, and the main frame is painted on top of both.
		door.paint(g);
		getMain().paintFrame(g);
	}
}
