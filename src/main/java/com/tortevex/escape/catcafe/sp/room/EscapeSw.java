/*
 * Switch close-up whose button sprite has a normal and a pressed image. A completed press sets the
 * button-press flag that Escape's load checks, then returns to the previous room with a click
 * sound.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.Sprite;

public class EscapeSw extends Room
{
	private Image swImg, swPressImg;
	private Sprite sw;
	
	public EscapeSw()
	{
		super(true, R.drawable.out_switch);
	}
	
	@Override public void load()
	{
		super.load();
		swImg = createImage(R.drawable.out_switch_button);
		swPressImg = createImage(R.drawable.out_switch_button_press);
		sw = new Sprite(swImg, swPressImg);
		sw.setLoc(665, 202);
	}
	@Override public void touch(TouchEvent e)
	{
		// Once the gate-open flag is set the switch does nothing, and the touch goes to the base
		// class instead.
		if(sw.checkPressed(e) && e.isReleased() && getFlg(FLG_ESCAPE_GATE_OPEN) != true)
		{
			setFlg(FLG_ESCAPE_BT_PRESS, true);
			backRoom();
			playSe(R.raw.button);
		}
		else
			super.touch(e);
	}
	@Override public void paint(Graphics g)
	{
		super.paint(g);
		sw.paint(g);
	}
}
