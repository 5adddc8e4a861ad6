/*
 * Runs the rocket-bottom repair. A tap on the break area with the mouse item selected starts a
 * 100-tick animation, but only while unrepaired and with FLG_MOUSE_SEARCH set. mainLoop changes
 * the mouse's scale, alpha, angle, flip and position by frame ranges, plays sounds and fades a
 * black overlay in and out. At the end it sets FLG_SHIP_REPAIR and re-enables input. The animation
 * values live in fields so load can rebuild the mouse sprite in its current state; the mouse and
 * the centre background are drawn by paintBgBack.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.HitArea;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.item.ItemMouse;
import com.tortevex.escape.catcafe.sp.scene.Game;

/**
 * ロケット底面。
 */
public class SpaceBottom extends Room {

	/** ネズミで修理するアニメーション時間 */
	private static final int END_FRAME = 100;
	/** 背景画像 */
	private Image bg;
	/** 故障場所 */
	private HitArea breakArea;
	/** 修理画像 */
	private Image repairImg, mouseImg, mouseHipImg;
	/** 故障場所用スプライト */
	private Sprite repair;
	/** ネズミスプライト（アニメーション用） */
	private Sprite mouse;
	/** ネズミアニメーションの途中経過用パラメータとフレーム */
	private float mouseScale = 0.5f;
	/**
	 * These starting values match the reset done when a repair begins.
	 */
	private int mouseX = 800, mouseY = 410, mouseFlip = Graphics.FLIP_NONE, mouseAngle = 0, mouseAlpha = 0;
	private int animeFrame;
	/** ネズミアニメーション画像 */
	private Image animeMouse;
	/** 黒塗りの透明度 */
	private int blackAlpha;
	/** 修理アニメーション中かどうか */
	private boolean isRepair;

	/**
	 * コンストラクタ。
	 */
	public SpaceBottom() {
		super(SpaceTop.class, SpaceSide.class, false, R.drawable.space_bottom);
	}

	@Override
	public void create(Main main, Game game) {
		super.create(main, game);
		
		// 故障場所
		breakArea = new HitArea(674, 276, 254, 260);
		
		// ヒントを表示
		getGame().setHintVisible(HINT_REPAIR, true);
	}

	@Override
	public void load() {
		super.load();
		bg = createImage(R.drawable.space_bottom_bg_center);

		repairImg = createImage(R.drawable.space_bottom_repair);
		mouseImg = createImage(R.drawable.item_mouse);
		mouseHipImg = createImage(R.drawable.item_mouse_hip);
		repair = new Sprite(repairImg);
		repair.setLoc(549, 159);
		repair.setVisible(getFlg(FLG_SHIP_REPAIR));
		// animeMouse is null until a repair has started; after that, the sprite takes the current
		// animation image.
		if (animeMouse == null) {
			mouse = new Sprite(mouseHipImg);
		} else {
			mouse = new Sprite(animeMouse);
		}
		mouse.setScale(mouseScale);
		mouse.setLoc(mouseX - mouse.getWidth() / 2, mouseY - mouse.getHeight() / 2);
		mouse.setFlipMode(mouseFlip);
		mouse.setAngle(mouseAngle);
		mouse.setAlpha(mouseAlpha);
		mouse.setVisible(isRepair);
	}
	
