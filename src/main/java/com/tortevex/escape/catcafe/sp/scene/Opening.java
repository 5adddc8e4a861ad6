/*
 * Plays the opening on a frame counter that mainLoop advances once per call. The ship drifts left,
 * dialogue lines change at set frames, and the music switches at frames 300 and 400. Five meteor
 * passes run from frame 600, and from frame 890 the screen shakes and darkens until frame 950
 * changes to Game. A skip label, set when the scene change completes and measured on first paint,
 * lets a touch jump to Game early. paint only reads the fields mainLoop sets.
 */
package com.tortevex.escape.catcafe.sp.scene;

import android.graphics.Color;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.core.Util;

/**
 * オープニングのシーン
 */
public class Opening extends Scene {
	
	private static final int END_FRAME = 950;
	
	private Image bg;
	private Image cat;
	private Image captain;
	private Image meteo;
	private Image ship;
	
	// 座標系
	private int shipX;
	private int shipY;
	private int meteoX;
	private int meteoY;
	private int meteoW;
	private int meteoH;
	private float meteoScale;
	private int meteoAlpha;
	
	private String [] msgs;
	private int [] msgStart;
	private int [] visibles;
	
	private int viewX;		// 画面揺れ
	private int viewY;		// 画面揺れ
	private int viewAlpha;	// 画面フェード
	
	private String skipLabel;
	private int skipX;
	private int skipY;
	private int skipW;
	private int skipH;
	
	private int frame;
	
	private String msg;
	/**
	 * next is the frame at which the current line gives way to msgs[msgIndex]; time counts down
	 * the frames until the current line is cleared.
	 */
	private int next;
	private int msgIndex;
	private int time;
	
	private boolean isCatVisible;
	private boolean isCaptainVisible;

	
	@Override
	public void create(Main main) {
		super.create(main);
		msgs = main.getResources().getStringArray(R.array.opening_msg);
		msgStart = main.getResources().getIntArray(R.array.opening_time);
		visibles = main.getResources().getIntArray(R.array.opening_visible);
		// The first line is shown straight away and next is set from msgStart[0], so msgStart[i]
		// marks when line i is replaced by line i + 1.
		msg = msgs[msgIndex];
		next = msgStart[msgIndex];
		isCatVisible = (visibles[msgIndex] == 0) || (visibles[msgIndex] == 2);
		isCaptainVisible = (visibles[msgIndex] == 1) || (visibles[msgIndex] == 2);
		msgIndex++;
		shipX = getWidth() - 100;
		shipY = 400;
		meteoY = getHeight();
		meteoScale = 5;
		meteoAlpha = 0;
		getMain().loadBgm(R.raw.opening, true);
	}
	
	@Override
	public void load() {
		bg = createImage(R.drawable.opening);
		cat = createImage(R.drawable.opening_cats);
		captain = createImage(R.drawable.opening_captain);
		meteo = createImage(R.drawable.opening_meteo);
		ship = createImage(R.drawable.opening_ship);
		getMain().playBgm();
	}
	
	@Override
	public void unload() {
		getMain().pauseBgm();
		super.unload();
	}
	
	@Override
	public void destroy() {
		getMain().unloadBgm();
		super.destroy();
	}
	
	@Override
	public void sceneChangeing() {
	}
	
