/*
 * Drives the outside scene: a door that slides upward into SpaceSide only while the space suit is
 * held, plus a grass sprite and a button cover tied to the switch panel in OutSw. OutSw sets
 * FLG_OUT_BT_PRESS when its switch is pressed, and whenever this room loads with that flag set and
 * the grass not yet hidden, load disables input and starts a shrink animation of the grass.
 * mainLoop runs both animations each frame, driven by next for the door and isGrassHide for the
 * grass, and stores FLG_OUT_GRASS_HIDE when the grass is gone.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.RoomChangeArea;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.item.ItemSpaceSuit;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class Out extends Room {

	private static final int DOOR_Y = 190;
	private static final int GRASS_Y = 199;

	/**
	 * Frames the grass takes to shrink; because mainLoop increments before comparing, the grass is
	 * hidden on the 20th tick.
	 */
	private static final int GRASS_END_FRAME = 20;

	private Image bg;

	private Image doorImg;
	private Sprite door;

	private Image grassImg;
	private Sprite grass;
	private boolean isGrassHide;
	private int grassFrame;

	private Image coverImg;
	private Sprite cover;

	/**
	 * Room to enter once the door animation ends; while non-null a transition is running and
	 * further door taps are ignored.
	 */
	private Class<? extends Room> next;
	/**
	 * Door animation frames elapsed; load uses it too, so a reload mid-animation places the door
	 * at the same height.
	 */
	private int nextAnimation;

	public Out() {
		super(false, R.drawable.out);
	}

	public void create(Main main, Game game) {
		super.create(main, game);

		addEvent(new RoomChangeArea(214, 0, 173, 343, PowerSouth.class, this));
		addEvent(new RoomChangeArea(745, 585, 110, 100, OutSw.class, this));

		getGame().setHintItemVisible(HINT_ITEM_SPACE_SUIT, true);
	}

	public void load() {
		super.load();

		bg = createImage(R.drawable.out_bg_right);

		doorImg = createImage(R.drawable.out_door);

		grassImg = createImage(R.drawable.out_case);

		coverImg = createImage(R.drawable.out_cover);

		door = new Sprite(doorImg);
		// Raises the door by nextAnimation/DOOR_FRAME of its height, the same formula mainLoop
		// uses.
		door.setLoc(1100, DOOR_Y - doorImg.getHeight() * nextAnimation / DOOR_FRAME);

		grass = new Sprite(grassImg);
		grass.setLoc(652, GRASS_Y);
		grass.setVisible(!getFlg(FLG_OUT_GRASS_HIDE));

		cover = new Sprite(coverImg);
		cover.setLoc(755, 598);
		cover.setVisible(!getFlg(FLG_OUT_BT_COVER_HIDE));

		// the switch was pressed: resume or start the grass hiding animation
		if (!getFlg(FLG_OUT_GRASS_HIDE) && getFlg(FLG_OUT_BT_PRESS)) {
			// Input stays off until mainLoop finishes the grass animation and turns it back on.
			getGame().setEnabledAll(false);
			isGrassHide = true;
			// Uses the saved grassFrame, so a reload partway through resumes at the same height.
			grass.setHeight(grassImg.getHeight() - grassImg.getHeight() * grassFrame / GRASS_END_FRAME);
			grass.setY(grassImg.getHeight() + GRASS_Y - grass.getHeight());
		}
	}

	public void touch(TouchEvent event) {
		if (event.isPressed()) {
			// While a transition is pending, door taps fall through to the cover and grass checks.
			if (next == null && door.isHit(event)) {
				if (getGame().haveItem(ItemSpaceSuit.class)) {
					next = SpaceSide.class;
					playSe(R.raw.door);
					return;
				} else {
					getGame().showMsg(R.string.msg_out_danger);
					return;
				}
			}
			if (cover.isHit(event)) {
				changeRoom(OutSw.class);
				return;
			}
			if (grass.isHit(event)) {
				getGame().showMsg(R.string.msg_out_grass);
				return;
			}
		}
		super.touch(event);
	}

	public void mainLoop() {
		if (next != null) {
			nextAnimation++;
			door.setY(DOOR_Y - door.getHeight() * nextAnimation / DOOR_FRAME);

			if (nextAnimation == DOOR_FRAME) {
				changeRoom(next);
			}
		}
		if (isGrassHide) {
			// The sound plays only on the first tick, before grassFrame is incremented.
			if (grassFrame == 0) {
				playSe(R.raw.door);
			}
			if (++grassFrame >= GRASS_END_FRAME) {
				setFlg(FLG_OUT_GRASS_HIDE, true);
				grass.setVisible(false);
				isGrassHide = false;
				getGame().setEnabledAll(true);
			} else {
				// Shrinks the height linearly and moves y down so the bottom edge stays put: for
				// an image 100 high at frame 5, height is 100 - 100*5/20 = 75 and y is 100 + 199 -
				// 75 = 224, keeping the bottom at 299.
				grass.setHeight(grassImg.getHeight() - grassImg.getHeight() * grassFrame / GRASS_END_FRAME);
				grass.setY(grassImg.getHeight() + GRASS_Y - grass.getHeight());
			}
		}
	}

	public void paintBgBack(Graphics g) {
		super.paintBgBack(g);
		g.drawImage(bg, 1090, 180);
		// The door is drawn over bg in the back layer.
		door.paint(g);
	}

	public void paintItemFront(Graphics g) {
		super.paintItemFront(g);
		cover.paint(g);
		// Grass is painted after the cover, so it overlaps it.
		grass.paint(g);
	}
}
