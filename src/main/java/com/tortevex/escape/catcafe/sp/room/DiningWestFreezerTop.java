/*
 * Freezer close-up with a row of six cans and a row of seven bottles, drawn over the same freezer
 * image as the bottom-shelf view. Tapping an item beside an empty slot slides it into that slot,
 * trying the left neighbour first. The per-slot visibility arrays are the real state: create seeds
 * them, and each load reapplies them to new sprites.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class DiningWestFreezerTop extends Room
{
	private Image canImg, bottleImg;
	private Sprite can[], bottle[];
	/**
	 * True where an item occupies the slot; each slide updates the flag and the sprite together.
	 */
	private boolean canVisible[], bottleVisible[];
	
	public DiningWestFreezerTop()
	{
		super(true, R.drawable.dining_west_freezer);
		can = new Sprite[6];
		bottle = new Sprite[7];
		canVisible = new boolean[can.length];
		bottleVisible = new boolean[bottle.length];
	}
	
	@Override public void create(Main main, Game game)
	{
		super.create(main, game);
		// Cans start with slots 2 and 3 empty; bottles start with slots 2 and 4 empty, so bottle 3
		// begins between two gaps.
		canVisible[0] = true;
		canVisible[1] = true;
		canVisible[2] = false;
		canVisible[3] = false;
		canVisible[4] = true;
		canVisible[5] = true;
		bottleVisible[0] = true;
		bottleVisible[1] = true;
		bottleVisible[2] = false;
		bottleVisible[3] = true;
		bottleVisible[4] = false;
		bottleVisible[5] = true;
		bottleVisible[6] = true;
	}
	@Override public void load()
	{
		super.load();
		canImg = createImage(R.drawable.dining_west_freezer_can);
		bottleImg = createImage(R.drawable.dining_west_freezer_bottle);
		// Cans are spaced across a centred 820 px span with 5 gaps and bottles across 880 px with
		// 6 gaps; e.g. a 100 px can gives w = (820 - 100) / 5 = 144.
		int left = (getGameWidth() - 820) / 2;
		int w = (820 - canImg.getWidth()) / 5;
		int i;
		for(i = 0; i < can.length; ++i)
		{
			can[i] = new Sprite(canImg);
			can[i].setLoc(w * i + left, 155);
			can[i].setVisible(canVisible[i]);
		}
		left = (getGameWidth() - 880) / 2;
		w = (880 - bottleImg.getWidth()) / 6;
		for(i = 0; i < bottle.length; ++i)
		{
			bottle[i] = new Sprite(bottleImg);
			bottle[i].setLoc(w * i + left, 415);
			bottle[i].setVisible(bottleVisible[i]);
		}
	}
	@Override public void touch(TouchEvent e)
	{
		if(e.isPressed() == true)
		{
			int i;
			for(i = 0; i < can.length; ++i)
			{
				if(can[i].isHit(e) == true)
				{
					if(i != 0 && can[i - 1].isVisible() == false)
					{
						canVisible[i] = false;
						canVisible[i - 1] = true;
						can[i].setVisible(canVisible[i]);
						can[i - 1].setVisible(canVisible[i - 1]);
						playSe(R.raw.button);
					}
					else if(i != can.length - 1 && can[i + 1].isVisible() == false)
					{
						canVisible[i] = false;
						canVisible[i + 1] = true;
						can[i].setVisible(canVisible[i]);
						can[i + 1].setVisible(canVisible[i + 1]);
						playSe(R.raw.button);
					}
					return;
				}
			}
			for(i = 0; i < bottle.length; ++i)
			{
				if(bottle[i].isHit(e) == true)
				{
					// At the start bottle 3 has gaps on both sides; tapping it moves it into slot
					// 2, because this left branch is tried first.
					if(i != 0 && bottle[i - 1].isVisible() == false)
					{
						bottleVisible[i] = false;
						bottleVisible[i - 1] = true;
						bottle[i].setVisible(bottleVisible[i]);
						bottle[i - 1].setVisible(bottleVisible[i - 1]);
						playSe(R.raw.button);
					}
					else if(i != bottle.length - 1 && bottle[i + 1].isVisible() == false)
					{
						bottleVisible[i] = false;
						bottleVisible[i + 1] = true;
						bottle[i].setVisible(bottleVisible[i]);
						bottle[i + 1].setVisible(bottleVisible[i + 1]);
						playSe(R.raw.button);
					}
					// Only the first hit sprite in scan order reacts, and the touch then skips the
					// base class.
					return;
				}
			}
		}
		super.touch(e);
	}
	@Override public void paintItemFront(Graphics g)
	{
		super.paintItemFront(g);
		int i;
		for(i = 0; i < can.length; ++i)
			can[i].paint(g);
		for(i = 0; i < bottle.length; ++i)
			bottle[i].paint(g);
	}
}
