/*
 * Inventory item with one scene image, created in load(), and one close-up image. The close-up is
 * made when the detail view loads and is destroyed before the base unloadDetail. getPutImage hands
 * back the scene image unchanged for any room, so the item looks the same wherever it is placed.
 */
package com.tortevex.escape.catcafe.sp.item;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class ItemKeyGravity extends Item
{
	private Image put;
	private Image img;
	
	public ItemKeyGravity(Game game, int no)
	{
		super(game, no, R.drawable.icon_key_gravity, R.string.item_key_gravity, R.string.msg_item_key_gravity);
	}
	
	@Override
	public void load()
	{
		super.load();
		put = createImage(R.drawable.dining_south_item_key_gravity);
	}
	
	@Override
	public void loadDetail()
	{
		super.loadDetail();
		img = createImage(R.drawable.item_key_gravity);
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
