/*
 * One of three sliding-panel items that share name and message strings but differ in icon and
 * images. The scene image comes from load(). The close-up comes from loadDetail and is destroyed
 * before the base unloadDetail, and getPutImage ignores the room.
 */
package com.tortevex.escape.catcafe.sp.item;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class ItemSlidPanel2 extends Item
{
	private Image put;
	private Image img;
	
	public ItemSlidPanel2(Game game, int no)
	{
		super(game, no, R.drawable.icon_slid_panel2, R.string.item_slid_panel, R.string.msg_item_slid_panel);
	}
	
	@Override
	public void load()
	{
		super.load();
		put = createImage(R.drawable.cockpit_item_slid_panel2);
	}
	
	@Override
	public void loadDetail()
	{
		super.loadDetail();
		img = createImage(R.drawable.item_slid_panel2);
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
