/*
 * Runs the west power room: create adds a chest area and shows the hungry-cat hint, and load
 * builds sprites according to FLG_POWER_ON and FLG_CAT_HUNGRY_EAT. Each tick, mainLoop animates
 * the reactor only when it is powered, and it also runs the cat's jump countdown. In touch,
 * feeding the selected food to the hungry cat swaps the cat sprites, disables input and starts a
 * 10-tick jump. When the jump ends, input comes back and the eaten flag is set, so later loads
 * show the fed cat.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.RoomChangeArea;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.item.ItemFood;
import com.tortevex.escape.catcafe.sp.scene.Game;

/**
 * 西動力室。
 */
public class PowerWest extends Room {

	/** 猫の画像 */
	private Sprite cat1, cat2;
	private Image cat1Img, cat2Img;
	/** 動力炉の画像 */
	private Image energyImg[] = new Image[4];
	private Image coreImg;
	private Sprite energy;
	private Sprite core;
	/** メモの画像 */
	private Sprite memo;
	private Image memoImg;
	/** アニメーションフレーム */
	private int frame;
	private int jumpFrame;
	/**
	 * Y of the fed cat, kept between ticks and used by load; a full jump returns it to where it
	 * started.
	 */
	private int catY = 350;
	/** 動力炉の基準Y座標と上下の揺れ幅 */
	private static final int CORE_Y = 150;
	/**
	 * Offsets for the 16-frame bob cycle, so the core moves up to 4 pixels above or below CORE_Y.
	 */
	private static final int[] LOC = {0, -1, -2, -3, -4, -3, -2, -1, 0, 1, 2, 3, 4, 3, 2, 1};
	
	/**
	 * コンストラクタ。
	 */
	public PowerWest() {
		// Right neighbour is PowerNorth and left is PowerSouth; the room cannot be left with back.
		super(PowerNorth.class, PowerSouth.class, false, R.drawable.power_west);
	}

	@Override
	public void create(Main main, Game game) {
		super.create(main, game);
		
		// 宝箱
		addEvent(new RoomChangeArea(219, 285, 283, 189, PowerWestChest.class, this));
		
		// ヒントを表示
		getGame().setHintVisible(HINT_CAT_HUNGRY, true);
	}
	
	@Override
	public void load() {
		super.load();
		
		// 画像読み込み
		cat1Img = createImage(R.drawable.power_west_cat_hunger1);
		cat2Img = createImage(R.drawable.power_west_cat_hunger2);
		// When the power is off, only the stopped image is loaded and core stays null, so mainLoop
		// never reads the other energy slots.
		if (getFlg(FLG_POWER_ON)) {
			// 起動済み
			coreImg = createImage(R.drawable.power_west_energy_core);
			energyImg[0] = createImage(R.drawable.power_west_energy1);
			energyImg[1] = createImage(R.drawable.power_west_energy2);
			energyImg[2] = createImage(R.drawable.power_west_energy3);
			energyImg[3] = createImage(R.drawable.power_west_energy4);
		} else {
			// 停止中
			energyImg[0] = createImage(R.drawable.power_west_energy_stop);
		}
		memoImg = createImage(R.drawable.room_memo);

		cat1 = new Sprite(cat1Img);
		cat1.setLoc(1020 , 620);
		// Exactly one cat sprite is visible: the hungry one before feeding and the fed one after.
		cat1.setVisible(getFlg(FLG_CAT_HUNGRY_EAT) ? false : true);
		
		cat2 = new Sprite(cat2Img);
		cat2.setLoc(1200 , catY);
		cat2.setVisible(getFlg(FLG_CAT_HUNGRY_EAT));

		if (getFlg(FLG_POWER_ON)) {
			core = new Sprite(coreImg);
			core.setLoc(666, CORE_Y);
		}

		energy = new Sprite(energyImg[0]);
		energy.setLoc(560, 170);

		memo = new Sprite(memoImg);
		memo.setLoc(1048, 288);
	}
	
	@Override
	public void mainLoop() {
		// The core sprite exists only if the power was on at load time.
		if (core != null) {
			// 動力炉アニメーション
			frame++;
			if (frame >= 16) {
				frame = 0;
			}
			// frame / 4 shows each energy image for 4 ticks; at frame 9, for example, image 2 is
			// shown and the core Y is LOC[9] + 150 = 151.
			energy.setImg(energyImg[frame / 4]);
			core.setY(LOC[frame] + CORE_Y);
		}
		
		if (jumpFrame != 0) {
			jumpFrame--;
			if (jumpFrame == 0) {
				// 操作を有効化
				getGame().setEnabledAll(true);
				setFlg(FLG_CAT_HUNGRY_EAT, true);
			} else {
				// ジャンプ
				int jump = -(jumpFrame - 5) * 10;
				catY += jump;
				cat2.setY(catY);
			}
		}
	}

	@Override
	public void touch(TouchEvent event) {
		if (event.isPressed()) {
			if (cat1.isHit(event)) {
				if (getGame().isSelectItem(ItemFood.class)) {
					// 食べ物を選択中
					getGame().showMsg(R.string.msg_cat_hungry_eat);
					useItem(ItemFood.class);
					cat1.setVisible(false);
					cat2.setVisible(true);
					// 操作無効
					getGame().setEnabledAll(false);
					// The jump lasts 10 ticks, and input stays disabled until mainLoop reaches
					// zero.
					jumpFrame = 10;
					// ジャンプ音
					playSe(R.raw.jump);
				} else {
					// ダウン
					getGame().showMsg(R.string.msg_cat_hungry_down);
					playSe(R.raw.meow_down);
				}
				// Returning here skips super.touch, so a tap on a cat never reaches item pickup or
				// the chest area.
				return;
			} else if (cat2.isHit(event)) {
				getGame().showMsg(R.string.msg_cat_hungry_end);
				playSe(R.raw.meow_fine);
				return;
			} else if (memo.isHit(event)) {
				// 装置メモ
				getGame().showMsg(R.string.power_info);
			} if (energy.isHit(event)) {
				// 動力炉
				if (getFlg(FLG_POWER_ON) == true) {
					getGame().showMsg(R.string.power_on);
				} else {
					getGame().showMsg(R.string.power_off);
				}
			}
		}
		// Memo, energy and missed taps fall through to item pickup and the chest change area.
		super.touch(event);
	}
	
	@Override
	public void paintItemFront(Graphics g) {
		super.paintItemFront(g);
		
		// Cats are drawn first, then the core, then the energy overlay and the memo, so the energy
		// image covers the core.
		cat1.paint(g);
		cat2.paint(g);
		
		if (core != null) {
			core.paint(g);
		}
		energy.paint(g);
		memo.paint(g);
	}

}
