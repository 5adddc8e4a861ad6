/*
 * Runs the cook-cat scene, driven by VAL_CAT_COOK_STATE: 0 waits for a fish, 1 plays a timed
 * script, and 2 and 3 show the key and then the food as placed. Tapping the cat with the fish
 * selected enters state 1. mainLoop then steps through messages and cat poses every 60 ticks and
 * ends in state 2 with input back on. The cage, open or closed according to FLG_UNLOCK_CAGE, leads
 * to DiningSouthCage.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.item.ItemFish;
import com.tortevex.escape.catcafe.sp.item.ItemFood;
import com.tortevex.escape.catcafe.sp.item.ItemKeyGravity;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class DiningSouth extends Room {
	
	/**
	 * These pose states also serve as indices into catImg.
	 */
	private static final int CAT_STATE_ANGRY = 0;
	private static final int CAT_STATE_BACK = 1;
	private static final int CAT_STATE_FUN = 2;

	public DiningSouth() {
		super(DiningWest.class, DiningEast.class, false, R.drawable.dining_south);
	}
	
	private Image cageOpenImg;
	private Sprite cageOpen;
	private Image cageCloseImg;
	private Sprite cageClose;
	private Image cheeseImg;
	private Sprite cheese;
	private Image[] catImg = new Image[3];
	private Sprite cat;
	
	private int catState;
	/**
	 * Ticks since the script started; it only counts while the state is 1.
	 */
	private int frame;

	private ItemKeyGravity key;
	private ItemFood food;
	
	@Override
	public void create(Main main, Game game) {
		super.create(main, game);

		key = (ItemKeyGravity)getItem(ItemKeyGravity.class);
		food = (ItemFood)getItem(ItemFood.class);
		
		// State 1 maps to no pose here, so catState keeps its default 0 (angry) until mainLoop
		// sets it.
		if(getVal(VAL_CAT_COOK_STATE) == 0) catState = CAT_STATE_ANGRY;
		if(getVal(VAL_CAT_COOK_STATE) == 2) catState = CAT_STATE_BACK;
		if(getVal(VAL_CAT_COOK_STATE) == 3) catState = CAT_STATE_FUN;
		
		getGame().setHintVisible(HINT_CAT_COOK, true);
		getGame().setHintItemVisible(HINT_ITEM_CARDKEY, true);
		getGame().setHintItemVisible(HINT_ITEM_TOY, true);
		getGame().setHintItemVisible(HINT_ITEM_SLIDPANEL1, true);
		getGame().setHintItemVisible(HINT_ITEM_SLIDPANEL3, true);
		getGame().setHintItemVisible(HINT_ITEM_KEY_GRAVITY, true);
		getGame().setHintItemVisible(HINT_ITEM_SLIDPANEL1, true);
		getGame().setHintItemVisible(HINT_ITEM_FOOD, true);
		getGame().setHintItemVisible(HINT_ITEM_MOUSE, true);
	}

	@Override
	public void load() {
		super.load();

		cageCloseImg = createImage(R.drawable.dining_south_cage_close);
		cageOpenImg = createImage(R.drawable.dining_south_cage_open);
		cheeseImg = createImage(R.drawable.dining_south_cheese);
		catImg[0] = createImage(R.drawable.dining_south_cat_cook1);
		catImg[1] = createImage(R.drawable.dining_south_cat_cook2);
		catImg[2] = createImage(R.drawable.dining_south_cat_cook3);
		
		cageClose = new Sprite(cageCloseImg);
		cageClose.setLoc(454, 261);
		cageOpen = new Sprite(cageOpenImg);
		cageOpen.setLoc(454, 203);
		cheese = new Sprite(cheeseImg);
		cheese.setLoc(582, 359);
		// The sprite needs an image before refreshCat can read its size for placement.
		cat = new Sprite(catImg[catState]);
		refreshCat();
		
		// Each saved state sets whether the key and food are drawn as placed items; the cage flag
		// below then overrides the cage and cheese.
		if(getVal(VAL_CAT_COOK_STATE) == 0) {
			key.setPutVisible(false);
			food.setPutVisible(false);
			cageOpen.setVisible(false);
			cheese.setVisible(false);
		}
		if(getVal(VAL_CAT_COOK_STATE) == 2) {
			key.setPutVisible(true);
			food.setPutVisible(false);
			cageOpen.setVisible(false);
			cheese.setVisible(false);
		}
		if(getVal(VAL_CAT_COOK_STATE) == 3) {
			key.setPutVisible(true);
			food.setPutVisible(true);
			cageOpen.setVisible(false);
			cheese.setVisible(false);
		}
		if(getFlg(FLG_UNLOCK_CAGE)) {
			cageClose.setVisible(false);
			cageOpen.setVisible(true);
			cheese.setVisible(true);
		}

	}
	
	@Override
	public void mainLoop() {
		// Each tick-numbered step fires once because frame only rises, and the block stops running
		// once tick 180 sets state 2. The fish is consumed at tick 0, not at the tap.
		if(getVal(VAL_CAT_COOK_STATE) == 1) {
			if (frame == 0) {
				useItem(ItemFish.class);
				getGame().showMsg(R.string.msg_cat_cook_fish);
				catState = CAT_STATE_FUN;
				refreshCat();
			}
			if (frame == 60) {
				getGame().showMsg(R.string.msg_cat_cook_cooking);
				catState = CAT_STATE_BACK;
				refreshCat();
			}
			if (frame == 120) {
				getGame().showMsg(R.string.msg_cat_cook_key);
				key.setPutVisible(true);
				catState = CAT_STATE_FUN;
				refreshCat();
			}
			if (frame == 180) {
				getGame().showMsg(R.string.msg_cat_cook_wait);
				catState = CAT_STATE_BACK;
				refreshCat();
				// Restores the input that the starting tap turned off.
				getGame().setEnabledAll(true);
				setVal(VAL_CAT_COOK_STATE, 2);
			}
			frame++;
		}
	}

	@Override
	public void touch(TouchEvent e) {
		if(e.isPressed()) {
			if(cageClose.isHit(e) || cageOpen.isHit(e)) {
				changeRoom(DiningSouthCage.class);
				return;
			}
			// The cat tap does not return, so super.touch also receives it; the meow plays in
			// every state.
			if(cat.isHit(e)) {
				if (getVal(VAL_CAT_COOK_STATE) == 0) {
					if(getGame().isSelectItem(ItemFish.class)) {
						// Only starts the script; the fish is used and the first message shown on
						// the next mainLoop tick.
						getGame().setEnabledAll(false);
						setVal(VAL_CAT_COOK_STATE, 1);
						frame = 0;
					} else {
						getGame().showMsg(R.string.msg_cat_cook1);
					}
				}
				if(getVal(VAL_CAT_COOK_STATE) == 2) {
					getGame().showMsg(R.string.msg_cat_cook_cooking);
				}
				if(getVal(VAL_CAT_COOK_STATE) == 3) {
					getGame().showMsg(R.string.msg_cat_cook_end);
				}
				playSe(R.raw.meow_fine);
			}
		}
		super.touch(e);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		cageOpen.paint(g);
		cheese.paint(g);
		cat.paint(g);
	}
	
	/**
	 * The closed cage is drawn after super.paintItemFront, so it sits over whatever that draws,
	 * while the open cage, cheese and cat are drawn in paint.
	 */
	@Override
	public void paintItemFront(Graphics g) {
		super.paintItemFront(g);
		cageClose.paint(g);
	}

	/**
	 * Anchors the cat by its bottom centre at (1014, 370), so poses of different sizes stand on
	 * the same spot; a 200x300 image lands at (914, 70).
	 */
	private void refreshCat() {
		cat.setImg(catImg[catState]);
		cat.setLoc(1014 - cat.getWidth() / 2, 370 - cat.getHeight());
	}
}
