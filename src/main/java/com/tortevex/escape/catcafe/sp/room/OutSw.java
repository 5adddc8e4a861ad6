/*
 * Models the switch panel: four screws must be removed with the driver before the cover over the
 * switch button slides away, and the button then sets FLG_OUT_BT_PRESS for the outside room. A tap
 * with the driver selected picks a screw and disables input; mainLoop spins and fades that screw,
 * stores its hide flag, and once no screw is visible runs the cover animation and consumes the
 * driver. animeFrame is shared by both animations and reset to 0 between them, so only one runs at
 * a time. Angles, alphas and the cover position live in fields, so load rebuilds the sprites in
 * their current state.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.item.ItemDriver;

public class OutSw extends Room {

	/**
	 * The three arrays are indexed together: screw i sits at SCREW_X[i], SCREW_Y[i] and is hidden
	 * by flag SCREW_FLG[i].
	 */
	private static final int[] SCREW_X = { 431, 431, 1061, 1061, };
	private static final int[] SCREW_Y = { 71, 521, 71, 521, };
	private static final int[] SCREW_FLG = { FLG_SCREW1_HIDE, FLG_SCREW2_HIDE, FLG_SCREW3_HIDE, FLG_SCREW4_HIDE, };
	private static final int DEF_COVER_X = 395;
	private static final int DEF_COVER_Y = 35;
	private static final int ANIME_END_FRAME = 10;

	private Image swImg;
	private Image swPressImg;
	private Sprite sw;

	private Image screwImg;
	private Sprite[] screw = new Sprite[4];
	/**
	 * -1 means no screw is animating; otherwise the index of the screw being removed.
	 */
	private int screwIndex = -1;
	private int animeFrame;
	private int[] screwAngle = new int[4];
	private int[] screwAlpha = { 255, 255, 255, 255 };

	private Image coverImg;
	private Sprite cover;
	private int coverX = DEF_COVER_X;
	private int coverY = DEF_COVER_Y;
	private int coverAlpha = 255;
	private boolean isHideCover;

	public OutSw() {
		super(true, R.drawable.out_switch);
	}

	public void load() {
		super.load();

		swImg = createImage(R.drawable.out_switch_button);
		swPressImg = createImage(R.drawable.out_switch_button_press);

		coverImg = createImage(R.drawable.out_switch_cover);

		screwImg = createImage(R.drawable.out_switch_screw);

		sw = new Sprite(swImg, swPressImg);
		sw.setLoc(665, 202);

		cover = new Sprite(coverImg);
		cover.setLoc(coverX, coverY);
		cover.setAlpha(coverAlpha);
		cover.setVisible(!getFlg(FLG_OUT_BT_COVER_HIDE));

		for (int i = 0; i < screw.length; i++) {
			screw[i] = new Sprite(screwImg);
			screw[i].setLoc(SCREW_X[i], SCREW_Y[i]);
			screw[i].setAlpha(screwAlpha[i]);
			screw[i].setAngle(screwAngle[i]);
			screw[i].setVisible(!getFlg(SCREW_FLG[i]));
		}

	}

	public void mainLoop() {
		if (screwIndex != -1) {
			// Frames 1 to 10 animate; the 11th tick completes the screw.
			if (++animeFrame > ANIME_END_FRAME) {
				setFlg(SCREW_FLG[screwIndex], true);
				screw[screwIndex].setVisible(false);
				screwIndex = -1;
				animeFrame = 0;
				// If any screw is still showing, input returns and the cover stays; only the last
				// screw starts the cover animation, and input then stays off until that ends.
				for (int i = 0; i < screw.length; i++) {
					if (screw[i].isVisible()) {
						getGame().setEnabledAll(true);
						return;
					}
				}
				// The cover block below runs in this same tick, so its first frame is 1.
				isHideCover = true;
				useItem(ItemDriver.class);
			} else {
				// Angle grows by 10 per frame up to 100, and alpha falls linearly, e.g. frame 5
				// gives 255 - 1275/10 = 128.
				screwAngle[screwIndex] = animeFrame * 10;
				screw[screwIndex].setAngle(screwAngle[screwIndex]);
				screwAlpha[screwIndex] = 255 - animeFrame * 255 / ANIME_END_FRAME;
				screw[screwIndex].setAlpha(screwAlpha[screwIndex]);
			}
		}
		if (isHideCover) {
			if (++animeFrame > ANIME_END_FRAME) {
				setFlg(FLG_OUT_BT_COVER_HIDE, true);
				cover.setVisible(false);
				isHideCover = false;
				animeFrame = 0;
				getGame().setEnabledAll(true);
			} else {
				// Moves 10 right and 10 up per frame, so after 10 frames the cover sits at (495,
				// -65) from its start at (395, 35).
				coverX += 10;
				coverY -= 10;
				cover.setLoc(coverX, coverY);
				coverAlpha = 255 - animeFrame * 255 / ANIME_END_FRAME;
				cover.setAlpha(coverAlpha);
			}
		}
	}

	public void touch(TouchEvent event) {
		if (event.isPressed()) {
			// Screws react only while the driver is the selected item.
			if (getGame().isSelectItem(ItemDriver.class)) {
				for (int i = 0; i < screw.length; i++) {
					if (screw[i].isHit(event)) {
						screwIndex = i;
						animeFrame = 0;
						getGame().setEnabledAll(false);
						playSe(R.raw.driver);
						return;
					}
				}
			}
			if (cover.isHit(event)) {
				getGame().showMsg(R.string.msg_cover);
				return;
			}
		}
		// The button acts on release after a press on it, and only until the grass outside is
		// hidden; after that the touch goes to the base room.
		if (sw.checkPressed(event) && event.isReleased()) {
			if (!getFlg(FLG_OUT_GRASS_HIDE)) {
				setFlg(FLG_OUT_BT_PRESS, true);
				playSe(R.raw.button);
				backRoom();
				return;
			}
		}
		super.touch(event);
	}

	public void paint(Graphics g) {
		super.paint(g);

		sw.paint(g);

		cover.paint(g);

		// Screws are painted last, above the cover.
		for (int i = 0; i < screw.length; i++) {
			screw[i].paint(g);
		}
	}
}
