/*
 * Defines the sun inventory item. load() prepares the large sun image that getPutImage returns
 * whatever the room. The close-up image exists between loadDetail() and unloadDetail(). The small
 * sun drawn in CockpitEast and the big one in CockpitEastPlanet are separate images owned by those
 * rooms.
 */
package com.tortevex.escape.catcafe.sp.item;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class ItemSun extends Item {
	private Image putBig;
	private Image img;
	public ItemSun(Game game, int index) {
		super(game, index, R.drawable.icon_sun, R.string.item_sun, R.string.msg_item_sun);
	}
	@Override
	public void load() {
		super.load();
		putBig = createImage(R.drawable.cockpit_item_sun_big2);
	}
	@Override
	public void loadDetail() {
		super.loadDetail();
		img = createImage(R.drawable.item_sun);
	}
	@Override
	public void unloadDetail() {
		// Released before calling super, the reverse of the order used in loadDetail().
		destroyImage(img);
		super.unloadDetail();
	}
	@Override
	public Image getPutImage(Room room) {
		return putBig;
	}
	@Override
	public Image getDetailImage() {
		return img;
	}
}
