/*
 * Shows the power room's east wall, where a door slides upward once power is on, and a hit area
 * leads to the Escape room. A door tap sets doorAddY, and mainLoop moves the door by that step
 * each frame until it reaches DOOR_TOP. The lamp image is picked from FLG_POWER_ON each time the
 * room loads.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.HitArea;
import com.tortevex.escape.catcafe.sp.event.RoomChangeArea;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class PowerEast extends Room {

	private static final int DOOR_BOTTOM = 204;
	/**
	 * The door travels 204 - (-276) = 480 pixels, which a step of 32 covers in exactly 15 frames;
	 * the equality stop test in mainLoop depends on landing on this value.
	 */
	private static final int DOOR_TOP = -276;

	private Image bg;

	private Image doorImg;
	private Sprite door;

	private Image lampImg;
	private Sprite lamp;

	/**
	 * Kept across loads, so an opened door stays open.
	 */
	private int doorY = DOOR_BOTTOM;
	private int doorAddY;

	private HitArea escapeArea;

	public PowerEast() {
		super(PowerSouth.class, PowerNorth.class, false, R.drawable.power_east_bg);
	}

	public void create(Main main, Game game) {
		super.create(main, game);

		addEvent(new RoomChangeArea(285, 94, 451, 212, PowerEastWindow.class, this));

		escapeArea = new HitArea(1018, 538, 167, 120);
	}

	public void load() {
		super.load();
		bg = createImage(R.drawable.power_east);

		doorImg = createImage(R.drawable.power_east_door);

		if (getFlg(FLG_POWER_ON)) {
			lampImg = createImage(R.drawable.power_east_lamp_on);
		} else {
			lampImg = createImage(R.drawable.power_east_lamp_off);
		}

		door = new Sprite(doorImg);
		door.setLoc(980, doorY);

		lamp = new Sprite(lampImg);
		lamp.setLoc(1010, 90);
	}

	public void touch(TouchEvent event) {
		if (event.isPressed()) {
			if (door.isHit(event)) {
				// Movement starts only from rest at the bottom with power on; the tap is consumed
				// either way.
				if (getFlg(FLG_POWER_ON) && doorAddY == 0 && doorY == DOOR_BOTTOM) {
					doorAddY = -32;
					playSe(R.raw.door);
				}
				return;
			}
			if (escapeArea.isHit(event)) {
				changeRoom(Escape.class);
				return;
			}
		}
		super.touch(event);
	}

	public void mainLoop() {
		if (doorAddY != 0) {
			doorY += doorAddY;
			door.setY(doorY);

			if (doorY == DOOR_TOP) {
				doorAddY = 0;
			}
		}
	}

	public void paint(Graphics g) {
		super.paint(g);
		door.paint(g);
		// bg is painted over the door, and the lamp over bg.
		g.drawImage(bg, 0, 0);
		lamp.paint(g);
	}
}
