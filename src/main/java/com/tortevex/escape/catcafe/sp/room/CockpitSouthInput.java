/*
 * A keypad for the locked left door of CockpitSouth. Four seven-segment digits are drawn from
 * random numbers stored in CODE_DIGITAL, and the player must set each of four counters to the
 * lit-segment count of its digit. create generates the code once; load turns it into segment
 * sprites and answers. Each tap cycles one counter and rechecks all four; a full match sets
 * FLG_UNLOCK_POWERROOM and returns to the previous room.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.HitArea;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class CockpitSouthInput extends Room {
	private Sprite[][] codes = new Sprite[4][7];
	private Image onImg;
	private Image offImg;
	private HitArea[] inputArea = new HitArea[4];
	/**
	 * input and ans are sized to match inputArea, so each holds four values.
	 */
	private int[] input = new int[inputArea.length];
	private int[] ans = new int[inputArea.length];

	public CockpitSouthInput() {
		super(true, R.drawable.cockpit_south_input);
	}
	@Override
	public void create(Main main, Game game) {
		super.create(main, game);
		for (int i = 0; i < inputArea.length; i++) {
			inputArea[i] = new HitArea(290 + 266 * i, 415, 219, 243);
		}
		// The code is generated only once, in the form "a,b,c,d", where each value is an index
		// into DIGITAL_NUM.
		if (getCode(CODE_DIGITAL) == null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < codes.length; i++) {
				if (i != 0) {
					sb.append(",");
				}
				sb.append((int)(DIGITAL_NUM.length * Math.random()));
			}
			setCode(CODE_DIGITAL, sb.toString());
		}
		getGame().setHintVisible(HINT_DIGITAL_DOOR, true);
	}
	@Override
	public void load() {
		super.load();
		onImg = createImage(R.drawable.cockpit_south_input_on);
		offImg = createImage(R.drawable.cockpit_south_input_off);
		String[] nums = getCode(CODE_DIGITAL).split(",");
		for (int i = 0; i < codes.length; i++) {
			int num = Integer.parseInt(nums[i]);
			boolean[] digital = DIGITAL_NUM[num];
			// The answer for each digit is the number of lit segments
			ans[i] = 0;
			for (int j = 0; j < digital.length; j++) {
				if (digital[j]) {
					codes[i][j] = new Sprite(onImg);
					ans[i]++;
				} else {
					codes[i][j] = new Sprite(offImg);
				}
			}
			// Segments 0 to 2 are rotated horizontal bars at y 129, 231 and 335. Segments 3 to 6
			// are vertical bars at x 341 and 443 in the upper and lower halves. Each digit is
			// shifted right by 266.
			codes[i][0].setFlipMode(Graphics.FLIP_ROTATE_LEFT);
			codes[i][1].setFlipMode(Graphics.FLIP_ROTATE_LEFT);
			codes[i][2].setFlipMode(Graphics.FLIP_ROTATE_LEFT);
			int addX = i * 266;
			codes[i][0].setLoc(addX + 357, 129);
			codes[i][1].setLoc(addX + 357, 231);
			codes[i][2].setLoc(addX + 357, 335);
			codes[i][3].setLoc(addX + 341, 147);
			codes[i][4].setLoc(addX + 341, 249);
			codes[i][5].setLoc(addX + 443, 147);
			codes[i][6].setLoc(addX + 443, 249);
		}
	}
	@Override
	public void touch(TouchEvent event) {
		if (event.isPressed()) {
			for (int i = 0; i < inputArea.length; i++) {
				if (inputArea[i].isHit(event)) {
					playSe(R.raw.pi);
					// A counter wraps from 7 back to 0, so the 0 to 7 range covers any
					// seven-segment count.
					input[i] = (input[i] + 1) % 8;
					boolean success = true;
					for (int j = 0; j < ans.length; j++) {
						if (input[j] != ans[j]) {
							success = false;
							break;
						}
					}
					// The check runs after every tap, and the first full match unlocks the door
					// and leaves the keypad.
					if (success) {
						setFlg(FLG_UNLOCK_POWERROOM, true);
						playSe(R.raw.unlock);
						backRoom();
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
		g.setFont(120, 5);
		g.setColor(200, 255, 200);
		for (int i = 0; i < inputArea.length; i++) {
			int x = inputArea[i].getHitX() + inputArea[i].getHitWidth() / 2;
			int y = inputArea[i].getHitY() + inputArea[i].getHitHeight() / 2;
			g.drawString(String.valueOf(input[i]), x, y, 9);
		}
		for (int i = 0; i < codes.length; i++) {
			for (int j = 0; j < codes[i].length; j++) {
				codes[i][j].paint(g);
			}
		}
	}
}
