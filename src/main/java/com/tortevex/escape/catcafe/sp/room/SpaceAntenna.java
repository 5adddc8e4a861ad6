/*
 * Lets the player aim an antenna target by tapping. Each tap is clamped to the screen and snapped
 * to the first planet within 100 of it. The target then eases halfway toward that point each tick
 * for 10 ticks. Its position is saved through VAL_ANTENNA_X/Y, so create restores it when the room
 * is built again.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.core.Util;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.scene.Game;

/**
 * アンテナ室。
 */
public class SpaceAntenna extends Room {

	private int targetX;
	private int targetY;
	private int touchX;
	private int touchY;
	private Sprite target;
	private Image targetImg;
	private int moveFrame;
	
	public SpaceAntenna() {
		super(true, R.drawable.space_antenna);
	}

	@Override
	public void create(Main main, Game game) {
		super.create(main, game);
		
		// 800,410 is used until a position has been stored.
		targetX = getVal(VAL_ANTENNA_X, 800);
		targetY = getVal(VAL_ANTENNA_Y, 410);
		
		// ヒントを表示
		getGame().setHintVisible(HINT_EARTH, true);
	}

	@Override
	public void load() {
		super.load();
		
		targetImg = createImage(R.drawable.space_antenna_target);
		target = new Sprite(targetImg);
		
		// The stored point is the target's centre, so half the sprite size is subtracted.
		target.setLoc(targetX - target.getWidth() / 2, targetY - target.getHeight() / 2);
	}
	
	@Override
	public void mainLoop() {
		if (moveFrame != 0) {
			moveFrame--;
			if (moveFrame == 0) {
				targetX = touchX;
				targetY = touchY;
			} else {
				// Nine halvings happen and then an exact snap; going from 800 to 0, for example,
				// gives 400, 200, 100, 50, 25, 12, 6, 3, 1 and then 0.
				targetX = (targetX + touchX) / 2;
				targetY = (targetY + touchY) / 2;
			}

			target.setLoc(targetX - target.getWidth() / 2, targetY - target.getHeight() / 2);
			setVal(VAL_ANTENNA_X, targetX);
			setVal(VAL_ANTENNA_Y, targetY);
		}
	}

	@Override
	public void touch(TouchEvent event) {
		if (event.isPressed()) {
			touchX = Math.min(Math.max(event.getX(), 0), getGameWidth());
			touchY = Math.min(Math.max(event.getY(), 0), getGameHeight());
			for (int i = 0; i < PLANET_LOC.length; i++) {
				int x = PLANET_LOC[i][0];
				int y = PLANET_LOC[i][1];
				// PLANET_LOC is checked in array order, so the first planet within range wins.
				if (Util.getRange(x, y, touchX, touchY) < 100) {
					// 惑星に引き寄せられる
					touchX = x;
					touchY = y;
					break;
				}
			}
			// A new tap restarts the easing from wherever the target currently is.
			moveFrame = 10;
			// ピ音
			playSe(R.raw.pi);
		}
		super.touch(event);
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		
		target.paint(g);
		// The frame is painted after the target so it stays on top.
		getMain().paintFrame(g);
	}

}