	@Override
	public void mainLoop() {
		// アニメーション
		if (isRepair) {
			animeFrame++;
			// animeFrame is incremented before this check, so the visible frames run 1 to 99.
			if (animeFrame >= END_FRAME) {
				// アニメーション終了
				isRepair = false;
				setFlg(FLG_SHIP_REPAIR, true);
				getGame().setEnabledAll(true);
			} else {
				if (animeFrame < 20) {
					// 0-19
					// ネズミが故障箇所に近づく
					mouseScale -= 0.02f;
					mouseAlpha = animeFrame * 255 / 20;
				} else if (animeFrame < 30) {
					// Frames 20-29 move the mouse from 800,410 to 700,510 and switch it to the
					// front image; frames 31-39 hold still.
					mouseX -= 10;
					mouseY += 10;
					mouseAngle = -45;
					animeMouse = mouseImg;
					mouseAlpha = 255;
				} else if (animeFrame == 30) {
					// 30-39
					// ネズミ瞬間移動
					mouseX = 700;
					mouseY = 310;
					mouseFlip = Graphics.FLIP_HORIZONTAL;
					mouseAngle = 45;
				} else if (animeFrame >= 40) {
					// 40-99
					if (animeFrame < 60) {
						// 40-59
						// ネズミ動作
						mouseX += 12;
						mouseY += 8;
					} else if (animeFrame == 60) {
						// 瞬間移動
						mouseX = 930;
						mouseY = 390;
						mouseFlip = Graphics.FLIP_NONE;
						mouseAngle = -20;
					} else if (animeFrame >= 70) {
						// 70-99
						if (animeFrame < 80) {
							// 70-79
							// ネズミ動作
							mouseX -= 10;
							// Frames 70-89 move the mouse 200 left and 60 down in total, ending at
							// 730,450.
							mouseY += 3;
						} else if (animeFrame < 90) {
							// 80-89
							mouseX -= 10;
							mouseY += 3;
							// Fades the overlay in; at frame 85 it is 5*255/10 = 127, and it peaks
							// at 229 at frame 89.
							blackAlpha = (animeFrame - 80) * 255 / 10;
						} else if (animeFrame < 100) {
							// 90-99
							repair.setVisible(true);
							// With the repair sprite now shown, the overlay fades back out, from
							// 255 at frame 90 to 26 at frame 99.
							blackAlpha = 255 - (animeFrame - 90) * 255 / 10;
						}
					}
				}
				
				// ヒット音など
				if (animeFrame > 20 && animeFrame < 90 && (animeFrame % 20 == 3 || animeFrame % 20 == 8 || animeFrame % 20 == 13)) {
					playSe(R.raw.pi);
				}
				// The puzzle sound plays at frames 39, 59 and 79.
				if (animeFrame > 20 && animeFrame < 90 && animeFrame % 20 == 19) {
					playSe(R.raw.puzzle);
				}
				
				mouse.setScale(mouseScale);
				mouse.setLoc(mouseX - mouse.getWidth() / 2, mouseY - mouse.getHeight() / 2);
				mouse.setAlpha(mouseAlpha);
				mouse.setFlipMode(mouseFlip);
				mouse.setAngle(mouseAngle);
				mouse.setImg(animeMouse);
			}
		}
	}

	@Override
	public void touch(TouchEvent event) {
		if (event.isPressed() && breakArea.isHit(event)) {
			// All three checks are needed; without any one of them, the tap only shows a message.
			if (getGame().isSelectItem(ItemMouse.class) && !getFlg(FLG_SHIP_REPAIR) && getFlg(FLG_MOUSE_SEARCH)) {
				isRepair = true;
				repair.setVisible(false);
				// アニメーション準備
				animeMouse = mouseHipImg;
				mouseScale = 0.5f;
				mouseX = 800;
				mouseY = 410;
				mouseFlip = Graphics.FLIP_NONE;
				mouseAngle = 0;
				mouseAlpha = 0;
				animeFrame = 0;
				useItem(ItemMouse.class);
				getGame().setEnabledAll(false);
				getGame().showMsg(R.string.msg_repair);
				mouse.setVisible(true);
				playSe(R.raw.puzzle);
			} else if (!getFlg(FLG_SHIP_REPAIR)) {
				getGame().showMsg(R.string.msg_break);
			} else {
				getGame().showMsg(R.string.msg_repair_end);
			}
		}
		// Runs even after a repair starts, so item pickup and event areas are still checked for
		// the same tap.
		super.touch(event);
	}
	
	@Override
	public void paintBgBack(Graphics g) {
		// 背景
		super.paintBgBack(g);
		g.drawImage(bg, 665, 265);
		mouse.paint(g);
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		
		// 繋がった線
		repair.paint(g);
		
		if (isRepair) {
			// The overlay is drawn only during the animation, over the whole game area.
			g.setColor(0, 0, 0, blackAlpha);
			g.fillRect(0, 0, getGameWidth(), getGameHeight());
		}
	}

}
