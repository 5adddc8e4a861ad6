/*
 * Inventory item with a close-up image but no placed-scene image, so getPutImage returns null for
 * every room. Its name string is shared with ItemGear1. The close-up is created in loadDetail and
 * destroyed before the base unloadDetail runs.
 */
package com.tortevex.escape.catcafe.sp.item;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class ItemGear2 extends Item
{
	private Image img;
	
	public ItemGear2(Game game, int no)
	{
		super(game, no, R.drawable.icon_gear2, R.string.item_gear, R.string.msg_item_gear2);
	}
	
	@Override
	public void loadDetail()
	{
		super.loadDetail();
		img = createImage(R.drawable.item_gear2);
	}
	
	@Override
	public void unloadDetail()
	{
		destroyImage(img);
		super.unloadDetail();
	}
	
	@Override
	public Image getPutImage(Room currentRoom)
	{
		return null;
	}
	
	@Override
	public Image getDetailImage()
	{
		return img;
	}
}
