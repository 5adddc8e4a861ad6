/*
 * Shows the power room's north wall, with a sliding door to CockpitNorth, a locker that slides
 * between two positions, and an area opening the PowerNorthChest close-up. A door tap sets next;
 * mainLoop then shifts the door left by a fraction of its width each frame and changes room after
 * DOOR_FRAME frames. A locker tap sets lockerAddX from its current end, and mainLoop moves it
 * until it reaches the other end, pausing the locker while the door transition runs.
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

public class PowerNorth extends Room {

	/**
	 * The locker moves 160 pixels between these, eight steps of 20, so it lands exactly on each
	 * end.
	 */
	private static final int LOCKER_RIGHT = 710;
	private static final int LOCKER_LEFT = 550;
	private static final int DOOR_Y = 160;

	private Image front;
	private Image bgLeft;
	private Image bgRight;

	private Image doorImg;
	private Sprite door;

	private Image lockerImg;
	private Sprite locker;

	private int lockerX = LOCKER_RIGHT;
	private int doorX = 260;
	private int lockerAddX;

	private Class<? extends Room> next;
	private int nextAnimation;

	public PowerNorth() {
		super(PowerEast.class, PowerWest.class, false, 0);
	}

	public void create(Main main, Game game) {
		super.create(main, game);

		addEvent(new RoomChangeArea(1083, 280, 273, 200, PowerNorthChest.class, this));
	}

	public void load() {
		super.load();

		bgLeft = createImage(R.drawable.power_north_bg_left);
		bgRight = createImage(R.drawable.power_north_bg_right);

		front = createImage(R.drawable.power_north);

		doorImg = createImage(R.drawable.room_door);
		lockerImg = createImage(R.drawable.power_north_locker);

		door = new Sprite(doorImg);
		door.setLoc(doorX, DOOR_Y);
		door.setFlipMode(Graphics.FLIP_HORIZONTAL);

		locker = new Sprite(lockerImg);
		locker.setLoc(lockerX, DOOR_Y);

	}

	public void touch(TouchEvent event) {
		if (event.isPressed()) {
			if (next == null && door.isHit(event)) {
				next = CockpitNorth.class;
				playSe(R.raw.door);
				return;
			}
			if (locker.isHit(event)) {
				// A tap while the locker moves is swallowed; at rest it heads toward the opposite
				// end.
				if (lockerAddX == 0) {
					if (locker.getX() == LOCKER_LEFT) {
						lockerAddX = 20;
					}
					if (locker.getX() == LOCKER_RIGHT) {
						lockerAddX = -20;
					}
					playSe(R.raw.door);
				}
				return;
			}
		}
		super.touch(event);
	}

	public void mainLoop() {
		if (next != null) {
			nextAnimation++;
			// Integer division: the door moves width/DOOR_FRAME whole pixels per frame.
			doorX -= door.getWidth() / DOOR_FRAME;
			door.setX(doorX);

			if (nextAnimation == DOOR_FRAME) {

				changeRoom(next);
			}
		} else if (lockerAddX != 0) {
			lockerX += lockerAddX;
			locker.setX(lockerX);
			if (lockerX == LOCKER_LEFT || lockerX == LOCKER_RIGHT) {
				lockerAddX = 0;
			}
		}
	}

	public void paintBgBack(Graphics g) {
		super.paintBgBack(g);
		g.drawImage(bgLeft, 250, 150);
		g.drawImage(bgRight, 700, 150);
	}

	public void paintItemFront(Graphics g) {
		super.paintItemFront(g);
		door.paint(g);
		locker.paint(g);
		// The front image and the frame are drawn over the door and locker.
		g.drawImage(front, 0, 0);
		getMain().paintFrame(g);
	}
}
