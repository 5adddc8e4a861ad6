/*
 * Freezer close-up with two rows of milk cartons, six slots on top and seven below, each row
 * starting with two empty slots. Tapping a carton next to an empty slot moves it into that slot,
 * trying the left neighbour before the right. The visibility arrays hold the layout: create seeds
 * them, and each load copies them onto freshly built sprites, so moves survive while the sprites
 * are rebuilt.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class DiningWestFreezerBottom extends Room
{
	private Image milkImg;
	private Sprite top[], bottom[];
	/**
	 * One flag per slot, true where a carton sits; each move updates it together with the matching
	 * sprite.
	 */
	private boolean topVisible[], bottomVisible[];
	
	public DiningWestFreezerBottom()
	{
		super(true, R.drawable.dining_west_freezer);
		top = new Sprite[6];
		bottom = new Sprite[7];
		topVisible = new boolean[top.length];
		bottomVisible = new boolean[bottom.length];
	}
	
	@Override public void create(Main main, Game game)
	{
		super.create(main, game);
		// Initial layout: slots 2 and 3 are empty in both rows.
		topVisible[0] = true;
		topVisible[1] = true;
		topVisible[2] = false;
		topVisible[3] = false;
		topVisible[4] = true;
		topVisible[5] = true;
		bottomVisible[0] = true;
		bottomVisible[1] = true;
		bottomVisible[2] = false;
		bottomVisible[3] = false;
		bottomVisible[4] = true;
		bottomVisible[5] = true;
		bottomVisible[6] = true;
	}
	@Override public void load()
	{
		super.load();
		milkImg = createImage(R.drawable.dining_west_freezer_milk);
		// The top row is centred in an 820 px span with 5 gaps between 6 cartons; e.g. a 100 px
		// image gives w = 144, so the last carton's right edge lands at left + 820.
		int left = (getGameWidth() - 820) / 2;
		int w = (820 - milkImg.getWidth()) / 5;
		int i;
		for(i = 0; i < top.length; ++i)
		{
			top[i] = new Sprite(milkImg);
			top[i].setLoc(w * i + left, 125);
			top[i].setVisible(topVisible[i]);
		}
		// The bottom row uses an 880 px span split into 6 gaps for its 7 cartons.
		left = (getGameWidth() - 880) / 2;
		w = (880 - milkImg.getWidth()) / 6;
		for(i = 0; i < bottom.length; ++i)
		{
			bottom[i] = new Sprite(milkImg);
			bottom[i].setLoc(w * i + left, 445);
			bottom[i].setVisible(bottomVisible[i]);
		}
	}
	@Override public void touch(TouchEvent e)
	{
		if(e.isPressed() == true)
		{
			int i;
			for(i = 0; i < top.length; ++i)
			{
				if(top[i].isHit(e) == true)
				{
					// The i != 0 guard keeps the left check from reading index -1; the right
					// branch has the matching guard at the end of the row.
					if(i != 0 && top[i - 1].isVisible() == false)
					{
						topVisible[i] = false;
						topVisible[i - 1] = true;
						top[i].setVisible(topVisible[i]);
						top[i - 1].setVisible(topVisible[i - 1]);
						playSe(R.raw.button);
					}
					else if(i != top.length - 1 && top[i + 1].isVisible() == false)
					{
						topVisible[i] = false;
						topVisible[i + 1] = true;
						top[i].setVisible(topVisible[i]);
						top[i + 1].setVisible(topVisible[i + 1]);
						playSe(R.raw.button);
					}
					// A tapped carton with no empty neighbour still ends the touch here, without
					// moving and without reaching the base class.
					return;
				}
			}
			for(i = 0; i < bottom.length; ++i)
			{
				if(bottom[i].isHit(e) == true)
				{
					if(i != 0 && bottom[i - 1].isVisible() == false)
					{
						bottomVisible[i] = false;
						bottomVisible[i - 1] = true;
						bottom[i].setVisible(bottomVisible[i]);
						bottom[i - 1].setVisible(bottomVisible[i - 1]);
						playSe(R.raw.button);
					}
					else if(i != bottom.length - 1 && bottom[i + 1].isVisible() == false)
					{
						bottomVisible[i] = false;
						bottomVisible[i + 1] = true;
						bottom[i].setVisible(bottomVisible[i]);
						bottom[i + 1].setVisible(bottomVisible[i + 1]);
						playSe(R.raw.button);
					}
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
		for(i = 0; i < top.length; ++i)
			top[i].paint(g);
		for(i = 0; i < bottom.length; ++i)
			bottom[i].paint(g);
	}
}