	@Override
	public void sceneChangeCompleted(Class<? extends Scene> oldScene) {
		skipLabel = getMain().getString(R.string.label_skip);
		skipX = getWidth() - 10;
		skipY = getMainHeight();
	}
	@Override
	public void mainLoop() {
		
		// フレーム数アップが最優先
		frame++;
		
		if (frame >= END_FRAME) {
			changeScene(Game.class);
			return;
		}
		if ((frame == next) && (msgIndex < msgs.length)) {
			msg = msgs[msgIndex];
			next = msgStart[msgIndex];
			isCatVisible = (visibles[msgIndex] == 0) || (visibles[msgIndex] == 2);
			isCaptainVisible = (visibles[msgIndex] == 1) || (visibles[msgIndex] == 2);
			msgIndex++;
			// Each later line stays for 100 frames unless the next one replaces it sooner. The
			// first line starts with time at 0, so its countdown passes zero without clearing it.
			time = 4 * 25;
		}
		if (msg != null) {
			if (--time == 0) {
				msg = null;
			}
		}
		
		if (frame == 6 * 50) {
			getMain().unloadBgm();
		}
		if (frame == 400) {
			getMain().loadBgm(R.raw.danger, true);
			getMain().playBgm();
		}
		if (frame < 890) {
			// 船スクロール
			shipX--;
			// frame / 2 % 4 makes the ship rise 1 px on two frames and sink 1 px on two frames out
			// of every eight, netting zero.
			if (frame / 2 % 4 == 1) {
				shipY--;
			}
			if (frame / 2 % 4 == 3) {
				shipY++;
			}
		}
		
		if (frame >= 600) {
			// 星がフェードインしながら前進
			if (frame < 625) {
				
				// 最初に星が領域内に登場するとき
				if (frame == 600) {
					getMain().playSe(R.raw.meteo);
				}
				
				// Each 25-frame pass runs f from 0 to 24, alpha from 0 to 244 and scale from 5
				// down to 0.2, with a position step set for that pass. The 25 frames after each
				// pass hide the meteor.
				int f = (frame - 600);
				meteoAlpha = (f * 255) / 25;
				meteoX = 700 - f * 15;
				meteoY = getHeight() - f * 20;
				meteoScale = 5 - f / 5f;
				meteoW = (int) (meteo.getWidth() * meteoScale);
				meteoH = (int) (meteo.getHeight() * meteoScale);
				
			} else if (frame < 650) {
				meteoAlpha = 0;
			} else if (frame < 675) {

				// 最初に星が領域内に登場するとき
				if (frame == 650) {
					getMain().playSe(R.raw.meteo);
				}
				
				int f = (frame - 650);
				meteoAlpha = (f * 255) / 25;
				meteoX = 1100 + f * 15;
				meteoY = getHeight() - f * 15;
				meteoScale = 5 - f / 5f;
				meteoW = (int) (meteo.getWidth() * meteoScale);
				meteoH = (int) (meteo.getHeight() * meteoScale);
			} else if (frame < 700) {
				meteoAlpha = 0;
			} else if (frame < 725) {
				
				// 最初に星が領域内に登場するとき
				if (frame == 700) {
					getMain().playSe(R.raw.meteo);
				}
				
				int f = (frame - 700);
				meteoAlpha = (f * 255) / 25;
				meteoX = 200 + f * 10;
				meteoY = getHeight() - f * 20;
				meteoScale = 5 - f / 5f;
				meteoW = (int) (meteo.getWidth() * meteoScale);
				meteoH = (int) (meteo.getHeight() * meteoScale);
				
			} else if (frame < 750) {
				meteoAlpha = 0;
			} else if (frame < 775) {
				
				// 最初に星が領域内に登場するとき
				if (frame == 750) {
					getMain().playSe(R.raw.meteo);
				}
				
				int f = (frame - 750);
				meteoAlpha = (f * 255) / 25;
				meteoX = 900 + f * 30;
				meteoY = getHeight() - f * 10;
				meteoScale = 5 - f / 5f;
				meteoW = (int) (meteo.getWidth() * meteoScale);
				meteoH = (int) (meteo.getHeight() * meteoScale);
			} else if (frame < 800) {
				meteoAlpha = 0;
			} else if (frame < 890) {
				// 星→フェードイン（小さく・文字のサイズぐらいまで小さくしたい）
				// からのほぼ固定カメラ
				
				// 最初に星が領域内に登場するとき
				if (frame == 800) {
					getMain().playSe(R.raw.meteo);
				}
				
				int f = (frame - 800);
				// The last pass runs 90 frames: alpha is full from f = 25 on, and scale falls only
				// to 0.55 at f = 89.
				meteoAlpha = (Math.min(f, 25) * 255) / 25;
				meteoX = 900;
				meteoY = getHeight() - f * 4;
				meteoScale = 5 - f / 20f;
				meteoW = (int) (meteo.getWidth() * meteoScale);
				meteoH = (int) (meteo.getHeight() * meteoScale);
			} else {

				// 爆発音
				if (frame == 890) {
					getMain().playSe(R.raw.bomb);
				}
				
				// Clearing skipLabel hides the skip button and turns off its touch check.
				skipLabel = null;
				
				// 画面を暗くしながら揺らす
				viewAlpha = Math.min((frame - 890) * 5, 255);
				// Shake offsets change every two frames over a six-step cycle, so the pattern
				// repeats every 12 frames.
				switch ((frame / 2) % 6) {
				case 0:
				case 3:
					viewX = 0;
					viewY = 0;
					break;
				case 1:
					viewX = -5;
					viewY = -5;
					break;
				case 2:
					viewX = 5;
					viewY = 5;
					break;
				case 4:
					viewX = 5;
					viewY = -5;
					break;
				case 5:
					viewX = -5;
					viewY = 5;
					break;
				}
			}
		}
	}
	
