/*
 * Plays the best ending as a frame-driven script of 1000 frames, then hands over to the base
 * result overlay. In the first half a ship bobs in space while timed messages show one or both
 * cats. After the last message the ship flies off and shrinks, a sparkle flashes at frame 650, and
 * the screen fades to black. At frame 700 onMainLoop swaps the background and first-half images
 * for the room scene, which onLoad creates because isHalf is now true. Three cats then walk into
 * place for 125 frames while the earth slowly rises, and doEndMovie fires at frame 1000.
 */
package com.tortevex.escape.catcafe.sp.scene;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;

public class EndingEarth extends AbstractEnding {

	private static final int HALF_FRAME = 700;
	private static final int KIRA_FRAME = 650;
	private static final int SHIP_X = 390;
	private static final int SHIP_Y = 700;
	private static final int LAST_FRAME = 1000;

	private static final int[] CAT_LAST_X = { 1029, 1335, 180 };
	private static final int[] CAT_LAST_Y = { 516, 584, 544 };
	private static final int[] CAT_ADD_X = { -3, -5, 4 };
	private static final int CAT_ADD_Y = -4;
	private static final int MOVE_FRAME = 125;

	/**
	 * A 12-step cycle of vertical offsets from 0 out to 3, back through 0 to −3 and back, applied
	 * to the ship one step per frame.
	 */
	private static final int[] ADD_Y = { 0, 1, 2, 3, 2, 1, 0, -1, -2, -3, -2,
			-1 };

	private Image ship;
	private Image kira;
	private int shipY;
	private int shipX;
	private float shipScale;
	private int effect;
	private int kiraAlpha;
	private int blackAlpha;
	private int earthY;

	private Image leftCat;
	private Image rightCat;

	private Image room;
	private Image earth;
	private Image[][] cats = new Image[3][3];

	private boolean isLeftCat;
	private boolean isRightCat;

	private int frame;
	private boolean isHalf;
	private String[] msgs;
	private int[] msgStart;
	private int[] visibles;
	private int idx;

	public EndingEarth(){
		this.shipScale = 1.0f;
		this.shipX = SHIP_X;
		this.shipY = SHIP_Y;
		this.earthY = 760;
		// catLoc and catAct are declared further down; they are created here so onCreate can fill
		// them.
		this.catLoc = new int[3][2];
		this.catAct = new int[3];
	}

	@Override
	public void onCreate() {
		this.setBackgroundImage(R.drawable.ending_space);
		this.msgs = this.getMain().getResources()
				.getStringArray(R.array.ending3_msg);
		this.msgStart = this.getMain().getResources()
				.getIntArray(R.array.ending3_time);
		this.visibles = this.getMain().getResources()
				.getIntArray(R.array.ending3_visible);

		// 移動終了位置から逆算した開始位置
		for (int i = 0; i < this.catLoc.length; i++) {
			// Start positions are worked back from the final ones so that MOVE_FRAME steps land
			// exactly on them: cat 0 starts at x 1029 − (−3·125) = 1404 and y 516 − (−4·125) =
			// 1016.
			this.catLoc[i][0] = CAT_LAST_X[i] - (CAT_ADD_X[i] * MOVE_FRAME);
			this.catLoc[i][1] = CAT_LAST_Y[i] - (CAT_ADD_Y * MOVE_FRAME);
		}
	}

	@Override
	public void onLoad() {
		// onLoad is called again from onMainLoop at frame 700, after the first-half images are
		// destroyed; isHalf selects which image set is created.
		if (!this.isHalf) {
			this.ship = this.createImage(R.drawable.ending_ship);
			this.kira = this.createImage(R.drawable.ending_kira);
			this.leftCat = this.createImage(R.drawable.ending1_cats);
			this.rightCat = this.createImage(R.drawable.opening_captain);
		} else {
			this.room = this.createImage(R.drawable.ending3_frame);
			this.cats[0][0] = this.createImage(R.drawable.ending3_cat1_stop);
			this.cats[0][1] = this.createImage(R.drawable.ending3_cat1_walk1);
			this.cats[0][2] = this.createImage(R.drawable.ending3_cat1_walk2);
			this.cats[1][0] = this.createImage(R.drawable.ending3_cat2_stop);
			this.cats[1][1] = this.createImage(R.drawable.ending3_cat2_walk1);
			this.cats[1][2] = this.createImage(R.drawable.ending3_cat2_walk2);
			this.cats[2][0] = this.createImage(R.drawable.ending3_cat3_stop);
			this.cats[2][1] = this.createImage(R.drawable.ending3_cat3_walk1);
			this.cats[2][2] = this.createImage(R.drawable.ending3_cat3_walk2);
			this.earth = this.createImage(R.drawable.ending3_earth);
		}
	}

