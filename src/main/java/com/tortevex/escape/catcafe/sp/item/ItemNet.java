package com.tortevex.escape.catcafe.sp.item;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;

/**
 * Net item; its placed image is loaded once in load().
 */
public class ItemNet extends Item
{
	private Image put;
	private Image img;
	
	public ItemNet(Game game, int no)
	{
		super(game, no, R.drawable.icon_net, R.string.item_net, R.string.msg_item_net);
	}
	
	@Override
	public void load()
	{
		super.load();
		put = createImage(R.drawable.power_north_item_net);
	}
	
	@Override
	public void loadDetail()
	{
		super.loadDetail();
		img = createImage(R.drawable.item_net);
	}
	
	@Override
	public void unloadDetail()
	{
		// Releases only the detail image. The placed image stays loaded for the item's lifetime.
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
