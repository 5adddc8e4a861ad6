/*
 * A room view with two sliding doors and a tank of fish that can be caught with the net item.
 * touch starts a door transition, or a net sequence when ItemNet is selected and a fish is tapped;
 * both disable input. The left door leads to CockpitSouthInput until FLG_UNLOCK_POWERROOM is set.
 * mainLoop then advances the running sequence frame by frame. A door slides over DOOR_FRAME frames
 * and changes room. The net fades in, drops, switches to its fish image, rises, fades out and then
 * hands over the fish. While no door is moving, the fish drift randomly inside the FISH_* bounds.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.item.Item;
import com.tortevex.escape.catcafe.sp.item.ItemFish;
import com.tortevex.escape.catcafe.sp.item.ItemNet;

public class CockpitSouth extends Room {
	/**
	 * These are the rooms behind the left and right doors; next is compared with LEFT_ROOM to pick
	 * which door slides.
	 */
	private static Class<? extends Room> LEFT_ROOM = PowerSouth.class;
	private static Class<? extends Room> RIGHT_ROOM = DiningSouth.class;
	private static final int DOOR_Y = 160;
	private static final int WATER_Y = 205;
	private static final int NET_TOP = 85;
	private static final int NET_BOTTOM = 325;
	private static final int FISH_LEFT = 576;
	private static final int FISH_RIGHT = 919;
	private static final int FISH_TOP = 272;
	private static final int FISH_BOTTOM = 392;
	/**
	 * FISH_W and FISH_H equal the width and height of the bounds (919 - 576 and 392 - 272) and are
	 * used for random start positions.
	 */
	private static final int FISH_W = 343;
	private static final int FISH_H = 120;
	private static final int FISH_COUNT = 2;
	private Image bgLeft;
	private Image bgRight;
	private Image leftDoorImg;
	private Image rightDoorImg;
	private Image fishImg;
	private Image netImg;
	private Image netFishImg;
	private Image grassImg;
	private Sprite leftDoor;
	private Sprite rightDoor;
	private int[] fishFrame = new int[FISH_COUNT];
	private int[] fishAddX = new int[FISH_COUNT];
	private int[] fishAddY = new int[FISH_COUNT];
	/**
	 * Only fish[0] to fish[fishCount - 1] are moved, drawn and tappable; catching one lowers the
	 * count.
	 */
	private int fishCount = FISH_COUNT;
	private Sprite[] fish = new Sprite[FISH_COUNT];
	private Sprite net;
	private Class<? extends Room> next;
	/**
	 * Frames elapsed in the door animation.
	 */
	private int nextAnimation;
	private boolean isNetMove;
	/**
	 * The net state and door positions are kept in fields, so load re-applies them to the newly
	 * built sprites.
	 */
	private int netAlpha;
	private boolean isNetUp;
	private int netY = NET_TOP;
	private int leftX = 220;
	private int rightX = 1100;

	public CockpitSouth() {
		super(CockpitWest.class, CockpitEast.class, false, R.drawable.cockpit_south);
	}

	@Override
	public void load() {
		super.load();
		bgLeft = createImage(R.drawable.cockpit_south_bg_left);
		bgRight = createImage(R.drawable.cockpit_south_bg_right);
		leftDoorImg = createImage(R.drawable.room_door2b);
		rightDoorImg = createImage(R.drawable.room_door);
		fishImg = createImage(R.drawable.cockpit_south_fish);
		netImg = createImage(R.drawable.cockpit_south_net);
		netFishImg = createImage(R.drawable.cockpit_south_net_fish);
		grassImg = createImage(R.drawable.cockpit_south_front);
		leftDoor = new Sprite(leftDoorImg);
		leftDoor.setLoc(leftX, DOOR_Y);
		leftDoor.setFlipMode(Graphics.FLIP_HORIZONTAL);
		rightDoor = new Sprite(rightDoorImg);
		rightDoor.setLoc(rightX, DOOR_Y);
		rightDoor.setFlipMode(Graphics.FLIP_HORIZONTAL);
		for (int i = 0; i < fish.length; i++) {
			fish[i] = new Sprite(fishImg);
			fish[i].setLoc(FISH_LEFT + (int)(FISH_W * Math.random()),
				FISH_TOP + (int)(FISH_H * Math.random()));
			// Each fish gets a random facing, with even odds.
			fish[i].setFlipMode((int)(Math.random() * 2) == 0 ? Graphics.FLIP_NONE : Graphics.FLIP_HORIZONTAL);
		}
		net = new Sprite(netImg);
		net.setLoc(739, netY);
		net.setAlpha(netAlpha);
		net.setVisible(isNetMove);
		// Only one fish is present when ItemFish is not in the FLG_PUT state.
		if (getItem(ItemFish.class).getFlg() != Item.FLG_PUT) {
			fishCount = 1;
		}
		// A net that was already raised with a fish keeps its fish image after a reload.
		if (isNetUp) {
			net.setImg(netFishImg);
		}
	}
	@Override
	public void touch(TouchEvent event) {
		if (event.isPressed()) {
			// Door taps count only while no transition is pending, so a second tap cannot restart
			// the slide.
			if (next == null) {
				if (leftDoor.isHit(event)) {
					if (getFlg(FLG_UNLOCK_POWERROOM)) {
						next = LEFT_ROOM;
						getGame().setEnabledAll(false);
						playSe(R.raw.door);
						return;
					} else {
						// While locked, the left door opens the keypad room instead of sliding.
						changeRoom(CockpitSouthInput.class);
						return;
					}
				} else if (rightDoor.isHit(event)) {
					next = RIGHT_ROOM;
					getGame().setEnabledAll(false);
					playSe(R.raw.door);
					return;
				}
			}
			// The net reacts only to the fish currently shown.
			if (getGame().isSelectItem(ItemNet.class)) {
				for (int i = 0; i < fishCount; i++) {
					if (fish[i].isHit(event)) {
						isNetMove = true;
						isNetUp = false;
						net.setVisible(true);
						getGame().setEnabledAll(false);
						return;
					}
				}
			}
		}
		super.touch(event);
	}
	@Override
	public void mainLoop() {
		if (next != null) {
			// Slide the door open, then change room
			nextAnimation++;
			if (LEFT_ROOM.equals(next)) {
				// Each frame moves the door by width / DOOR_FRAME: the left door moves right and
				// the right door moves left. Integer division can leave the total slightly short
				// of the full width.
				leftX += leftDoor.getWidth() / DOOR_FRAME;
				leftDoor.setX(leftX);
			} else {
				rightX -= rightDoor.getWidth() / DOOR_FRAME;
				rightDoor.setX(rightX);
			}
			if (nextAnimation == DOOR_FRAME) {
				changeRoom(next);
			}
		} else {
			if (isNetMove) {
				// Fade in, lower into the water, catch a fish, raise, fade out
				if (!isNetUp) {
					if (net.getAlpha() < 255) {
						// Alpha rises by 50 per frame and is capped at 255 (0, 50, ..., 250, 255).
						netAlpha = Math.min(net.getAlpha() + 50, 255);
						net.setAlpha(netAlpha);
					} else if (net.getY() < NET_BOTTOM) {
						// The net drops 10 pixels per frame, from 85 to 325, which takes 24
						// frames.
						netY += 10;
						net.setY(netY);
					} else {
						isNetUp = true;
						net.setImg(netFishImg);
						// The catch removes the last active fish, for example fishCount going from
						// 2 to 1.
						fishCount--;
					}
				} else {
					if (net.getY() > NET_TOP) {
						netY -= 10;
						net.setY(netY);
					} else if (net.getAlpha() > 0) {
						netAlpha = Math.max(net.getAlpha() - 50, 0);
						net.setAlpha(netAlpha);
					} else {
						isNetMove = false;
						net.setVisible(false);
						// Only after the net has fully faded out are the net used, the fish taken
						// and marked FLG_TAKE for this room, and input restored.
						useItem(ItemNet.class);
						getGame().takeItem(ItemFish.class);
						getItem(ItemFish.class).setFlg(getClass(), Item.FLG_TAKE);
						getGame().setEnabledAll(true);
					}
				}
				// The net passes y 205 (85 + 12 * 10) on the way down and on the way up, so the
				// water sound plays both times.
				if (netY == WATER_Y) {
					playSe(R.raw.water);
				}
			}
			for (int i = 0; i < fishCount; i++) {
				fishFrame[i]--;
				if (fishFrame[i] <= 0) {
					// Each fish picks a new move after a random 0 to 99 frames.
					fishFrame[i] = 0 + (int)(100 * Math.random());
					// Horizontal speed is 10 to 19 multiplied by -1, 0 or 1; vertical speed is 0
					// to 4 multiplied by -1, 0 or 1.
					fishAddX[i] = (10 + (int)(10 * Math.random())) *
						((int)(3 * Math.random()) - 1);
					fishAddY[i] = (int)(5 * Math.random()) *
						((int)(3 * Math.random()) - 1);
				}
				if (fishAddX[i] != 0) {
					int x = fish[i].getX() + fishAddX[i];
					// Hitting an edge clamps the position and stops movement on that axis.
					if (x < FISH_LEFT) {
						x = FISH_LEFT;
						fishAddX[i] = 0;
					}
					if (x > FISH_RIGHT) {
						x = FISH_RIGHT;
						fishAddX[i] = 0;
					}
					fish[i].setX(x);
					// Speed decays by 1 per frame toward 0, so each dart slows down; the facing
					// follows the direction, with FLIP_NONE meaning left.
					if (fishAddX[i] < 0) {
						fishAddX[i]++;
						fish[i].setFlipMode(Graphics.FLIP_NONE);
					}
					if (fishAddX[i] > 0) {
						fishAddX[i]--;
						fish[i].setFlipMode(Graphics.FLIP_HORIZONTAL);
					}
				}
				if (fishAddY[i] != 0) {
					int y = fish[i].getY() + fishAddY[i];
					if (y < FISH_TOP) {
						y = FISH_TOP;
						fishAddY[i] = 0;
					}
					if (y > FISH_BOTTOM) {
						y = FISH_BOTTOM;
						fishAddY[i] = 0;
					}
					fish[i].setY(y);
					if (fishAddY[i] < 0) {
						fishAddY[i]++;
					}
					if (fishAddY[i] > 0) {
						fishAddY[i]--;
					}
				}
			}
		}
	}
	@Override
	public void paintBgBack(Graphics g) {
		g.drawImage(bgLeft, 205, 150);
		g.drawImage(bgRight, 1095, 150);
		leftDoor.paint(g);
		rightDoor.paint(g);
	}
	@Override
	public void paintItemFront(Graphics g) {
		super.paintItemFront(g);
		for (int i = 0; i < fishCount; i++) {
			fish[i].paint(g);
		}
		net.paint(g);
		// The grass is drawn after the fish and net so it covers them, and the frame is painted on
		// top of everything.
		g.drawImage(grassImg, 560, 203);
		getMain().paintFrame(g);
	}
}
