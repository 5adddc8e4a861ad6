/*
 * A sprite that stands for a collectible item. A press inside it hands the item class to the game
 * and hides the sprite, which also stops further hits because visibility is the enabled flag. Its
 * image is created on load at the main scale times imgScale, and it is closed on unload.
 */
package com.tortevex.escape.catcafe.sp.event;

import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.item.Item;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class ItemArea extends Sprite {
	private Class<? extends Item> itemClass;
	private Game game;
	private int imgResId;
	private float imgScale;

	public ItemArea(Class<? extends Item> itemClass, Game game, int imgResId, float imgScale, int x, int y) {
		// A width and height of 0 make Sprite use the image's own size once load has set the
		// image.
		this(itemClass, game, imgResId, imgScale, x, y, 0, 0);
	}

	public ItemArea(Class<? extends Item> itemClass, Game game, int imgResId, float imgScale, int x, int y, int w,
			int h) {
		super(null);
		super.setBounds(x, y, w, h);

		this.itemClass = itemClass;
		this.game = game;
		this.imgResId = imgResId;
		this.imgScale = imgScale;
	}

	@Override
	public boolean isHit(TouchEvent e) {
		if (e.isPressed() && super.isHit(e)) {
			game.takeItem(itemClass);
			setVisible(false);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void load() {
		super.load();
		setImg(Image.createImage(game.getMain(), imgResId, game.getMain().getScale() * imgScale));
	}

	@Override
	public void unload() {
		super.unload();
		// Requires that load ran first, because the image exists only from then on.
		getImg().close();
		setImg(null);
	}
}
