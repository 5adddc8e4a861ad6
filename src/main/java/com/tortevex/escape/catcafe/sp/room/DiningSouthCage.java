/*
 * Close-up of the cage. Tapping the lock with the cage key plays a 20-tick animation in which the
 * lock flies up-left while turning and the door rises, then sets FLG_UNLOCK_CAGE. load hides the
 * door and lock when that flag is already set.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.item.ItemKeyCage;

public class DiningSouthCage extends Room {
	
	private Sprite frame;
	private Sprite lock;
	private Sprite lockBack;
	private Sprite cheese;
	
	private Image cheeseImg;
	private Image frameImg;
	private Image lockImg;
	private Image lockBackImg;

	private int animeFrame;
	/**
	 * Starting lock and door positions, which the animation changes in place.
	 */
	private int lockX = 220;
	private int lockY = 543;
	private int frameY = 0;
	private int lockAngle;
	
	public DiningSouthCage() {
		super(true, R.drawable.dining_south_cage);
	}
	
	@Override
	public void load() {
		super.load();
		cheeseImg = createImage(R.drawable.dining_south_cage_cheese);
		frameImg = createImage(R.drawable.dining_south_cage_door);
		lockImg = createImage(R.drawable.dining_south_cage_lock);
		lockBackImg = createImage(R.drawable.dining_south_cage_lock_back);
		cheese = new Sprite(cheeseImg);
		cheese.setLoc(1035, 364);
		frame = new Sprite(frameImg);
		frame.setLoc(189, frameY);
		frame.setVisible(! getFlg(FLG_UNLOCK_CAGE));
		lock = new Sprite(lockImg);
		lock.setLoc(lockX, lockY);
		lock.setVisible(! getFlg(FLG_UNLOCK_CAGE));
		lockBack = new Sprite(lockBackImg);
		lockBack.setLoc(lockX, lockY);
		lockBack.setVisible(! getFlg(FLG_UNLOCK_CAGE));
	}

	@Override
	public void mainLoop() {
		// Each tick moves the lock by (-30, -20), turns it by -20, and raises the door 40; over 20
		// ticks the lock travels 600 left and 400 up, and the door rises 800.
		if(animeFrame > 0) {
			animeFrame--;
			lockX -= 30;
			lockY -= 20;
			lock.setLoc(lockX, lockY);
			lockBack.setLoc(lockX, lockY);
			lockAngle -= 20;
			lock.setAngle(lockAngle);
			lockBack.setAngle(lockAngle);
			frameY -= 40;
			frame.setY(frameY);
			// The last tick hides the parts, saves the unlocked flag, and restores the input the
			// tap disabled.
			if(animeFrame == 0) {
				getGame().setEnabledAll(true);
				frame.setVisible(false);
				lock.setVisible(false);
				lockBack.setVisible(false);
				setFlg(FLG_UNLOCK_CAGE, true);
			}
		}
	}
	
	@Override
	public void touch(TouchEvent e) {
		if(e.isPressed()) {
			// The lock is checked before the door, so a tap on the lock where it overlaps the door
			// goes to the lock.
			if (lock.isHit(e)) {
				if(getGame().isSelectItem(ItemKeyCage.class)) {
					useItem(ItemKeyCage.class);
					getGame().showMsg(R.string.msg_unlock);
					getGame().setEnabledAll(false);
					animeFrame = 20;
					playSe(R.raw.unlock);
				} else {
					getGame().showMsg(R.string.msg_lock);
				}
				return;
			}
			if (frame.isHit(e)) {
				getGame().showMsg(R.string.msg_cage);
				return;
			}
			if (cheese.isHit(e)) {
				getGame().showMsg(R.string.msg_cheese);
				return;
			}
		}
		super.touch(e);
	}
	
	@Override
	public void paintItemFront(Graphics g) {
		super.paintItemFront(g);
		cheese.paint(g);
		// The lock's back is drawn behind the door and its front in front, so the door appears
		// between the two lock layers.
		lockBack.paint(g);
		frame.paint(g);
		lock.paint(g);
		getMain().paintFrame(g);
	}
}
