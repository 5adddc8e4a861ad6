/*
 * Defines the toy inventory item. load() prepares the diorama image that getPutImage returns for
 * any room it is placed in. loadDetail() and unloadDetail() create and release the close-up image
 * served by getDetailImage(). The icon, name and description resources go to Item through the
 * constructor.
 */
package com.tortevex.escape.catcafe.sp.item;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class ItemToy extends Item {
	private Image put;
	private Image img;
	public ItemToy(Game game, int index) {
		super(game, index, R.drawable.icon_toy, R.string.item_toy, R.string.msg_item_toy);
	}
	@Override
	public void load() {
		super.load();
		put = createImage(R.drawable.dining_north_diorama_item_toy);
	}
	@Override
	public void loadDetail() {
		super.loadDetail();
		img = createImage(R.drawable.item_toy);
	}
	@Override
	public void unloadDetail() {
		// The item's own image is released before super.unloadDetail(), the reverse of
		// loadDetail().
		destroyImage(img);
		super.unloadDetail();
	}
	@Override
	public Image getPutImage(Room room) {
		return put;
	}
	@Override
	public Image getDetailImage() {
		return img;
	}
}
