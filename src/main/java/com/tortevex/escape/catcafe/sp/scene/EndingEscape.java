/*
 * Plays the first ending as a state machine: each onMainLoop call advances scene through the pod's
 * escape, a fade to black, a fade back in, timed dialogue and a sparkle flash, then calls
 * doEndMovie. onPaint only reads the positions, scale, alphas and portrait flags that onMainLoop
 * updates.
 */
package com.tortevex.escape.catcafe.sp.scene;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;

/**
 * 1つ目のエンディング
 */
public class EndingEscape extends AbstractEnding {

	/**
	 * Scene states in the order they run; onMainLoop moves on with scene++, so the values must
	 * stay consecutive.
	 */
	private static final int SCENE_ESCAPE = 0;
	private static final int SCENE_BLACK_OUT = 1;
	private static final int SCENE_BLACK_IN = 2;
	private static final int SCENE_MSG = 3;
	private static final int SCENE_KIRA_SHOW = 4;
	private static final int SCENE_KIRA_HIDE = 5;
	
	/**
	 * Bob offsets in pixels, -3 to 3, picked by frame modulo 12.
	 */
	private static final int [] ADD_Y = new int [] { 0, 1, 2, 3, 2, 1, 0, -1, -2, -3, -2, -1 };
	
	
	private Image ship;		// 広い宇宙に浮かぶキャットカフェ
	private Image boat;		// 脱出ポッド
	private Image leftCat;
	private Image rightCat;
	private Image kira;
	private String [] msgs;
	private int [] msgStart;
	private int [] visibles;
	
	// 座標
	private int boatX = 500;
	private int boatY  = 610;
	private int boatAddY = 0;
	private float boatScale = 1;
	
	private int scene;
	private int idx;
	private int frame;
	private boolean isLeftCat;
	private boolean isRightCat;
	private int blackAlpha;
	private int kiraAlpha;


	@Override
	public void onCreate() {
		setBackgroundImage(R.drawable.ending3_space);
		msgs = getMain().getResources().getStringArray(R.array.ending1_msg);
		msgStart = getMain().getResources().getIntArray(R.array.ending1_time);
		visibles = getMain().getResources().getIntArray(R.array.ending1_visible);
	}
	
	@Override
	public void onLoad() {
		ship = createImage(R.drawable.ending_ship);
		boat = createImage(R.drawable.ending1_escape_pod);
		leftCat = createImage(R.drawable.ending1_cats);
		rightCat = createImage(R.drawable.opening_captain);
		kira = createImage(R.drawable.ending_kira);
	}
	
	@Override
	public void onUnload() {
	}
	
	@Override
	public void onDestroy() {
	}
	
	@Override
	public void onMainLoop() {
		
		if (scene == SCENE_ESCAPE) {
			boatX += 20;
			boatY += 10;
			if ((boatX >= getWidth()) || (boatY >= getHeight())) {
				// 右か下へ抜けきったらフェーズ移行
				scene++;
				return;
			}
		}
		
		if (scene == SCENE_BLACK_OUT) {
			// 255 / 10 is 25, so alpha goes 25, 50, ... 250 and is then clamped to 255: eleven
			// frames to full black.
			blackAlpha = Math.min(blackAlpha + (255 / 10), 255);
			if (blackAlpha == 255) {
				scene++;
				// While the screen is black the backdrop is swapped and the pod is moved to (470,
				// 610) at double size, which hides the cut.
				setBackgroundImage(R.drawable.ending1_space);
				
				boatX = 500 - 30;
				boatY = 610;
				boatScale = 2.0f;
				return;
			}
		}
		
		if (scene == SCENE_BLACK_IN) {
			blackAlpha = Math.max(blackAlpha - (255 / 10), 0);
			if (blackAlpha == 0) {
				scene++;
				return;
			}
		}
		
		if (scene == SCENE_MSG) {
			
			boatAddY = ADD_Y[frame % ADD_Y.length];
			
			// frame counts only in this scene. A message starts when frame equals its msgStart
			// entry, so those entries must rise. A visibles value of 0 shows the left cat, 1 the
			// right, and 2 both.
			if ((idx < msgs.length) && (frame == msgStart[idx])) {
				setMsg(msgs[idx]);
				isLeftCat = false;
				isRightCat = false;
				if ((visibles[idx] == 0) || (visibles[idx] == 2)) {
					isLeftCat = true;
				}
				if ((visibles[idx] == 1) || (visibles[idx] == 2)) {
					isRightCat = true;
				}
				idx++;
			} else if (idx == msgs.length) {
				// Runs from the frame after the last message; at 0.05 per frame from 2.0, the pod
				// shrinks away in about 40 frames.
				if (boatScale > 0) {
					// 小さくしながら右＋下へ
					boatX += 20;
					boatY += 3;
					boatScale -= 0.05f;
				} else {
					scene++;
					return;
				}
			}
			frame++;
		}
		
		if (scene == SCENE_KIRA_SHOW) {
			kiraAlpha = Math.min(kiraAlpha + (255 / 10), 255);
			if (kiraAlpha == 255) {
				scene++;
				return;
			}
		}
		if (scene == SCENE_KIRA_HIDE) {
			kiraAlpha = Math.max(kiraAlpha - (255 / 10), 0);
			if (kiraAlpha == 0) {
				doEndMovie();
			}
		}
	}
	
	@Override
	public boolean onTouch(TouchEvent e) {
		return true;
	}
	
	@Override
	public void onPaint(Graphics g) {
		
		// x and y are the scaled pod's top-left corner, centred on (boatX, boatY) plus the bob.
		int w = (int) (boat.getWidth() * boatScale);
		int h = (int) (boat.getHeight() * boatScale);
		int x = boatX - w / 2;
		int y = boatY - h / 2 + boatAddY;
		g.drawImage(boat, x, y, w, h);
		
		// The triple-size ship backdrop shows only until the fade ends; after that the portraits
		// are drawn.
		if (scene <= SCENE_BLACK_OUT) {
			// 広い宇宙
			g.drawImage(ship,
					-1342,
					-6,
					ship.getWidth() * 3,
					ship.getHeight() * 3);
		} else {
			if (isLeftCat) {
				// Flip mode is reset so later draws are not mirrored.
				g.setFlipMode(Graphics.FLIP_HORIZONTAL);
				g.drawImage(leftCat, 0, 0);
				g.setFlipMode(Graphics.FLIP_NONE);
			}
			if (isRightCat) {
				g.drawImage(rightCat, getWidth() - rightCat.getWidth(), 0);
			}
		}
		
		if (kiraAlpha != 0) {
			kira.setAlpha(kiraAlpha);
			g.drawImage(kira, x - (kira.getWidth() / 2), y - (kira.getHeight() / 2));
		}
		
		// Drawn last so the fade covers everything.
		if (blackAlpha != 0) {
			g.setColor(0, 0, 0, blackAlpha);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
	}
	
}
