/*
 * Inventory item built on the base Item. The constructor passes the icon, name and message
 * resources, and load() creates the image shown when the item is placed in a room. loadDetail()
 * creates the close-up, and unloadDetail destroys it before calling the base.
 */
package com.tortevex.escape.catcafe.sp.item;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class ItemFish extends Item
{
	private Image img;
	private Image put;
	
	public ItemFish(Game game, int no)
	{
		super(game, no, R.drawable.icon_fish, R.string.item_fish, R.string.msg_item_fish);
	}
	
	@Override
	public void load()
	{
		super.load();
		put = createImage(R.drawable.cockpit_south_fish);
	}
	
	@Override
	public void loadDetail()
	{
		super.loadDetail();
		img = createImage(R.drawable.item_fish);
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
		return put;
	}
	
	@Override
	public Image getDetailImage()
	{
		return img;
	}
}
