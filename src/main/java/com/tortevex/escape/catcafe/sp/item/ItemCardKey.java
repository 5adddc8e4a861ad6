/*
 * Inventory item with a two-sided close-up. loadDetail creates a front image and a back image, and
 * getDetailImage returns whichever one isBack selects. A press inside the centred close-up flips
 * the side and repeats the item message. The item has no placed-scene image, so getPutImage
 * returns null for every room.
 */
package com.tortevex.escape.catcafe.sp.item;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.core.Util;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class ItemCardKey extends Item
{
	private Image front;
	private Image back;
	/**
	 * Starts false, so the front shows first. It is not reset in loadDetail or unloadDetail, so
	 * reopening the close-up shows the side last chosen.
	 */
	private boolean isBack;
	
	public ItemCardKey(Game game, int no)
	{
		super(game, no, R.drawable.icon_card_key, R.string.item_cardkey, R.string.msg_item_cardkey);
	}
	
	@Override
	public void loadDetail()
	{
		super.loadDetail();
		front = createImage(R.drawable.item_card_key);
		back = createImage(R.drawable.item_card_key_back);
	}
	
	@Override
	public void unloadDetail()
	{
		super.unloadDetail();
		destroyImage(front);
		destroyImage(back);
	}
	
	@Override
	public Image getPutImage(Room currentRoom)
	{
		return null;
	}

	@Override
	public Image getDetailImage()
	{
		return isBack ? back : front;
	}

	@Override
	public void touchDetail(TouchEvent e)
	{
		if(e.isPressed() == true)
		{
			int img_x = (getGameWidth() - getDetailImage().getWidth()) / 2;
			int img_y = (getGameHeight() - getDetailImage().getHeight()) / 2;
			int img_width = getDetailImage().getWidth();
			int img_height = getDetailImage().getHeight();
			
			if(Util.isHitRect(img_x, img_y, img_width, img_height, e.getX(), e.getY()) == true)
			{
				isBack = !isBack;
				getGame().showMsg(R.string.msg_item_cardkey);
			}
		}
	}
}
