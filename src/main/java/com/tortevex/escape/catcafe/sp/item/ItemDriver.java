/*
 * Inventory item that passes its icon, name and message resources to the base Item. It creates one
 * scene image in load() and one close-up image in loadDetail(). unloadDetail frees the close-up
 * image before the base cleanup runs.
 */
package com.tortevex.escape.catcafe.sp.item;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class ItemDriver extends Item
{
	private Image put;
	private Image img;
	
	public ItemDriver(Game game, int no)
	{
		super(game, no, R.drawable.icon_driver, R.string.item_driver, R.string.msg_item_driver);
	}
	
	@Override
	public void load()
	{
		super.load();
		put = createImage(R.drawable.escape_box_item_driver);
	}
	
	@Override
	public void loadDetail()
	{
		super.loadDetail();
		img = createImage(R.drawable.item_driver);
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
