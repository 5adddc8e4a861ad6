/*
 * Dining room west view: five tap areas lead to the freezer shelves, the two chairs and the
 * window, and a cat sprite reacts to the toy item. Before the toy is used the sitting cat (cat1)
 * is shown; selecting the toy and tapping that cat uses up the toy, swaps to the standing cat
 * (cat2) and runs a ten-frame jump in mainLoop with all input disabled until it ends. load picks
 * which cat to show from the toy's use flag, so the swap holds when the room is reloaded.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.RoomChangeArea;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.item.Item;
import com.tortevex.escape.catcafe.sp.item.ItemToy;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class DiningWest extends Room
{
	private Image cat1Img, cat2Img;
	private Sprite cat1, cat2;
	/**
	 * catY keeps the standing cat's vertical position between loads; jumpFrame counts down the
	 * remaining jump frames, with zero meaning no jump is running.
	 */
	private int catY, jumpFrame;
	
	public DiningWest()
	{
		super(DiningNorth.class, DiningSouth.class, false, R.drawable.dining_west);
		catY = 432;
	}
	
	@Override public void create(Main main, Game game)
	{
		super.create(main, game);
		addEvent(new RoomChangeArea(243, 198, 305, 242, DiningWestFreezerTop.class, this));
		addEvent(new RoomChangeArea(243, 444, 305, 242, DiningWestFreezerBottom.class, this));
		addEvent(new RoomChangeArea(662, 566, 184, 193, DiningWestChairLeft.class, this));
		addEvent(new RoomChangeArea(1135, 558, 184, 193, DiningWestChairRight.class, this));
		addEvent(new RoomChangeArea(714, 93, 482, 219, DiningWestWindow.class, this));
		getGame().setHintVisible(HINT_CAT_CAPTAIN, true);
	}
	@Override public void load()
	{
		super.load();
		cat1Img = createImage(R.drawable.dining_west_cat_captain1);
		cat2Img = createImage(R.drawable.dining_west_cat_captain2);
		cat1 = new Sprite(cat1Img);
		cat1.setLoc(892, 603);
		cat1.setVisible(getItem(ItemToy.class).getFlg() != Item.FLG_USE);
		cat2 = new Sprite(cat2Img);
		cat2.setLoc(1011, catY);
		cat2.setVisible(getItem(ItemToy.class).getFlg() == Item.FLG_USE);
	}
	@Override public void mainLoop()
	{
		if(jumpFrame != 0)
		{
			if(--jumpFrame == 0)
				getGame().setEnabledAll(true);
			else
			{
				// rises for the first half of the jump, falls back for the second
				int jSum = -(jumpFrame - 5);
				// Trace: frames 9 to 6 give jSum -4 to -1 (moves of -40, -30, -20, -10 px), frame
				// 5 gives 0, and frames 4 to 1 give +1 to +4, so the moves sum to zero and catY
				// ends back at 432.
				catY += jSum * 10;
				cat2.setY(catY);
			}
		}
	}
	@Override public void touch(TouchEvent e)
	{
		if(e.isPressed() == true)
		{
			if(cat1.isHit(e) == true)
			{
				if(getGame().isSelectItem(ItemToy.class) == true)
				{
					getGame().showMsg(R.string.msg_meow);
					useItem(ItemToy.class);
					cat1.setVisible(false);
					cat2.setVisible(true);
					getGame().setEnabledAll(false);
					jumpFrame = 10;
					playSe(R.raw.jump);
				}
				else
				{
					getGame().showMsg(R.string.msg_captain_sit);
					playSe(R.raw.meow_fine);
				}
				return;
			}
			else if(cat2.isHit(e) == true)
			{
				getGame().showMsg(R.string.msg_captain_stand);
				playSe(R.raw.meow_down);
				return;
			}
		}
		super.touch(e);
	}
	@Override public void paintItemFront(Graphics g)
	{
		super.paintItemFront(g);
		cat1.paint(g);
		cat2.paint(g);
	}
}
