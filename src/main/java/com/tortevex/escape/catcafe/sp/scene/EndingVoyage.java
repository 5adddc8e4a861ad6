/*
 * Plays the second ending on one frame counter. onMainLoop shows each dialogue line when frame
 * reaches its msgStart entry and bobs the ship while lines remain. After the last line it flies
 * the ship off while shrinking it, fades the sparkle in and out, fades the cats in and calls
 * doEndMovie at frame 750. onPaint draws from the fields onMainLoop updates.
 */
package com.tortevex.escape.catcafe.sp.scene;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;

/**
 * 2つ目のエンディング
 */
public class EndingVoyage extends AbstractEnding {
	
	private static final int SHIP_X = 390;
	private static final int SHIP_Y = 700;
	private static final int LAST_FRAME = 750;
	private static final int KIRA_FRAME = 650;
	private static final int CATS_FRAME = 680;
	
	private static final int [] ADD_Y = new int [] { 0, 1, 2, 3, 2, 1, 0, -1, -2, -3, -2, -1 };
	
	private Image ship;
	private Image kira;			// キラ様
	private Image cats;			// キャッツ
	private Image leftCat;		// 左の猫
	private Image rightCat;		// 右の猫
	private String [] msgs;
	private int [] msgStart;
	private int [] visibles;
	
	// 座標
	private float shipScale = 1;
	private int shipX = SHIP_X;
	private int shipY  = SHIP_Y;
	
	private int idx;
	private boolean isLeftCat;
	private boolean isRightCat;
	
	private int effect;
	private int frame;
	private int kiraAlpha;
	private int catsAlpha;
	
	
	@Override
	public void onCreate() {
		setBackgroundImage(R.drawable.ending_space);
		
		msgs = getMain().getResources().getStringArray(R.array.ending2_msg);
		msgStart = getMain().getResources().getIntArray(R.array.ending2_time);
		visibles = getMain().getResources().getIntArray(R.array.ending2_visible);
	}
	
	@Override
	public void onLoad() {
		ship = createImage(R.drawable.ending_ship);
		kira = createImage(R.drawable.ending_kira);
		cats = createImage(R.drawable.ending2_cats);
		leftCat = createImage(R.drawable.ending1_cats);
		rightCat = createImage(R.drawable.opening_captain);
	}
	
	@Override
	public void onUnload() {
	}
	
	@Override
	public void onDestroy() {
	}
	
	@Override
	public void onMainLoop() {
		
		if (idx < msgs.length) {
			// 台詞がある間はエフェクトを有効に
			effect++;
			if (effect >= ADD_Y.length) {
				effect = 0;
			}
			shipY = SHIP_Y + ADD_Y[effect];
		} else if (shipScale > 0) {
			// After the last line the ship drifts 5 px right and 13 px up per frame while its
			// scale drops by 0.03, and it is gone after about 34 frames.
			shipX += 5;
			shipY -= 13;
			shipScale -= 0.03f;
		}
		
		// Checked before frame is incremented, so an entry of 0 shows on the first call. A
		// visibles value of 0 shows the left cat, 1 the right, and 2 both.
		if ((idx < msgs.length) && (frame == msgStart[idx])) {
			// フレームが台詞の開始を示していたら
			
			// メッセージ表示、visiblesに応じて猫の表示を切り替える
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
		}
		
		// フレーム数増やして境目まで行ったら終わる
		if (frame < LAST_FRAME) {
			// The guard stops frame at 750, so doEndMovie runs just once.
			frame++;
			if (frame == LAST_FRAME) {
				doEndMovie();
			}
		}
		
		// キラ様フェードインフェードアウト
		if ((frame >= KIRA_FRAME) && (frame < KIRA_FRAME + 10)) {
			// Frames 650 to 659 give alpha 0, 25, ... 229; frames 660 to 670 then fall from 255 to
			// 0.
			kiraAlpha = ((frame - KIRA_FRAME) * 255) / 10;
		}
		if ((frame >= KIRA_FRAME + 10) && (frame <= KIRA_FRAME + 20)) {
			kiraAlpha = 255 - (((frame - KIRA_FRAME - 10) * 255) / 10);
		}
		
		// 猫が出る
		if (frame >= CATS_FRAME) {
			// From frame 680 alpha rises by 25 per frame and is capped at 255 from frame 690.
			catsAlpha = ((frame - CATS_FRAME) * 255) / 10;
			catsAlpha = Math.min(catsAlpha, 255);
		}
	}
	
	@Override
	public boolean onTouch(TouchEvent e) {
		return true;
	}
	
	@Override
	public void onPaint(Graphics g) {
		
		int w = (int) (ship.getWidth() * shipScale);
		int h = (int) (ship.getHeight() *shipScale);
		// x and y are the scaled ship's top-left corner; the sparkle and the cats are centred on
		// that corner.
		int x = shipX - w / 2;
		int y = shipY - h / 2;
		
		g.drawImage(ship, x, y, w, h);
		
		if (isLeftCat) {
			// Flip mode is reset so later draws are not mirrored.
			g.setFlipMode(Graphics.FLIP_HORIZONTAL);
			g.drawImage(leftCat, 0, 0);
			g.setFlipMode(Graphics.FLIP_NONE);
		}
		if (isRightCat) {
			g.drawImage(rightCat, getWidth() - rightCat.getWidth(), 0);
		}
		
		if (kiraAlpha > 0) {
			kira.setAlpha(kiraAlpha);
			g.drawImage(kira, x - kira.getWidth() / 2, y - kira.getHeight() / 2);
		}
		
		if (catsAlpha > 0) {
			cats.setAlpha(catsAlpha);
			g.drawImage(cats, x - cats.getWidth() / 2, y - cats.getHeight() / 2);
		}
	}
	
}