	@Override
	public void onUnload() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onMainLoop() {
		// While messages remain, the ship bobs around SHIP_Y. Once all have been shown, it moves 5
		// px right and 13 px up each frame and shrinks by 0.03, stopping after about 34 frames
		// when the scale drops below zero.
		if (this.idx < this.msgs.length) {
			this.effect++;
			if (this.effect >= ADD_Y.length) {
				this.effect = 0;
			}
			this.shipY = SHIP_Y + ADD_Y[this.effect];
		} else {
			if (this.shipScale > 0) {
				this.shipX += 5;
				this.shipY -= 13;
				this.shipScale -= 0.03f;
			}
		}

		if (this.idx < this.msgs.length) {
			// A message starts only on an exact frame match, so ending3_time must be in ascending
			// order. A visibles value of 0 shows the left cat, 1 the right cat, 2 both, and any
			// other value neither.
			if (this.frame == this.msgStart[this.idx]) {
				this.setMsg(this.msgs[this.idx]);
				this.isLeftCat = false;
				this.isRightCat = false;

				if (this.visibles[this.idx] == 0
						|| this.visibles[this.idx] == 2) {
					this.isLeftCat = true;
				}
				if (this.visibles[this.idx] == 1
						|| this.visibles[this.idx] == 2) {
					this.isRightCat = true;
				}
				this.idx++;
			}
		}

		// frame is incremented before the checks below, so the halfway swap runs on the same tick
		// in which frame becomes 700.
		if (this.frame < LAST_FRAME) {
			this.frame++;
			if (this.frame == LAST_FRAME) {
				this.doEndMovie();
			}
		}

		// Sparkle alpha rises over frames 650–659 (0 to 229), then falls from 255 at frame 660 to
		// 0 at frame 670.
		if (this.frame >= KIRA_FRAME && this.frame < KIRA_FRAME + 10) {
			this.kiraAlpha = (this.frame - KIRA_FRAME) * 255 / 10;
		}
		if (this.frame >= KIRA_FRAME + 10 && this.frame <= KIRA_FRAME + 20) {
			this.kiraAlpha = 255 - (this.frame - KIRA_FRAME - 10) * 255 / 10;
		}
		if (this.frame >= HALF_FRAME - 10 && this.frame < HALF_FRAME) {
			// Frame 690 gives (1·255)/10 = 25 and frame 699 gives 255, so the screen is fully
			// black just before the swap; the block after the swap fades it out again by frame
			// 710.
			this.blackAlpha = (this.frame - HALF_FRAME + 11) * 255 / 10;
		}
		if (this.frame == HALF_FRAME) {
			this.isHalf = true;
			this.setBackgroundImage(R.drawable.ending3_space);
			this.destroyImage(this.ship);
			this.destroyImage(this.kira);
			this.destroyImage(this.leftCat);
			this.destroyImage(this.rightCat);
			this.onLoad();
		}

		if (this.frame >= HALF_FRAME && this.frame <= HALF_FRAME + 10) {
			this.blackAlpha = 255 - (this.frame - HALF_FRAME) * 255 / 10;
		}

		// The earth rises 1 px per frame from frame 711 to 999, ending at y 760 − 289 = 471.
		if(this.frame > HALF_FRAME + 10 && this.frame < LAST_FRAME){
			this.earthY --;
		}

		// The cats step during frames 700–824, exactly MOVE_FRAME ticks. catAct cycles 0–3 every 4
		// frames, which onPaint draws as stop, walk1, stop, walk2; at frame 825 each cat is
		// snapped to its final spot in the stop pose.
		if (this.frame >= HALF_FRAME && this.frame < HALF_FRAME + MOVE_FRAME) {
			for (int i = 0; i < this.catLoc.length; i++) {
				this.catLoc[i][0] += CAT_ADD_X[i];
				this.catLoc[i][1] += CAT_ADD_Y;
				if (this.frame % 4 == 0) {
					this.catAct[i] = (this.catAct[i] + 1) % 4;
				}
			}

		}

		if (this.frame == HALF_FRAME + MOVE_FRAME) {
			for (int i = 0; i < this.catLoc.length; i++) {
				this.catLoc[i][0] = CAT_LAST_X[i];
				this.catLoc[i][1] = CAT_LAST_Y[i];
				this.catAct[i] = 0;
			}
		}

	}

	@Override
	public boolean onTouch(TouchEvent e) {
		// Always lets the base class handle touches.
		return true;
	}

	private int[][] catLoc;
	private int[] catAct;
	@Override
	public void onPaint(Graphics g) {
		if (!this.isHalf) {
			// The ship is scaled about its centre (shipX, shipY). The sparkle below is centred on
			// the ship's top-left corner.
			int w = (int) (this.ship.getWidth() * this.shipScale);
			int h = (int) (this.ship.getHeight() * this.shipScale);
			int offX = this.shipX - w / 2;
			int offY = this.shipY - h / 2;
			g.drawImage(this.ship, offX, offY, w, h);
			if (this.isLeftCat) {
				// The left cat image is mirrored and drawn at the top-left; the flip mode is reset
				// so later draws are not mirrored.
				g.setFlipMode(Graphics.FLIP_HORIZONTAL);
				g.drawImage(this.leftCat, 0, 0);
				g.setFlipMode(Graphics.FLIP_NONE);
			}

			if (this.isRightCat) {
				g.drawImage(this.rightCat, getWidth() - this.rightCat.getWidth(), 0);
			}

			if (this.kiraAlpha > 0) {
				this.kira.setAlpha(this.kiraAlpha);
				g.drawImage(this.kira, offX - this.kira.getWidth() / 2, offY
						- this.kira.getHeight() / 2);
			}
		} else {
			// The earth is drawn before the room frame, so the frame covers it.
			g.drawImage(this.earth, (this.getWidth()-this.earth.getWidth())/2, this.earthY);
			g.drawImage(this.room, 0, 0);
			for (int i = 0; i < this.catLoc.length; i++) {
				if (this.catAct[i] % 2 == 0) {
					g.drawImage(this.cats[i][0], this.catLoc[i][0],
							this.catLoc[i][1]);
				}
				if (this.catAct[i] == 1) {
					g.drawImage(this.cats[i][1], this.catLoc[i][0],
							this.catLoc[i][1]);
				}
				if (this.catAct[i] == 3) {
					g.drawImage(this.cats[i][2], this.catLoc[i][0],
							this.catLoc[i][1]);
				}
			}
		}
		// Drawn last so the black fade covers both halves of the scene.
		if (this.blackAlpha > 0) {
			g.setColor(0, 0, 0, this.blackAlpha);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
		}
	}
}
