/*
 * Shows a TV screen whose picture follows the channel value VAL_CH (0 to 3). Four buttons change
 * the channel, but only once FLG_COMPUTER_IN_CARD is set, and tapping the screen shows a message
 * for the current channel. create decides whether channel 4 is receivable from the antenna values,
 * and load builds the sprites from that result and from the star layout kept in CODE_STAR, so load
 * depends on create having run first. Choosing a receivable channel 4 starts a 40-frame countdown
 * in mainLoop that ends in a yes/no dialog. paint draws the buttons, then the screen with its
 * channel extras and label, and the front overlay last.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.ResultListener;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class CockpitNorthComputerTv extends Room {
	/**
	 * Channel screen images, indexed by the channel value getVal(VAL_CH) (0 to 3).
	 */
	private static final int[] CH_IMG = {
		R.drawable.cockpit_north_computer_tv_1ch,
		R.drawable.cockpit_north_computer_tv_2ch,
		R.drawable.cockpit_north_computer_tv_3ch,
		R.drawable.cockpit_north_computer_tv_4ch
	};
	/**
	 * Together STAR_COLS and STAR_ROWS give 24 grid cells, with one star generated per cell.
	 */
	private static final int STAR_COLS = 8;
	private static final int STAR_ROWS = 3;
	private Image frontImg;
	private Image btImg;
	private Image btPressImg;
	/**
	 * Indexed by star color 0 to 3 (red, green, blue, yellow), the same color number written into
	 * CODE_STAR.
	 */
	private Image[] starImg = new Image[4];
	private Sprite[] bt = new Sprite[4];
	private Sprite[] star = new Sprite[STAR_COLS * STAR_ROWS];
	private Image screenImg;
	private Sprite screen;
	/**
	 * Frames left in the channel 4 sequence; 0 means no sequence is running, and touch sets it to
	 * 40 to start one.
	 */
	private int catcafeFrame;
	/**
	 * Frame counter that wraps to 0 after 10000; it only drives the noise flicker.
	 */
	private int time;
	private String chStr;
	/**
	 * Computed once in create, so it is not recomputed while this room object lives.
	 */
	private boolean canUse4ch;
	private String news;

	public CockpitNorthComputerTv() {
		super(true, R.drawable.cockpit_north_computer_tv);
	}
	@Override
	public void create(Main main, Game game) {
		super.create(main, game);
		// Channel 4 is receivable only when both antenna values equal the first PLANET_LOC entry.
		canUse4ch = getVal(VAL_ANTENNA_X) == PLANET_LOC[0][0] &&
			getVal(VAL_ANTENNA_Y) == PLANET_LOC[0][1];
		chStr = (getVal(VAL_CH) + 1) + "ch";
		news = getMain().getString(R.string.msg_news);
	}
	@Override
	public void load() {
		super.load();
		// Channel index 3 without reception shows the noise image instead of CH_IMG[3]; touch
		// makes the same choice when the channel changes.
		if (getVal(VAL_CH) == 3 && !canUse4ch) {
			screenImg = createImage(R.drawable.cockpit_north_computer_tv_4ch_noise);
		} else {
			screenImg = createImage(CH_IMG[getVal(VAL_CH)]);
		}
		frontImg = createImage(R.drawable.cockpit_north_computer_tv_front);
		btImg = createImage(R.drawable.cockpit_north_computer_tv_button);
		btPressImg = createImage(R.drawable.cockpit_north_computer_tv_button_press);
		starImg[0] = createImage(R.drawable.cockpit_north_computer_tv_3ch_star_red);
		starImg[1] = createImage(R.drawable.cockpit_north_computer_tv_3ch_star_green);
		starImg[2] = createImage(R.drawable.cockpit_north_computer_tv_3ch_star_blue);
		starImg[3] = createImage(R.drawable.cockpit_north_computer_tv_3ch_star_yellow);
		screen = new Sprite(screenImg);
		screen.setLoc(120, 70);
		for (int i = 0; i < bt.length; i++) {
			bt[i] = new Sprite(btImg, btPressImg);
			// Buttons are stacked 155 pixels apart at x 1375, and button i selects channel index
			// i.
			bt[i].setLoc(1375, 155 + i * 155);
		}
		// Restore the saved star layout ("color,x,y;color,x,y;...")
		String code = getCode(CODE_STAR);
		if (code != null) {
			// Each semicolon-separated entry fills star[i] in order, so the 24 entries written by
			// touch fill every slot. For example, "2,300,150" gives a blue star at (300, 150).
			String[] starParams = code.split(";");
			for (int i = 0; i < starParams.length; i++) {
				String[] vals = starParams[i].split(",");
				int color = Integer.valueOf(vals[0]);
				int x = Integer.valueOf(vals[1]);
				int y = Integer.valueOf(vals[2]);
				star[i] = new Sprite(starImg[color]);
				star[i].setLoc(x, y);
			}
		}
	}
	@Override
	public void touch(TouchEvent event) {
		// A screen tap takes priority and returns, so neither the buttons nor super see that
		// event.
		if (event.isPressed() && screen.isHit(event)) {
			if (getVal(VAL_CH) == 0) {
				getGame().showMsg(R.string.msg_ch1);
			}
			if (getVal(VAL_CH) == 1) {
				getGame().showMsg(R.string.msg_ch2);
			}
			if (getVal(VAL_CH) == 2) {
				getGame().showMsg(R.string.msg_ch3);
			}
			if (getVal(VAL_CH) == 3) {
				if (canUse4ch) {
					getGame().showMsg(R.string.msg_ch4);
				} else {
					getGame().showMsg(R.string.msg_ch4_noise);
				}
			}
			return;
		}
		for (int i = 0; i < bt.length; i++) {
			// A channel changes when a release event arrives while checkPressed reports this
			// button as pressed.
			if (bt[i].checkPressed(event) && event.isReleased()) {
				// Without the card flag the button only clicks and shows a message; VAL_CH stays
				// unchanged.
				if (!getFlg(FLG_COMPUTER_IN_CARD)) {
					playSe(R.raw.button);
					getGame().showMsg(R.string.msg_tv_cant_change);
				} else {
					playSe(R.raw.pi);
					setVal(VAL_CH, i);
					// The old screen image is destroyed before the new one is created, and setImg
					// then points the screen sprite at the new image.
					destroyImage(screenImg);
					if (getVal(VAL_CH) == 3 && !canUse4ch) {
						screenImg = createImage(R.drawable.cockpit_north_computer_tv_4ch_noise);
					} else {
						screenImg = createImage(CH_IMG[getVal(VAL_CH)]);
					}
					screen.setImg(screenImg);
					chStr = (i + 1) + "ch";
					// First visit to channel 3: place stars randomly on a grid, at most 9 of each color
					if (i == 2 && getCode(CODE_STAR) == null) {
						int[] colorCount = new int[4];
						StringBuffer sb = new StringBuffer();
						// The cell size is the free area (screen minus one star) split into 8
						// columns and 3 rows. For example, a screen width of 1000 and a star width
						// of 40 give w = 120.
						int w = (screenImg.getWidth() - starImg[0].getWidth()) / STAR_COLS;
						int h = (screenImg.getHeight() - starImg[0].getHeight()) / STAR_ROWS;
						for (int j = 0; j < star.length; j++) {
							if (j != 0) {
								sb.append(";");
							}
							int color = (int)(starImg.length * Math.random());
							// The cap is 9 per color, so the four colors can hold 36 stars and the
							// 24 stars always find a free color. The search starts at a random
							// color and steps to the next one, wrapping from 3 to 0.
							while(colorCount[color] >= 9) {
								color = (color + 1) % colorCount.length;
							}
							colorCount[color]++;
							// Column j % 8 and row j / 8 select the cell, and a random offset is
							// added inside it. For example, j = 10 gives column 2, row 1.
							int x = screen.getX() + j % STAR_COLS * w +
								(int)(w * Math.random());
							int y = screen.getY() + j / STAR_COLS * h +
								(int)(h * Math.random());
							sb.append(color);
							sb.append(",");
							sb.append(x);
							sb.append(",");
							sb.append(y);
							star[j] = new Sprite(starImg[color]);
							star[j].setLoc(x, y);
						}
						setCode(CODE_STAR, sb.toString());
					}
					// The full sequence runs only until FLG_GOTO_CATCAFE is set; after that,
					// channel 4 only shows a follow-up message.
					if (i == 3 && canUse4ch) {
						if (!getFlg(FLG_GOTO_CATCAFE)) {
							catcafeFrame = 40;
							getGame().showMsg(R.string.msg_4ch1);
							// Input stays disabled until either dialog answer re-enables it in
							// mainLoop.
							getGame().setEnabledAll(false);
						} else {
							getGame().showMsg(R.string.msg_4ch_after);
						}
					}
				}
			}
		}
		// Every event that did not hit the screen reaches super, including button releases.
		super.touch(event);
	}
	@Override
	public void mainLoop() {
		time++;
		if (time > 10000) {
			time = 0;
		}
		if (catcafeFrame > 0) {
			// The second message appears halfway through, at frame 20 of 40.
			if (catcafeFrame == 20) {
				getGame().showMsg(R.string.msg_4ch2);
			}
			catcafeFrame--;
			if (catcafeFrame == 0) {
				// The message is cleared before the dialog opens; a yes answer sets
				// FLG_GOTO_CATCAFE, and both answers restore input.
				getGame().showMsg(null);
				getMain().showYNDialog(R.string.msg_ask_earth, new ResultListener() {
					@Override
					public void resultSucceeded() {
						setFlg(FLG_GOTO_CATCAFE, true);
						getGame().setEnabledAll(true);
					}
					@Override
					public void resultFailed() {
						getGame().setEnabledAll(true);
					}
				});
			}
		}
		// Flicker the noise screen on channel 4
		if (getVal(VAL_CH) == 3 && !canUse4ch && time / 2 % 2 == 0) {
			// time / 2 % 2 is 0 for two frames and then 1 for two frames, so the noise picture
			// flips between rotated and upright every two frames. On any other channel the flip is
			// reset to none.
			screen.setFlipMode(Graphics.FLIP_ROTATE);
		} else {
			screen.setFlipMode(Graphics.FLIP_NONE);
		}
	}
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		g.setColor(80, 80, 80);
		g.setFont(50, 3);
		for (int i = 0; i < bt.length; i++) {
			bt[i].paint(g);
			// The number label sits 5 pixels above the button centre normally and 5 pixels below
			// it while pressed, so it follows the pressed button art.
			int addY = -5;
			if (bt[i].isPressed()) {
				addY = 5;
			}
			g.drawString(String.valueOf(i + 1),
				bt[i].getX() + bt[i].getWidth() / 2,
				bt[i].getY() + addY + bt[i].getHeight() / 2, 9);
		}
		screen.paint(g);
		// Channel index 1 (label "2ch") overlays the news string, and index 2 draws the star
		// sprites.
		if (getVal(VAL_CH) == 1) {
			g.setColor(255, 255, 255);
			g.setFont(70, 4);
			g.drawString(news, screen.getX() + 645, screen.getY() + 589, 9);
		}
		if (getVal(VAL_CH) == 2) {
			for (int i = 0; i < star.length; i++) {
				star[i].paint(g);
			}
		}
		g.setColor(0, 180, 0, 80);
		g.drawString(chStr, screen.getX() + screen.getWidth() - 50, screen.getY() + 30, 20);
		// The front frame is drawn last at the screen origin, so it covers the screen, the stars
		// and the label.
		g.drawImage(frontImg, screen.getX(), screen.getY());
	}
}
