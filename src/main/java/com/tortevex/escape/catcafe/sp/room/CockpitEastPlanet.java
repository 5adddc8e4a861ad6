/*
 * Close-up of the planet panel, where five lamps form a colour puzzle. Placing the sun item sets
 * FLG_SUN_PUT_PLANET and lights every lamp. Each later tap cycles one lamp through seven images.
 * When all five inputs match the answer parsed from getCode(CODE_PLANET), FLG_CLEAR_PLANET is set
 * and backRoom() leaves the close-up. CockpitEast reads both flags.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.core.Util;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.item.ItemSun;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class CockpitEastPlanet extends Room {
	private Sprite[] lamp;
	private Image[] lampImg;
	private Image lampOffImg;
	private Image sunImg;
	private Sprite sun;
	private int[] ans;
	private int[] input;
	public CockpitEastPlanet() {
		super(true, R.drawable.cockpit_east_planet);
		// lampImg[0] is the plain lit lamp and entries 1 to 6 are the colours. Because input
		// values stay in 0..6, they index this array directly.
		lampImg = new Image[7];
		lamp = new Sprite[5];
		input = new int[5];
	}
	@Override
	public void create(Main mainActivity, Game game) {
		super.create(mainActivity, game);
		// Only the text before the first ';' is used, split on ','. Lamp i is compared with ans[i
		// + 1], so element 0 is never checked and at least six numbers are needed. For example
		// "3,1,4,2,6,5" asks for lamps 1,4,2,6,5. When v is null, ans stays null and the check at
		// the end of touch is skipped.
		String v = getCode(CODE_PLANET);
		if (v != null) {
			String[] values = v.split(";")[0].split(",");
			ans = new int[values.length];
			for (int i = 0; i < ans.length; i++) {
				ans[i] = Integer.parseInt(values[i]);
			}
		}
		getGame().setHintVisible(HINT_PLANET_SORT, true);
	}
	@Override
	public void load() {
		super.load();
		lampOffImg = createImage(R.drawable.cockpit_east_planet_lamp_off);
		lampImg[0] = createImage(R.drawable.cockpit_east_planet_lamp);
		lampImg[1] = createImage(R.drawable.cockpit_east_planet_lamp_red);
		lampImg[2] = createImage(R.drawable.cockpit_east_planet_lamp_green);
		lampImg[3] = createImage(R.drawable.cockpit_east_planet_lamp_blue);
		lampImg[4] = createImage(R.drawable.cockpit_east_planet_lamp_yellow);
		lampImg[5] = createImage(R.drawable.cockpit_east_planet_lamp_pink);
		lampImg[6] = createImage(R.drawable.cockpit_east_planet_lamp_purple);
		sunImg = createImage(R.drawable.cockpit_item_sun_big);
		// Once cleared, the lamps show the answer colours; after the sun is placed they show the
		// current input, which starts at 0 (the plain lamp); otherwise they show off.
		for (int i = 0; i < lamp.length; i++) {
			if (getFlg(FLG_CLEAR_PLANET)) {
				lamp[i] = new Sprite(lampImg[ans[i + 1]]);
			} else if (getFlg(FLG_SUN_PUT_PLANET)) {
				lamp[i] = new Sprite(lampImg[input[i]]);
			} else {
				lamp[i] = new Sprite(lampOffImg);
			}
		}
		lamp[0].setLoc(498, 420);
		lamp[1].setLoc(1107, 242);
		lamp[2].setLoc(398, 132);
		lamp[3].setLoc(1309, 509);
		lamp[4].setLoc(110, 575);
		sun = new Sprite(sunImg);
		sun.setLoc(673, 299);
		sun.setVisible(getFlg(FLG_SUN_PUT_PLANET));
	}
	@Override
	public void touch(TouchEvent event) {
		if (event.isPressed()) {
			// The sprite's rectangle is tested directly, so the hole answers taps whether or not
			// the sun is shown. There is no return afterwards, so the same press still goes on to
			// the lamp checks.
			if (Util.isHitRect(sun.getX(), sun.getY(), sun.getWidth(), sun.getHeight(), event.getX(), event.getY())) {
				if (!sun.isVisible()) {
					if (getGame().isSelectItem(ItemSun.class)) {
						useItem(ItemSun.class);
						sun.setVisible(true);
						setFlg(FLG_SUN_PUT_PLANET, true);
						// Only the images are reset. input is left alone and is still all zero at
						// this point.
						for (int i = 0; i < lamp.length; i++) {
							lamp[i].setImg(lampImg[0]);
						}
						getGame().showMsg(R.string.msg_flash_lamp);
						playSe(R.raw.unlock);
					} else {
						getGame().showMsg(R.string.msg_sun_hole);
					}
				} else {
					getGame().showMsg(R.string.msg_sun);
				}
			}
			for (int i = 0; i < lamp.length; i++) {
				if (lamp[i].isHit(event)) {
					if (sun.isVisible() && !getFlg(FLG_CLEAR_PLANET)) {
						playSe(R.raw.pi);
						// Wraps around, so a lamp at 6 becomes (6 + 1) % 7 = 0, the plain lamp.
						input[i] = (input[i] + 1) % lampImg.length;
						lamp[i].setImg(lampImg[input[i]]);
						if (ans != null) {
							// All five lamps are compared after every change, and the first
							// mismatch ends the touch.
							for (int j = 0; j < input.length; j++) {
								if (input[j] != ans[j + 1]) {
									return;
								}
							}
							setFlg(FLG_CLEAR_PLANET, true);
							backRoom();
							playSe(R.raw.unlock);
						}
						return;
					} else {
						// Shown for lamp taps before the sun is placed or after the puzzle is
						// cleared.
						getGame().showMsg(R.string.msg_lamp_off);
					}
					return;
				}
			}
		}
		super.touch(event);
	}
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		for (int i = 0; i < lamp.length; i++) {
			lamp[i].paint(g);
		}
		sun.paint(g);
	}
}
