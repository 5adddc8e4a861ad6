/*
 * Inventory item that passes its icon, name and message to the base Item. It creates its
 * placed-scene image once in load() and the close-up in loadDetail. unloadDetail destroys only the
 * close-up, then defers to the base. getPutImage returns the scene image whatever room is passed.
 */
package com.tortevex.escape.catcafe.sp.item;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class ItemKeyCage extends Item
{
	private Image put;
	private Image img;
	
	public ItemKeyCage(Game game, int no)
	{
		super(game, no, R.drawable.icon_key_cage, R.string.item_key_cage, R.string.msg_item_key_cage);
	}
	
	@Override
	public void load()
	{
		super.load();
		put = createImage(R.drawable.power_west_item_key_cage);
	}
	
	@Override
	public void loadDetail()
	{
		super.loadDetail();
		img = createImage(R.drawable.item_key_cage);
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
