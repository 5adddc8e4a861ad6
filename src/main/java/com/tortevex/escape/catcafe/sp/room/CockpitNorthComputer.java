/*
 * Computer console close-up, holding the game's ending choice. Inserting the card key sets
 * FLG_COMPUTER_IN_CARD and switches the radar, meter and button images on. Tapping the slot again
 * returns the card to the inventory and switches them off. With the card in, releasing the button
 * offers an ending chosen from FLG_SHIP_REPAIR and FLG_GOTO_CATCAFE. The TV area leads to
 * CockpitNorthComputerTv.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.ResultListener;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.core.Util;
import com.tortevex.escape.catcafe.sp.event.RoomChangeArea;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.item.Item;
import com.tortevex.escape.catcafe.sp.item.ItemCardKey;
import com.tortevex.escape.catcafe.sp.scene.EndingEarth;
import com.tortevex.escape.catcafe.sp.scene.EndingVoyage;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class CockpitNorthComputer extends Room {
	private Image tvOnImg;
	private Sprite tv;
	private Image radarOffImg;
	private Image radarOnImg;
	private Sprite radar;
	private Image materOffImg;
	private Image materOnImg;
	private Sprite mater;
	private Image btOffImg;
	private Image btOnImg;
	private Image btPressImg;
	private Sprite bt;
	private Image cardImg;
	private Sprite card;
	public CockpitNorthComputer() {
		super(true, R.drawable.cockpit_north_computer);
	}
	@Override
	public void create(Main mainActivity, Game game) {
		super.create(mainActivity, game);
		addEvent(new RoomChangeArea(62, 54, 578, 304, CockpitNorthComputerTv.class, this));
	}
	@Override
	public void load() {
		super.load();
		tvOnImg = createImage(R.drawable.cockpit_north_computer_tv_on);
		radarOnImg = createImage(R.drawable.cockpit_north_computer_radar_on);
		radarOffImg = createImage(R.drawable.cockpit_north_computer_radar_off);
		materOnImg = createImage(R.drawable.cockpit_north_computer_mater_on);
		materOffImg = createImage(R.drawable.cockpit_north_computer_mater_off);
		btOffImg = createImage(R.drawable.cockpit_north_computer_button_off);
		btOnImg = createImage(R.drawable.cockpit_north_computer_button_on);
		btPressImg = createImage(R.drawable.cockpit_north_computer_button_press);
		cardImg = createImage(R.drawable.cockpit_north_computer_card);
		tv = new Sprite(tvOnImg);
		tv.setLoc(76, 69);
		// Every powered image is chosen from the card flag, so re-entering the room shows the
		// saved state. The button sprite takes a normal image and a pressed image.
		radar = new Sprite(getFlg(FLG_COMPUTER_IN_CARD) ? radarOnImg : radarOffImg);
		radar.setLoc(122, 406);
		mater = new Sprite(getFlg(FLG_COMPUTER_IN_CARD) ? materOnImg : materOffImg);
		mater.setLoc(1055, 109);
		if (getFlg(FLG_COMPUTER_IN_CARD)) {
			bt = new Sprite(btOnImg, btPressImg);
		} else {
			bt = new Sprite(btOffImg, btPressImg);
		}
		bt.setLoc(1174, 480);
		card = new Sprite(cardImg);
		card.setLoc(673, 376);
		card.setVisible(getFlg(FLG_COMPUTER_IN_CARD));
	}
	@Override
	public void touch(TouchEvent event) {
		// Because of short-circuit evaluation, checkPressed only runs while the card is in. The
		// action fires on release, and the return keeps that release from reaching super.touch.
		if (getFlg(FLG_COMPUTER_IN_CARD) && bt.checkPressed(event) && event.isReleased()) {
			playSe(R.raw.button);
			// Both flags lead to the Earth ending prompt, repair alone to the voyage prompt, and
			// neither to a message. Declining either dialog does nothing and leaves the player
			// here.
			if (getFlg(FLG_SHIP_REPAIR) && getFlg(FLG_GOTO_CATCAFE)) {
				getMain().showYNDialog(R.string.msg_ask_goto_earth,
					new ResultListener() {
						@Override
						public void resultSucceeded() {
							getMain().changeScene(EndingEarth.class);
						}
						@Override
						public void resultFailed() {
						}
					});
			} else if (getFlg(FLG_SHIP_REPAIR)) {
				getMain().showYNDialog(R.string.msg_ask_voyage,
					new ResultListener() {
						@Override
						public void resultSucceeded() {
							getMain().changeScene(EndingVoyage.class);
						}
						@Override
						public void resultFailed() {
						}
					});
			} else {
				getGame().showMsg(R.string.msg_not_repair);
			}
			return;
		} else if (event.isPressed()) {
			if (!getFlg(FLG_COMPUTER_IN_CARD) && bt.isHit(event)) {
				getGame().showMsg(R.string.msg_bt_cant_pressed);
				return;
			} else if (mater.isHit(event) || radar.isHit(event)) {
				getGame().showMsg(R.string.msg_mater);
				return;
			} else if (Util.isHitRect(card.getX(), card.getY(), card.getWidth(), card.getHeight(), event.getX(), event.getY())) {
				if (getGame().isSelectItem(ItemCardKey.class)) {
					useItem(ItemCardKey.class);
					setFlg(FLG_COMPUTER_IN_CARD, true);
					card.setVisible(true);
					radar.setImg(radarOnImg);
					mater.setImg(materOnImg);
					bt.setImg(btOnImg);
					getGame().showMsg(R.string.msg_computer_card_in);
					playSe(R.raw.pi);
				} else if (card.isVisible()) {
					// The card is taken back and marked FLG_TAKE, and every display returns to its
					// off image, undoing the insertion above.
					takeItem(ItemCardKey.class);
					getItem(ItemCardKey.class).setFlg(Item.FLG_TAKE);
					setFlg(FLG_COMPUTER_IN_CARD, false);
					card.setVisible(false);
					radar.setImg(radarOffImg);
					mater.setImg(materOffImg);
					bt.setImg(btOffImg);
					playSe(R.raw.pi);
				} else {
					getGame().showMsg(R.string.msg_card_slot);
				}
			}
		}
		super.touch(event);
	}
	@Override
	public void paint(Graphics g) {
		// The card is drawn last, over the console.
		super.paint(g);
		tv.paint(g);
		radar.paint(g);
		mater.paint(g);
		bt.paint(g);
		card.paint(g);
	}
}
