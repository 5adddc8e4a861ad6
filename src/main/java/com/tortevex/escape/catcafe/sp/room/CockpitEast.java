/*
 * Shows the cockpit's east wall, with CockpitSouth and CockpitNorth passed to Room as its
 * neighbours. Two right-hand cabinet doors open and close freely on each tap. The central cabinet
 * stays shut until FLG_CLEAR_PLANET is set by the puzzle in CockpitEastPlanet, and opening it
 * hides the escape lamp. The small sun appears once FLG_SUN_PUT_PLANET is set there. Cabinet state
 * is kept only in sprite visibility, not in flags, so every load() rebuilds all cabinets closed.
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

public class CockpitEast extends Room {
	private Image cabinetRCloseImg;
	private Image cabinetROpenTopImg;
	private Image cabinetROpenBottomImg;
	private Sprite cabinetRTopClose;
	private Sprite cabinetRBottomClose;
	private Sprite cabinetRTopOpen;
	private Sprite cabinetRBottomOpen;
	private Image cabinetCloseImg;
	private Image cabinetOpenImg;
	private Sprite cabinetClose;
	private Sprite cabinetOpen;
	private Image sunImg;
	private Sprite sun;
	private Image lampImg;
	private Sprite lamp;
	public CockpitEast() {
		super(CockpitSouth.class, CockpitNorth.class, false, R.drawable.cockpit_east);
	}
	@Override
	public void create(Main mainActivity, Game game) {
		super.create(mainActivity, game);
		// Leads into the CockpitEastPlanet close-up, whose puzzle sets the two flags this room
		// reads in load().
		addEvent(new RoomChangeArea(560, 392, 481, 104, CockpitEastPlanet.class, this));
		addEvent(new MsgArea(0, 42, 460, 363, R.string.msg_window, this));
	}
	@Override
	public void load() {
		super.load();
		cabinetRCloseImg = createImage(R.drawable.room_cabinet_close);
		cabinetROpenTopImg = createImage(R.drawable.room_cabinet_open1);
		cabinetROpenBottomImg = createImage(R.drawable.room_cabinet_open2);
		cabinetCloseImg = createImage(R.drawable.cockpit_east_cabinet_close);
		cabinetOpenImg = createImage(R.drawable.cockpit_east_cabinet_open);
		sunImg = createImage(R.drawable.cockpit_item_sun_small);
		// The lamp image is fixed when load() runs, so it reflects FLG_CLEAR_PLANET as it stood at
		// that call.
		lampImg = createImage(getFlg(FLG_CLEAR_PLANET) ? R.drawable.escape_lamp_on : R.drawable.escape_lamp_off);
		// Both right doors share one closed image at y 181 and 351. Their open sprites sit lower,
		// start hidden and are drawn flipped horizontally.
		cabinetRTopClose = new Sprite(cabinetRCloseImg);
		cabinetRTopClose.setLoc(1135, 181);
		cabinetRBottomClose = new Sprite(cabinetRCloseImg);
		cabinetRBottomClose.setLoc(1135, 351);
		cabinetRTopOpen = new Sprite(cabinetROpenTopImg);
		cabinetRTopOpen.setLoc(1135, 322);
		cabinetRTopOpen.setVisible(false);
		cabinetRTopOpen.setFlipMode(Graphics.FLIP_HORIZONTAL);
		cabinetRBottomOpen = new Sprite(cabinetROpenBottomImg);
		cabinetRBottomOpen.setLoc(1135, 493);
		cabinetRBottomOpen.setVisible(false);
		cabinetRBottomOpen.setFlipMode(Graphics.FLIP_HORIZONTAL);
		cabinetClose = new Sprite(cabinetCloseImg);
		cabinetClose.setLoc(710, 530);
		cabinetOpen = new Sprite(cabinetOpenImg);
		cabinetOpen.setLoc(697, 649);
		cabinetOpen.setVisible(false);
		sun = new Sprite(sunImg);
		sun.setLoc(780, 428);
		sun.setVisible(getFlg(FLG_SUN_PUT_PLANET));
		lamp = new Sprite(lampImg);
		lamp.setLoc(785, 540);
	}
	@Override
	public void touch(TouchEvent event) {
		if (event.isPressed()) {
			// Each handled press plays the chest sound and returns, so it never reaches
			// super.touch. Presses on nothing, and non-press events, fall through to the room's
			// areas.
			if (cabinetRTopClose.isHit(event)) {
				cabinetRTopClose.setVisible(false);
				cabinetRTopOpen.setVisible(true);
				playSe(R.raw.chest);
				return;
			} else if (cabinetRBottomClose.isHit(event)) {
				cabinetRBottomClose.setVisible(false);
				cabinetRBottomOpen.setVisible(true);
				playSe(R.raw.chest);
				return;
			} else if (cabinetRTopOpen.isHit(event)) {
				cabinetRTopOpen.setVisible(false);
				cabinetRTopClose.setVisible(true);
				playSe(R.raw.chest);
				return;
			} else if (cabinetRBottomOpen.isHit(event)) {
				cabinetRBottomOpen.setVisible(false);
				cabinetRBottomClose.setVisible(true);
				playSe(R.raw.chest);
				return;
			} else if (cabinetClose.isHit(event)) {
				// The central cabinet is locked until the planet puzzle is cleared. While it is
				// open the lamp is hidden, and closing it shows the lamp again.
				if (getFlg(FLG_CLEAR_PLANET)) {
					cabinetClose.setVisible(false);
					cabinetOpen.setVisible(true);
					lamp.setVisible(false);
					playSe(R.raw.chest);
				} else {
					getGame().showMsg(R.string.msg_cant_open);
				}
				return;
			} else if (cabinetOpen.isHit(event)) {
				cabinetOpen.setVisible(false);
				cabinetClose.setVisible(true);
				lamp.setVisible(true);
				playSe(R.raw.chest);
				return;
			}
		}
		super.touch(event);
	}
	@Override
	public void paintItemFront(Graphics g) {
		// Drawn after super.paintItemFront, with the sun last so it sits above the cabinets and
		// lamp.
		super.paintItemFront(g);
		cabinetRTopClose.paint(g);
		cabinetRBottomClose.paint(g);
		cabinetRTopOpen.paint(g);
		cabinetRBottomOpen.paint(g);
		cabinetClose.paint(g);
		cabinetOpen.paint(g);
		lamp.paint(g);
		sun.paint(g);
	}
}
