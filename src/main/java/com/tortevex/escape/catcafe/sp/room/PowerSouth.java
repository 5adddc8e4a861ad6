/*
 * Runs a room puzzle in which five loose gears and two gear items must be placed onto ten overhead
 * slots to match a stored code. The room starts in normal gravity. The switch, once its cover is
 * removed with the gravity key, turns on zero gravity, and only then can gears float, be dragged
 * and snap into slots. Slot choices persist through game values read in create, so create must run
 * before load, which builds sprites from them. mainLoop drives each frame's animations: cover
 * fade, manhole slide, the gravity toggle and, once the code matches, the base lifting away.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.core.Util;
import com.tortevex.escape.catcafe.sp.event.HitArea;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.item.Item;
import com.tortevex.escape.catcafe.sp.item.ItemGear1;
import com.tortevex.escape.catcafe.sp.item.ItemGear2;
import com.tortevex.escape.catcafe.sp.item.ItemKeyGravity;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class PowerSouth extends Room {

	/**
	 * Index i here matches itemGear[i], itemGearImg[i] and the game value VAL_GEAR_ITEM_SET_IDX1 +
	 * i.
	 */
	private static final Class[] ITEM_CLASS = {ItemGear1.class, ItemGear2.class};

	/**
	 * Top-left positions of the ten overhead slots; slot j is stored in game values as j + 1, so 0
	 * can mean empty.
	 */
	private static final int[][] GEAR_SET_LOC = {
		{403, 198}, {423, 48}, {533, 148}, {613, 28}, {693, 138},
		{783, 8}, {843, 158}, {963, 48}, {963, 208}, {1083, 158}
	};

	/**
	 * Resting floor position of each of the five loose gears, by gear index; the float position is
	 * derived from it.
	 */
	private static final int[][] GEAR_PUT_LOC = {
		{1018, 624}, {354, 640}, {659, 644}, {839, 718}, {483, 727}
	};

	/**
	 * The red tint rises 5 per frame, so it reaches this cap after 10 frames of zero gravity.
	 */
	private static final int MAX_RED_ALPHA = 50;

	/**
	 * First index into gearImg; it chooses the resting or the floating picture of a gear.
	 */
	private static final int PUT = 0;
	private static final int FLOAT = 1;

	private static final int MANHOLE_END_X = 1100;

	/**
	 * The base rises 10 px per frame from 0, so reaching -300 takes 30 frames.
	 */
	private static final int BASE_TOP = -300;

	/**
	 * Distance in pixels within which a touch or a dropped gear counts as reaching a slot.
	 */
	private static final int TOUCH_RADIUS = 100;

	private Sprite cover;
	private Image coverImg;

	private int coverX = 216;
	private int coverY = 280;
	private int coverAlpha = 255;

	/**
	 * True while gravity is coming back, from the switch press until falling gears land and the
	 * tint clears.
	 */
	private boolean isActivateGravity;
	/**
	 * Frame counter that only feeds the small up-and-down bob of floating gears.
	 */
	private int floatFrame;
	private int redAlpha;

	private Sprite base;
	private Image baseImg;

	/**
	 * Vertical offset shared by the base, gears and item gears, so they all move together when the
	 * base lifts.
	 */
	private int baseAddY;

	private Sprite sw;
	private Image swOnImg;
	private Image swOffImg;

	private Image shadowImg;

	private Image[][] gearImg = new Image[2][5];
	private Image[] itemGearImg = new Image[2];

	private Sprite[] gear = new Sprite[5];
	private Sprite[] itemGear = new Sprite[2];

	private int[] gearX = new int[5];
	private int[] gearY = new int[5];
	private int[] gearType = new int[5];
	/**
	 * Whether each loose gear currently sits in a slot; placed gears are drawn beneath the item
	 * gears.
	 */
	private boolean[] gearSet = new boolean[5];

	private int[] itemX = new int[2];
	private int[] itemY = new int[2];
	private boolean[] itemVisible = new boolean[2];

	private Image memoImg;

	private Sprite memo1;
	private Sprite memo2;

	private int moveX;
	private int moveY;

	private int startX;
	private int startY;

	private int endX;
	private int endY;

	private Sprite manhole;
	private Image manholeImg;

	/**
	 * Index of the gear being dragged, or -1 when no drag is in progress.
	 */
	private int moveIndex = -1;
	private int manholeX = 1220;

	private HitArea outArea;

	/**
	 * Expected piece code for each of the ten slots, read in create and checked by checkAns.
	 */
	private int[] ans = new int[10];


	public PowerSouth() {
		super(PowerWest.class, PowerEast.class, false, R.drawable.power_south);
	}


	@Override
	public void create(Main main, Game game) {
		super.create(main, game);

		outArea = new HitArea(1218, 671, 166, 100);

		// Each entry into the room starts with gravity on, whatever state was left before.
		setFlg(FLG_ZERO_GRAVITY, false);

		for (int i = 0; i < GEAR_PUT_LOC.length; i++) {
			// Val slots 4 to 8 hold each loose gear's placement: 0 means not placed, n means
			// GEAR_SET_LOC[n - 1]. Placed gears start in the float image type.
			int idx = getGame().getVal(VAL_GEAR_SET_IDX1 + i) - 1;

			if (idx != -1) {
				gearX[i] = GEAR_SET_LOC[idx][0];
				gearY[i] = GEAR_SET_LOC[idx][1];

				gearSet[i] = true;
				gearType[i] = FLOAT;
			} else {
				gearX[i] = GEAR_PUT_LOC[i][0];
				gearY[i] = GEAR_PUT_LOC[i][1];

				gearSet[i] = false;
				gearType[i] = PUT;
			}
		}

		for (int i = 0; i < itemGear.length; i++) {
			// Item gears have the same encoding: a value of n means slot n - 1, and 0 leaves the
			// item gear hidden.
			int idx = getGame().getVal(VAL_GEAR_ITEM_SET_IDX1 + i) - 1;

			if (idx != -1) {
				itemX[i] = GEAR_SET_LOC[idx][0];
				itemY[i] = GEAR_SET_LOC[idx][1];

				itemVisible[i] = true;
			} else {
				itemVisible[i] = false;
			}
		}

		// Once the manhole has been moved, it is placed at its end point so the slide does not
		// replay.
		if (getFlg(FLG_MANHOLE_MOVED)) {
			manholeX = MANHOLE_END_X;
		}

		// The code must hold at least ten comma-separated integers; fewer values or non-numeric
		// text make the parse throw.
		String code = getCode(CODE_GEAR);
		if (code != null) {
			String[] vals = code.split(",");

			for (int i = 0; i < ans.length; i++) {
				ans[i] = Integer.parseInt(vals[i]);
			}
		}

		// An already-solved puzzle starts with the base fully raised, so the lift animation does
		// not replay.
		if (getFlg(FLG_CLEAR_GEAR)) {
			baseAddY = BASE_TOP;
		}

		getGame().setHintVisible(HINT_GEAR, true);

		getGame().setHintItemVisible(HINT_ITEM_PUZZLE, true);
		getGame().setHintItemVisible(HINT_ITEM_NET, true);

		getGame().setHintItemVisible(HINT_ITEM_GEAR2, true);
		getGame().setHintItemVisible(HINT_ITEM_KEY_CAGE, true);

	}


	@Override
	public void load() {
		super.load();

		swOnImg = createImage(R.drawable.power_south_sw_on);
		swOffImg = createImage(R.drawable.power_south_sw_off);

		shadowImg = createImage(R.drawable.power_south_shadow);

		gearImg[PUT][0] = createImage(R.drawable.power_south_gear0_put);
		gearImg[PUT][1] = createImage(R.drawable.power_south_gear2_put);
		gearImg[PUT][2] = createImage(R.drawable.power_south_gear4_put);
		gearImg[PUT][3] = createImage(R.drawable.power_south_gear5_put);
		gearImg[PUT][4] = createImage(R.drawable.power_south_gear8_put);

		gearImg[FLOAT][0] = createImage(R.drawable.power_south_gear0_float);
		gearImg[FLOAT][1] = createImage(R.drawable.power_south_gear2_float);
		gearImg[FLOAT][2] = createImage(R.drawable.power_south_gear4_float);
		gearImg[FLOAT][3] = createImage(R.drawable.power_south_gear5_float);
		gearImg[FLOAT][4] = createImage(R.drawable.power_south_gear8_float);

		manholeImg = createImage(R.drawable.power_south_manhole);
		coverImg = createImage(R.drawable.power_south_cover);

		baseImg = createImage(R.drawable.power_south_base);

		itemGearImg[0] = createImage(R.drawable.power_south_gear3_float);
		itemGearImg[1] = createImage(R.drawable.power_south_gear6_float);

		memoImg = createImage(R.drawable.room_memo);

		sw = new Sprite(getFlg(FLG_ZERO_GRAVITY) ? swOnImg : swOffImg);
		sw.setLoc(219, 285);

		for (int i = 0; i < gear.length; i++) {
			// gearType selects the picture set, so placed gears load with the floating picture and
			// the rest with the resting one.
			gear[i] = new Sprite(gearImg[gearType[i]][i]);
			gear[i].setLoc(gearX[i], gearY[i] + baseAddY);
		}

		manhole = new Sprite(manholeImg);
		manhole.setLoc(manholeX, 689);
		manhole.setPadding(30);

		cover = new Sprite(coverImg);
		cover.setLoc(coverX, coverY);
		cover.setAlpha(coverAlpha);
		cover.setVisible(!getFlg(FLG_GRAVITY_UNLOCK));

		base = new Sprite(baseImg);
		base.setLoc(360, baseAddY);

		for (int i = 0; i < itemGear.length; i++) {
			itemGear[i] = new Sprite(itemGearImg[i]);
			itemGear[i].setVisible(itemVisible[i]);
			itemGear[i].setLoc(itemX[i], itemY[i] + baseAddY);
		}

		memo1 = new Sprite(memoImg);
		memo1.setLoc(208, 379);

		memo2 = new Sprite(memoImg);
		memo2.setLoc(208, 454);
	}


	@Override
	public void mainLoop() {
		// 床下ベース
		if (getFlg(FLG_CLEAR_GEAR) && base.getY() > BASE_TOP) {
			// The gears ride with the base and spin 15 degrees per frame, with even and odd
			// indices turning in opposite directions.
			baseAddY -= 10;
			base.setY(baseAddY);

			for (int i = 0; i < gear.length; i++) {
				gear[i].setY(gearY[i] + baseAddY);

				if (i % 2 == 0) {
					gear[i].setAngle(gear[i].getAngle() + 15);
				} else {
					gear[i].setAngle(gear[i].getAngle() - 15);
				}
			}

			for (int i = 0; i < itemGear.length; i++) {
				itemGear[i].setY(itemY[i] + baseAddY);

				if (i % 2 == 0) {
					itemGear[i].setAngle(itemGear[i].getAngle() + 15);
				} else {
					itemGear[i].setAngle(itemGear[i].getAngle() - 15);
				}
			}

			// The lift ends on the frame the base reaches -300; touch comes back on and power is
			// marked as on.
			if (base.getY() <= BASE_TOP) {
				getGame().setEnabledTouch(true);

				setFlg(FLG_POWER_ON, true);
			}
		}

		// マンホール
		if (getFlg(FLG_MANHOLE_MOVED) && manholeX > MANHOLE_END_X) {
			// Slides from 1220 to 1100 at 10 px per frame, which takes 12 frames; touch was turned
			// off by the press that started it.
			manholeX -= 10;
			manhole.setX(manholeX);

			if (manholeX <= MANHOLE_END_X) {
				getGame().setEnabledTouch(true);
			}
		}

		// カバー（重力）
		if (cover.isVisible() && getItem(ItemKeyGravity.class).getFlg() == Item.FLG_USE) {
			// Alpha falls 25 per frame from 255: 230, 205 and so on to 5, then clamps to 0 on the
			// 11th frame, which ends the unlock.
			coverAlpha = Math.max(coverAlpha - 25, 0);
			coverY -= 10;

			cover.setAlpha(coverAlpha);
			cover.setLoc(coverX, coverY);
			if (coverAlpha <= 0) {
				setFlg(FLG_GRAVITY_UNLOCK, true);
				cover.setVisible(false);

				getGame().setEnabledAll(true);
			}
		}

		// 重力ギミック
		if (isActivateGravity) {
			// The tint falls 5 per frame, so from the cap of 50 it clears in 10 frames.
			redAlpha = Math.max(redAlpha - 5, 0);

			// The return to gravity ends only when the tint is clear and no gear is still falling
			// on this frame.
			boolean isEnd = redAlpha == 0;

			for (int i = 0; i < gear.length; i++) {
				if (gearSet[i]) continue;

				if (gearType[i] == PUT) continue;

				// This is the y at which the float image's bottom edge meets the put image's
				// bottom edge. If the put image is 100 tall and the float image 120, putY is the
				// put y minus 20. On reaching it the gear swaps to the put image and snaps back to
				// its put location.
				int putY = GEAR_PUT_LOC[i][1] + gearImg[PUT][i].getHeight() - gearImg[FLOAT][i].getHeight();

				// Gears already at or below their landing height are left alone and do not block
				// the end.
				if (gearY[i] < putY) {
					gearY[i] += 10;

					if (gearY[i] >= putY) {
						gearType[i] = PUT;
						gear[i].setImg(gearImg[gearType[i]][i]);

						gearY[i] = GEAR_PUT_LOC[i][1];
					} else {
						isEnd = false;
					}

					gear[i].setLoc(gearX[i], gearY[i] + baseAddY);
				}
			}

			// Leaving zero gravity turns the switch picture off and gives back all input taken
			// away at the switch press.
			if (isEnd) {
				isActivateGravity = false;

				setFlg(FLG_ZERO_GRAVITY, false);
				sw.setImg(swOffImg);

				getGame().setEnabledAll(true);
			}
			// Returning here keeps the zero-gravity float step below from running while gravity is
			// coming back.
			return;
		}

		if (getFlg(FLG_ZERO_GRAVITY)) {
			// The tint grows by 5 per frame up to MAX_RED_ALPHA, while unplaced gears drift toward
			// their float spot.
			redAlpha = Math.min(redAlpha + 5, MAX_RED_ALPHA);

			for (int i = 0; i < gear.length; i++) {
				if (moveIndex != i && !gearSet[i]) {
					if (gearX[i] < GEAR_PUT_LOC[i][0]) gearX[i]++;
					if (gearX[i] > GEAR_PUT_LOC[i][0]) gearX[i]--;

					// Target height is 100 px above the floor spot plus a bob term in -1..1; at
					// floatFrame 7, 7 / 3 = 2, 2 % 3 = 2 and 2 - 1 = +1. Gears move 1 px per frame
					// on each axis.
					if (gearY[i] < GEAR_PUT_LOC[i][1] - 100 + (floatFrame / 3 % 3 - 1)) gearY[i]++;
					if (gearY[i] > GEAR_PUT_LOC[i][1] - 100 + (floatFrame / 3 % 3 - 1)) gearY[i]--;
				}

				// All gears are repositioned each frame so that baseAddY and drag changes show,
				// including placed and dragged ones.
				gear[i].setLoc(gearX[i], gearY[i] + baseAddY);
			}

			floatFrame++;

			return;
		}

	}


	@Override
	public void touch(TouchEvent event) {
		// Presses are checked in order: cover, then switch, then the normal-gravity hints and the
		// exit. Each match consumes the press.
		if (event.isPressed()) {
			// カバーをタッチ
			if (cover.isHit(event)) {
				if (getGame().isSelectItem(ItemKeyGravity.class)) {
					getGame().showMsg(R.string.msg_unlock);

					useItem(ItemKeyGravity.class);

					getGame().setEnabledAll(false);
				} else
					getGame().showMsg(R.string.msg_lock);

				return;
			}

			// 重力装置をタッチ
			if (!cover.isVisible() && sw.isHit(event)) {
				if (getFlg(FLG_ZERO_GRAVITY)) {
					// 重力アクティベート
					isActivateGravity = true;

					getGame().setEnabledAll(false);

					playSe(R.raw.gravity);

					getGame().showMsg(R.string.msg_gravity_on);

				} else {
					// 重力デアクティベート
					getGame().setEnabledMove(false);
					setFlg(FLG_ZERO_GRAVITY, true);
					sw.setImg(swOnImg);

					for (int i = 0; i < gear.length; i++) {
						if (!gearSet[i]) {
							gearType[i] = FLOAT;
							// Moves the gear up by the height gained in the floating picture, so
							// its bottom edge stays put. A picture 100 px tall swapped for one 120
							// px tall moves it up 20.
							gearY[i] += gear[i].getHeight() - gearImg[gearType[i]][i].getHeight();

							gear[i].setImg(gearImg[gearType[i]][i]);
							gear[i].setLoc(gearX[i], gearY[i] + baseAddY);
						}
					}

					playSe(R.raw.gravity);

					getGame().showMsg(R.string.msg_gravity_off);
				}

				return;
			}

			// Under gravity the gears, base and manhole are only explained by messages; they
			// cannot be moved.
			if (!getFlg(FLG_ZERO_GRAVITY)) {
				// ベース
				if (base.isHit(event)) {
					getGame().showMsg(R.string.msg_height);
					return;
				}

				// 歯車
				for (int i = 0; i < gear.length; i++) {
					if (gear[i].isHit(event)) {
						getGame().showMsg(R.string.msg_weight);
						return;
					}
				}

				// マンホール
				if (manhole.isHit(event)) {
					getGame().showMsg(R.string.msg_weight);
					return;
				}

				// 下から出る
				if (getFlg(FLG_MANHOLE_MOVED)) {
					if (outArea.isHit(event)) {
						changeRoom(Out.class);
						return;
					}
				}
			}
		}

		if (getFlg(FLG_ZERO_GRAVITY)) {
			// New actions start only when no drag is active. Priority goes to the manhole, then
			// taking an item gear, then placing the selected one, then picking up a gear.
			if (event.isPressed() && moveIndex == -1) {
				// マンホール
				if (manhole.isHit(event) && !getFlg(FLG_MANHOLE_MOVED)) {
					getGame().setEnabledAll(false);
					setFlg(FLG_MANHOLE_MOVED, true);

					return;
				}

				// アイテムの歯車
				for (int i = 0; i < itemGear.length; i++) {
					if (itemGear[i].isHit(event)) {
						takeItem(ITEM_CLASS[i]);
						getItem(ITEM_CLASS[i]).setFlg(Item.FLG_TAKE);

						itemVisible[i] = false;
						itemGear[i].setVisible(itemVisible[i]);

						// Taking an item gear clears its saved slot, which frees that slot for
						// other pieces.
						getGame().setVal(VAL_GEAR_ITEM_SET_IDX1 + i, 0);

						return;
					}
				}

				for (int i = 0; i < ITEM_CLASS.length; i++) {
					if (getGame().isSelectItem(ITEM_CLASS[i])) {
						int idx = -1;

						for (int j = 0; j < GEAR_SET_LOC.length; j++) {
							// For placement the touch is compared with the slot's centre, worked
							// out from the item gear's size, not with its top-left corner.
							int x = GEAR_SET_LOC[j][0] + itemGear[i].getWidth() / 2;
							int y = GEAR_SET_LOC[j][1] + itemGear[i].getHeight() / 2;

							float range = Util.getRange(x, y, event.getX(), event.getY());
							if (range < TOUCH_RADIUS) {
								idx = j;
								break;
							}
						}

						// The first slot within range is the one tried; an occupied slot leaves
						// the touch to the later checks.
						if (idx != -1 && !isSet(idx)) {
							itemVisible[i] = true;
							itemGear[i].setVisible(itemVisible[i]);

							itemX[i] = GEAR_SET_LOC[idx][0];
							itemY[i] = GEAR_SET_LOC[idx][1];
							itemGear[i].setLoc(itemX[i], itemY[i] + baseAddY);

							useItem(ITEM_CLASS[i]);
							getGame().setVal(VAL_GEAR_ITEM_SET_IDX1 + i, idx + 1);

							checkAns();

							return;
						}
					}
				}

				// 歯車をドラッグ
				for (int i = 0; i < gear.length; i++) {
					// When gears overlap, the lowest index wins the pick.
					if (gear[i].isHit(event)) {
						moveIndex = i;
						break;
					}
				}

				// Picking up a gear frees its slot, both here and in the saved game value, so it
				// can drop back into the same slot.
				if (moveIndex != -1) {
					gearSet[moveIndex] = false;
					getGame().setVal(VAL_GEAR_SET_IDX1 + moveIndex, 0);

					moveX = gear[moveIndex].getX();
					moveY = gear[moveIndex].getY();

					startX = event.getX();
					startY = event.getY();

					endX = startX;
					endY = startY;

					return;
				}
			}

			if (moveIndex != -1) {
				if (event.isMoved() || event.isReleased()) {
					endX = event.getX();
					endY = event.getY();

					// Keeps the gear 200 px from each side edge. For example, with a width of 1280
					// and a gear 100 wide, x stays within 200..980.
					gearX[moveIndex] = Math.min(Math.max(moveX + endX - startX, 200),
									getGameWidth() - 200 - gear[moveIndex].getWidth());

					// The gear cannot be dragged lower than half its height above its floor spot.
					// A floor y of 640 and height 120 give a maximum of 580.
					gearY[moveIndex] = Math.min(Math.max(moveY + endY - startY, 10),
									GEAR_PUT_LOC[moveIndex][1] - gear[moveIndex].getHeight() / 2);
				}

				if (event.isReleased()) {
					for (int i = 0; i < GEAR_SET_LOC.length; i++) {
						// Snapping compares the gear's top-left corner with each slot's top-left;
						// the first free slot within TOUCH_RADIUS takes it.
						float range = Util.getRange(gearX[moveIndex], gearY[moveIndex],
										GEAR_SET_LOC[i][0],GEAR_SET_LOC[i][1]);

						if (range < TOUCH_RADIUS && !isSet(i)) {
							gearX[moveIndex] = GEAR_SET_LOC[i][0];
							gearY[moveIndex] = GEAR_SET_LOC[i][1];
							gearSet[moveIndex] = true;
							getGame().setVal(VAL_GEAR_SET_IDX1 + moveIndex, i + 1);

							playSe(R.raw.chest);

							checkAns();

							break;
						}
					}

					// A gear dropped away from any slot stays at its clamped spot and then drifts
					// back to float under mainLoop.
					gear[moveIndex].setLoc(gearX[moveIndex], gearY[moveIndex] +
									baseAddY);

					moveIndex = -1;
				}
			}

			if (event.isPressed()) {
				if (outArea.isHit(event)) {
					getGame().showMsg(R.string.msg_cant_move);
				}
			}
		}

		if (event.isPressed()) {
			if (memo1.isHit(event)) {
				getGame().showMsg(R.string.gear_info1);
				return;
			}

			if (memo2.isHit(event)) {
				getGame().showMsg(R.string.gear_info2);
				return;
			}
		}

		// Touches that nothing here consumed fall through to the room's default handling.
		super.touch(event);
	}


	@Override
	public void paint(Graphics g) {
		super.paint(g);

		// Order sets layering: placed gears go under item gears, and loose gears with their
		// shadows go on top, under the red tint.
		base.paint(g);

		manhole.paint(g);

		memo1.paint(g);
		memo2.paint(g);

		sw.paint(g);
		cover.paint(g);

		for (int i = 0; i < gear.length; i++) {
			if (gearSet[i]) {
				gear[i].paint(g);
			}
		}

		for (int i = 0; i < itemGear.length; i++) {
			itemGear[i].paint(g);
		}

		for (int i = 0; i < gear.length; i++) {
			if (!gearSet[i]) {

				if (gearType[i] == FLOAT) {
					// Shadow alpha is the gear's drawn y minus its floor y plus 255, clamped to
					// 0..255. A gear floating 100 px up gives 155, so the shadow fades as it
					// rises.
					shadowImg.setAlpha(
									Math.max(
													Math.min(
																	gear[i].getY() - GEAR_PUT_LOC[i][1] +
																					255,
																	255), 0));

					// The shadow stays fixed under the floor spot while the gear floats; it is 40
					// px above the line found by floor y plus gear height minus shadow height.
					g.drawImage(shadowImg, gear[i].getX(), GEAR_PUT_LOC[i][1] -
									shadowImg.getHeight() + gear[i].getHeight() - 40);
				}

				gear[i].paint(g);
			}
		}

		// A semi-transparent red wash over the whole screen, drawn last so it tints everything.
		if (redAlpha != 0) {
			g.setColor(200, 0, 0, redAlpha);
			g.fillRect(0, 0, getGameWidth(), getGameHeight());
		}
	}


	/**
	 * A slot counts as occupied when a visible item gear's sprite sits exactly at its coordinates,
	 * or a placed loose gear's stored coordinates equal them.
	 */
	private boolean isSet(int index) {
		for (int i = 0; i < itemGear.length; i++) {
			if (itemGear[i].isVisible() && itemGear[i].getX() == GEAR_SET_LOC[index][0] &&
							itemGear[i].getY() == GEAR_SET_LOC[index][1]) {
				return true;
			}
		}

		for (int i = 0; i < gearSet.length; i++) {
			if (gearSet[i] && GEAR_SET_LOC[index][0] == gearX[i] &&
							GEAR_SET_LOC[index][1] == gearY[i]) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Each slot i is compared with its code in ans. 0, 1, 3, 4 and 6 need loose gears 0, 1, 2, 3
	 * and 4 there, while 2 and 5 need item gears 0 and 1. Any other value puts no condition on
	 * that slot.
	 */
	private void checkAns() {
		for (int i = 0; i < ans.length; i++) {
			int x = GEAR_SET_LOC[i][0];
			int y = GEAR_SET_LOC[i][1];

			// One unmet slot stops the check; success needs every slot from 0 to 9 to agree.
			if (ans[i] == 0 && (!gearSet[0] || gearX[0] != x || gearY[0] != y) ||
							ans[i] == 1 && (!gearSet[1] || gearX[1] != x ||
															gearY[1] != y) ||
							ans[i] == 2 && (!itemGear[0].isVisible() ||
															itemGear[0].getX() !=
															            x ||
															itemGear[0].getY() !=
															            y) ||
							ans[i] == 3 && (!gearSet[2] || gearX[2] != x ||
															gearY[2] != y) ||
							ans[i] == 4 && (!gearSet[3] || gearX[3] != x ||
															gearY[3] != y) ||
									ans[i] == 5 && (!itemGear[1].isVisible() ||
															itemGear[1].getX() !=
															            x ||
															itemGear[1].getY() !=
															            y) ||
							ans[i] == 6 && (!gearSet[4] || gearX[4] != x ||
															gearY[4] != y)) {

				return;
			}
		}

		// Solving turns off all input until the base lift in mainLoop finishes and turns touch
		// back on.
		setFlg(FLG_CLEAR_GEAR, true);
		getGame().setEnabledAll(false);
		playSe(R.raw.gravity);
		getGame().showMsg(R.string.msg_power_on);
	}

}
