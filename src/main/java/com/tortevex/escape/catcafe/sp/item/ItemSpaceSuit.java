/*
 * Defines the space suit inventory item. The constructor hands Item its icon, name and description
 * resources. load() prepares the image shown where the suit is placed, and getPutImage returns
 * that same image for any room. The close-up image is created in loadDetail() and released in
 * unloadDetail().
 */
package com.tortevex.escape.catcafe.sp.item;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class ItemSpaceSuit extends Item {
	private Image put;
	private Image img;
	public ItemSpaceSuit(Game game, int index) {
		super(game, index, R.drawable.icon_space_suit, R.string.item_space_suit, R.string.msg_item_space_suite);
	}
	@Override
	public void load() {
		super.load();
		put = createImage(R.drawable.out_item_space_suit);
	}
	@Override
	public void loadDetail() {
		super.loadDetail();
		img = createImage(R.drawable.item_space_suit);
	}
	@Override
	public void unloadDetail() {
		// The item's own image is released before super.unloadDetail(), the reverse of
		// loadDetail(), which calls super first.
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
