/*
 * A room view with two cabinets that open and close on tap, a small sun sprite, and areas that
 * open CockpitWestStar or show a window message. Each cabinet is a closed and open sprite pair,
 * and a tap swaps which one is visible. touch tests the sprites in a fixed order and passes the
 * event to super only when none of them, including the sun, was hit.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.MsgArea;
import com.tortevex.escape.catcafe.sp.event.RoomChangeArea;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class CockpitWest extends Room {
	private Image cabinetCloseImg;
	private Image cabinetOpenTopImg;
	private Image cabinetOpenBottomImg;
	private Image sunImg;
	private Sprite cabinetTopClose;
	private Sprite cabinetBottomClose;
	private Sprite cabinetTopOpen;
	private Sprite cabinetBottomOpen;
	private Sprite sun;

	public CockpitWest() {
		super(CockpitNorth.class, CockpitSouth.class, false, R.drawable.cockpit_west);
	}
	@Override
	public void create(Main main, Game game) {
		super.create(main, game);
		// The lower area leads to the star view room; the window area shows a message.
		addEvent(new RoomChangeArea(560, 392, 481, 104, CockpitWestStar.class, this));
		addEvent(new MsgArea(1140, 42, 460, 357, R.string.msg_window, this));
	}
	@Override
	public void load() {
		super.load();
		cabinetCloseImg = createImage(R.drawable.room_cabinet_close);
		cabinetOpenTopImg = createImage(R.drawable.room_cabinet_open3);
		cabinetOpenBottomImg = createImage(R.drawable.room_cabinet_open4);
		sunImg = createImage(R.drawable.cockpit_item_sun_small);
		cabinetTopClose = new Sprite(cabinetCloseImg);
		cabinetTopClose.setLoc(244, 181);
		cabinetBottomClose = new Sprite(cabinetCloseImg);
		cabinetBottomClose.setLoc(244, 353);
		cabinetTopOpen = new Sprite(cabinetOpenTopImg);
		cabinetTopOpen.setLoc(154, 321);
		// The open sprites start hidden, so every load shows both cabinets closed.
		cabinetTopOpen.setVisible(false);
		cabinetBottomOpen = new Sprite(cabinetOpenBottomImg);
		cabinetBottomOpen.setLoc(154, 493);
		cabinetBottomOpen.setVisible(false);
		sun = new Sprite(sunImg);
		sun.setLoc(780, 428);
		// The sun is hidden once FLG_SUN_GET_STAR is set.
		sun.setVisible(!getFlg(FLG_SUN_GET_STAR));
	}
	@Override
	public void touch(TouchEvent event) {
		// Only the first sprite hit in this else-if order acts on a given event.
		if (cabinetTopClose.isHit(event)) {
			cabinetTopClose.setVisible(false);
			cabinetTopOpen.setVisible(true);
			playSe(R.raw.chest);
		} else if (cabinetBottomClose.isHit(event)) {
			cabinetBottomClose.setVisible(false);
			cabinetBottomOpen.setVisible(true);
			playSe(R.raw.chest);
		} else if (cabinetTopOpen.isHit(event)) {
			cabinetTopOpen.setVisible(false);
			cabinetTopClose.setVisible(true);
			playSe(R.raw.chest);
		} else if (cabinetBottomOpen.isHit(event)) {
			cabinetBottomOpen.setVisible(false);
			cabinetBottomClose.setVisible(true);
			playSe(R.raw.chest);
		} else if (!sun.isHit(event)) {
			super.touch(event);
		}
  }
	@Override
	public void paintItemFront(Graphics g) {
		super.paintItemFront(g);
		cabinetTopClose.paint(g);
		cabinetBottomClose.paint(g);
		cabinetTopOpen.paint(g);
		cabinetBottomOpen.paint(g);
		// The sun is drawn last, over the cabinet sprites.
		sun.paint(g);
	}
}