	@Override
	public void touch(TouchEvent e) {
		if (e.isPressed()) {
			// skipX and skipY are the label's lower-right point; skipW and skipH stay 0 until the
			// first paint measures them.
			if (skipLabel != null) {
				// スキップを押したときの判定
				if (Util.isHitRect(skipX - skipW, skipY - skipH, skipW, skipH, e.getX(), e.getY())) {
					skipLabel = null;
					changeScene(Game.class);
				}
			}
		}
	}
	
	@Override
	public void paint(Graphics g) {
		g.drawImage(bg, viewX, viewY);
		g.drawImage(ship, viewX + shipX, viewY + shipY);
		// Alpha is set on the image itself, so it is put back to 255 after this draw.
		meteo.setAlpha(meteoAlpha);
		g.drawImage(meteo, meteoX - (meteoW / 2), meteoY - (meteoH / 2), meteoW, meteoH);
		meteo.setAlpha(255);
		
		if (isCatVisible) {
			g.drawImage(cat, viewX, viewY);
		}
		if (isCaptainVisible) {
			g.drawImage(captain, viewX + getWidth() - captain.getWidth(), viewY);
		}
		
		if (skipLabel != null) {
			g.setFont(70, 10);
			g.drawStringBorder(skipLabel, skipX, skipY, 36, Color.WHITE, Color.GRAY);
			
			// Measured once, after the label is first drawn, using the font set just above.
			if ((skipW == 0) && (skipH == 0)) {
				skipW = (int) g.stringWidths(skipLabel);
				skipH = (int) g.getFontHeight();
			}
		}
		
		// 台詞描画
		if (msg != null) {
			g.setFont(48, 0);
			// The band runs along the bottom and is the font height plus 20 px tall; the line is
			// drawn at its horizontal and vertical middle.
			int h = (int) (20 + g.getFontHeight());
			int y = getHeight() - h;

			g.setColor(255, 255, 255, 180);
			g.fillRect(0, y, getWidth(), h);
			
			g.setColor(0, 0, 0, 180);
			g.drawLine(0, y, getWidth(), y);
			
			g.setColor(0, 0, 0);
			g.drawString(msg, getWidth() / 2, y + h / 2, 9);
		}
		
		if (viewAlpha > 0) {
			g.setColor(0, 0, 0, viewAlpha);
			// The rectangle is shifted back by the Graphics start offset and sized to the whole
			// screen, so the fade covers more than the scene area.
			g.fillRect(-g.getStartX(), -g.getStartY(), getMain().getScreenWidth(), getMain().getScreenHeight());
		}
		
		getMain().paintFrame(g);
	}
	
}
