/*
 * Final escape scene, with tap areas leading to PowerEast, two box close-ups and a switch
 * close-up, and with a gate, a status lamp and a ship door drawn over the room. When the switch
 * flag is set but the green-lamp flag is not, load starts a blinking lamp sequence that ends by
 * showing the green lamp and setting its flag. While the green lamp shows, tapping the door asks
 * for confirmation. A yes runs a fifty-frame ending (door frames, gates sliding apart, sounds) and
 * then switches to the ending scene. Both sequences count frames in the shared animeFrame field.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.ResultListener;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.RoomChangeArea;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.scene.EndingEscape;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class Escape extends Room
{
	private static final int LAMP_END_FRAME = 20;
	private static final int ENDING_END_FRAME = 50;
	private static final int GATE_LEFT_X = 860;
	private static final int GATE_RIGHT_X = 1260;
	private static final int GATE_Y = 164;
	private Image bg, lampGreenImg, lampRedImg, shipImg;
	private Image doorImg[], gateLeftImg, gateRightImg;
	private Sprite lampGreen, lampRed, ship, door, gateLeft, gateRight;
	private boolean isEnding, isChangeLamp;
	/**
	 * gateLeftX is the left gate's left edge and gateRightX the right gate's right edge; they
	 * start at the constants and move outward during the ending.
	 */
	private int animeFrame, gateLeftX, gateRightX;
	
	public Escape()
	{
		super(false, R.drawable.escape);
		doorImg = new Image[3];
		gateLeftX = GATE_LEFT_X;
		gateRightX = GATE_RIGHT_X;
	}
	
	@Override public void create(Main main, Game game)
	{
		super.create(main, game);
		addEvent(new RoomChangeArea(354, 0, 140, 250, PowerEast.class, this));
		addEvent(new RoomChangeArea(474, 428, 170, 124, EscapeBox1.class, this));
		addEvent(new RoomChangeArea(30, 628, 207, 194, EscapeBox2.class, this));
		addEvent(new RoomChangeArea(1357, 333, 100, 102, EscapeSw.class, this));
		getGame().setVal(VAL_CAT_COOK_STATE, 3);
		getGame().setHintItemVisible(HINT_ITEM_DRIVER, true);
	}
	@Override public void load()
	{
		super.load();
		bg = createImage(R.drawable.escape_bg_right);
		lampGreenImg = createImage(R.drawable.escape_lamp_on);
		lampRedImg = createImage(R.drawable.escape_lamp_off);
		shipImg = createImage(R.drawable.escape_ship);
		// Door frames are loaded in reverse file order, so index 0 is shown first and indices 1
		// and 2 follow at ending frames 10 and 20.
		doorImg[0] = createImage(R.drawable.escape_ship_door3);
		doorImg[1] = createImage(R.drawable.escape_ship_door2);
		doorImg[2] = createImage(R.drawable.escape_ship_door1);
		gateLeftImg = createImage(R.drawable.escape_door_left);
		gateRightImg = createImage(R.drawable.escape_door_right);
		lampGreen = new Sprite(lampGreenImg);
		lampGreen.setLoc(730, 171);
		lampGreen.setVisible(getFlg(FLG_ESCAPE_LAMP_GREEN));
		lampRed = new Sprite(lampRedImg);
		lampRed.setLoc(730, 207);
		lampRed.setVisible(!getFlg(FLG_ESCAPE_LAMP_GREEN));
		ship = new Sprite(shipImg);
		ship.setLoc(925, 420);
		door = new Sprite(doorImg[0]);
		door.setLoc(993, 493);
		gateLeft = new Sprite(gateLeftImg);
		gateLeft.setLoc(gateLeftX, GATE_Y);
		gateRight = new Sprite(gateRightImg);
		// The right gate is anchored by its right edge, so its x is gateRightX minus its width.
		gateRight.setLoc(gateRightX - gateRight.getWidth(), GATE_Y);
		// switch pressed but lamp not yet turned green: play the lamp animation
		if(getFlg(FLG_ESCAPE_BT_PRESS) == true && getFlg(FLG_ESCAPE_LAMP_GREEN) == false)
		{
			isChangeLamp = true;
			animeFrame = 0;
			getGame().setEnabledAll(false);
		}
	}
	@Override public void mainLoop()
	{
		super.mainLoop();
		if(isEnding == true)
		{
			if(++animeFrame >= ENDING_END_FRAME)
			{
				getMain().changeScene(EndingEscape.class);
				return;
			}
			if(animeFrame == 10)
				door.setImg(doorImg[1]);
			if(animeFrame == 20)
				door.setImg(doorImg[2]);
			if(animeFrame == 30)
				playSe(R.raw.door);
			if(animeFrame == 40)
				playSe(R.raw.bomb);
			// Frames 30 to 39 move each gate outward by a tenth of its width, ten steps in all, so
			// each gate travels about its full width, less any integer-division remainder.
			if(animeFrame >= 30 && animeFrame < 40)
			{
				gateLeftX -= gateLeft.getWidth() / 10;
				gateRightX += gateRight.getWidth() / 10;
				gateLeft.setX(gateLeftX);
				gateRight.setX(gateRightX - gateRight.getWidth());
			}
		}
		if(isChangeLamp == true)
		{
			if(++animeFrame >= LAMP_END_FRAME)
			{
				getGame().setEnabledAll(true);
				isChangeLamp = false;
				lampGreen.setVisible(true);
				lampRed.setVisible(false);
				setFlg(FLG_ESCAPE_LAMP_GREEN, true);
				playSe(R.raw.pi);
			}
			else
			{
				// The red lamp blinks: it is hidden with a beep at frames 5 and 15 and shown again
				// at frame 10, before the green lamp takes over at frame 20.
				if(animeFrame % 10 == 5)
				{
					lampRed.setVisible(false);
					playSe(R.raw.pi);
				}
				if(animeFrame % 10 == 0)
					lampRed.setVisible(true);
			}
		}
	}
	@Override public void touch(TouchEvent e)
	{
		if(e.isPressed() == true)
		{
			if(door.isHit(e) == true)
			{
				if(lampGreen.isVisible() == true)
					getMain().showYNDialog(R.string.msg_ask_escape, new ResultListener()
					{
						@Override public void resultSucceeded()
						{
							isEnding = true;
							animeFrame = 0;
							getGame().setEnabledAll(false);
							playSe(R.raw.door);
						}
						@Override public void resultFailed() {}
					});
				else
					getGame().showMsg(R.string.msg_cant_escape);
			}
		}
		super.touch(e);
	}
	@Override public void paintBgBack(Graphics g)
	{
		super.paintBgBack(g);
		g.drawImage(bg, 850, 155);
		gateLeft.paint(g);
		gateRight.paint(g);
	}
	@Override public void paint(Graphics g)
	{
		super.paint(g);
		lampGreen.paint(g);
		lampRed.paint(g);
		ship.paint(g);
		door.paint(g);
	}
}
