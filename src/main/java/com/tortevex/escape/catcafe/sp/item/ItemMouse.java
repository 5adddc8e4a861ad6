/*
 * Inventory item whose close-up hides a multi-step search. A press on the right third of the body
 * image switches to a rear view. A press on a spot in that view sets FLG_MOUSE_SEARCH and starts a
 * 20-frame countdown. During the countdown, mainLoopDetail blinks an eye overlay with a sound,
 * then restores input and shows the second message. touchDetail, mainLoopDetail and paintDetail
 * share frame and isHip, and game input stays disabled from that press until the countdown reaches
 * zero.
 */
package com.tortevex.escape.catcafe.sp.item;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.core.Util;
import com.tortevex.escape.catcafe.sp.room.DiningSouth;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class ItemMouse extends Item
{
	private Image put;
	private Image putMini;
	private Image img;
	private Image hip;
	private Image eye;
	private int frame;
	
	public ItemMouse(Game game, int no)
	{
		super(game, no, R.drawable.icon_mouse, R.string.item_mouse, R.string.msg_item_mouse1);
	}
	
	@Override
	public void load()
	{
		super.load();
		
		put = createImage(R.drawable.dining_south_cage_item_mouse);
		putMini = createImage(R.drawable.dining_south_item_mouse);
	}
	
	@Override
	public void loadDetail()
	{
		super.loadDetail();
		
		img = createImage(R.drawable.item_mouse);
		hip = createImage(R.drawable.item_mouse_hip);
		eye = createImage(R.drawable.item_mouse_eye);
	}
	
	@Override
	public void unloadDetail()
	{
		destroyImage(img);
		destroyImage(hip);
		destroyImage(eye);
		
		super.unloadDetail();
	}
	
	@Override
	public Image getPutImage(Room currentRoom)
	{
		// The match is on the exact class, so only DiningSouth itself gets the smaller image. Any
		// other room, including a subclass, gets put.
		return DiningSouth.class.equals(currentRoom.getClass()) ? putMini : put;
	}
	
	@Override
	public Image getDetailImage()
	{
		return isHip ? hip : img;
	}
	
	/**
	 * True while the rear view is shown. getDetailImage and the hit areas in touchDetail both
	 * follow it.
	 */
	private boolean isHip;
	
	@Override
	public void mainLoopDetail()
	{
		if(frame > 0)
		{
			frame--;
			
			if(frame == 0)
			{
				getGame().setEnabledAll(true);
				getGame().showMsg(R.string.msg_item_mouse2);
			}
			
			// Example: from 20, the first tick leaves 19 (19/3=6, even, silent). The sound plays
			// at 17–15, 11–9 and 5–3, the same frames on which paintDetail draws the eye.
			if((frame / 3) % 2 == 1)
			{
				playSe(R.raw.pi);
			}
		}
	}
	
	@Override
	public void touchDetail(TouchEvent e)
	{
		if(e.isPressed() == true)
		{
			// Sizes come from getDetailImage, so they describe the rear image while isHip is true.
			int img_x = (getGameWidth() - getDetailImage().getWidth()) / 2;
			int img_y = (getGameHeight() - getDetailImage().getHeight()) / 2;
			int img_width = getDetailImage().getWidth();
			int img_height = getDetailImage().getHeight();
			
			if(getGame().getFlg(FLG_MOUSE_SEARCH) == false)
			{
				if(isHip == false)
				{
					if(Util.isHitRect(img_x + img_width / 3 * 2, img_y, img_width / 3, img_height, e.getX(), e.getY()) == true)
					{
						isHip = true;
					}
					else if(Util.isHitRect(img_x, img_y, img_width, img_height, e.getX(), e.getY()) == true)
					{
						getGame().showMsg(R.string.msg_item_mouse1);
					}
				}
				else
				{
					// The 100x100 spot is offset (220, 280) from the rear image's top-left. A
					// press elsewhere on the image returns to the front view.
					if(Util.isHitRect(img_x + 220, img_y + 280, 100, 100, e.getX(), e.getY()) == true)
					{
						getGame().showMsg(R.string.msg_click);
						getGame().setFlg(FLG_MOUSE_SEARCH, true);
						getGame().setEnabledAll(false);
						
						isHip = false;
						frame = 20;
						
						playSe(R.raw.chest);
						
					}
					else if(Util.isHitRect(img_x, img_y, img_width, img_height, e.getX(), e.getY()) == true)
					{
						isHip = false;
					}
				}
			}
			else
			{
				// After the search, every press on the image only repeats the second message.
				if(Util.isHitRect(img_x, img_y, img_width, img_height, e.getX(), e.getY()) == true)
				{
					getGame().showMsg(R.string.msg_item_mouse2);
				}
			}
		}
	}
	
	@Override
	public void paintDetail(Graphics g)
	{
		super.paintDetail(g);
		
		if((frame / 3) % 2 == 1)
		{
			g.drawImage(eye, (getGameWidth() - eye.getWidth()) / 2, (getGameHeight() - eye.getHeight()) / 2);
		}
	}
}
