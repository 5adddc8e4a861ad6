/*
 * Inventory item whose close-up is a 3x3 lights-out puzzle on a cap that covers a case. openDetail
 * restores the lamp pattern from the game's saved code string, creating a random one the first
 * time. touchDetail toggles lamps and saves the pattern after each move. A fully lit board starts
 * a FRAME_END-frame animation in mainLoopDetail that slides and fades the cap, then sets
 * FLG_CLEAR_LAMP_PUZZLE. Once the puzzle is cleared, the close-up shows ItemGear2 while that
 * item's flag is FLG_PUT, and a tap on the gear moves it to the inventory.
 */
package com.tortevex.escape.catcafe.sp.item;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.core.Util;
import com.tortevex.escape.catcafe.sp.room.PowerEastWindow;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class ItemPuzzle extends Item
{
	private Image put;
	private Image putFull;
	
	private Image img;
	
	private Image cap;
	private Image lampOn;
	private Image lampOff;
	
	private Image gear;
	
	/**
	 * Lamps are indexed down the columns: lamp i sits in column i/3 and row i%3, so index 3 is the
	 * top of the middle column.
	 */
	private boolean lamp[] = new boolean[9];
	private boolean isClear;
	
	private int frame;
	private static final int FRAME_END = 10;
	private int addX;
	private int addY;
	private int alpha = 255;
	
	public ItemPuzzle(Game game, int no)
	{
		super(game, no, R.drawable.icon_puzzle_case, R.string.item_puzzle, R.string.msg_item_puzzle);
	}
	
	@Override
	public void load()
	{
		super.load();
		
		put = createImage(R.drawable.power_item_puzzle_case);
		putFull = createImage(R.drawable.power_item_puzzle_case2);
	}
	
	@Override
	public void loadDetail()
	{
		super.loadDetail();
		
		img = createImage(R.drawable.item_puzzle_case);
		
		cap = createImage(R.drawable.item_puzzle_cap);
		lampOn = createImage(R.drawable.item_puzzle_lamp_on);
		lampOff = createImage(R.drawable.item_puzzle_lamp_off);
		
		gear = createImage(R.drawable.item_gear2);
	}
	
	@Override
	public void unloadDetail()
	{
		destroyImage(img);
		destroyImage(cap);
		destroyImage(lampOn);
		destroyImage(lampOff);
		destroyImage(gear);
		
		super.unloadDetail();
	}
	
	@Override
	public Image getPutImage(Room currentRoom)
	{
		return PowerEastWindow.class.equals(currentRoom.getClass()) ? putFull : put;
	}
	
	@Override
	public Image getDetailImage()
	{
		return img;
	}
	
	@Override
	public void openDetail()
	{
		super.openDetail();
		
		String str = getGame().getCode(CODE_LAMP_PUZZLE);
		
		// On the first opening, five lit and four unlit lamps are shuffled and saved, so later
		// openings start from the same pattern.
		if(str == null)
		{
			boolean buf[] = new boolean[] {false, false, false, false, false, true, true, true, true};
			
			for(int i = 0; i < buf.length; i++)
			{
				int p = (int)(Math.random() * buf.length);
				boolean bool = buf[i];
				buf[i] = buf[p];
				buf[p] = bool;
			}
			
			StringBuffer s = new StringBuffer();
			
			for(int i = 0; i < buf.length; i++)
			{
				if(i != 0) s.append(",");
				s.append(buf[i]);
			}
			
			str = s.toString();
			
			getGame().setCode(CODE_LAMP_PUZZLE, str);
		}
		
		// Nine comma-separated "true"/"false" words in lamp-index order, in the form written both
		// here and in touchDetail.
		String buf[] = str.split(",");
		
		for(int i = 0; i < lamp.length; i++)
		{
			lamp[i] = Boolean.parseBoolean(buf[i]);
		}
		
		getGame().setHintVisible(HINT_LAMP_PUZZLE, true);
	}
	
	@Override
	public void mainLoopDetail()
	{
		if(isClear == true && frame > 0)
		{
			addX += 10;
			addY -= 10;
			// After 10 ticks the cap has moved 100 right and 100 up, and alpha is 255 - 250 = 5.
			alpha -= 25;
			
			frame--;
			
			if(frame == 0)
			{
				getGame().setEnabledAll(true);
				getGame().setFlg(FLG_CLEAR_LAMP_PUZZLE, true);
			}
		}
	}
	
	@Override
	public void touchDetail(TouchEvent e)
	{
		if(e.isPressed() == true)
		{
			if(getGame().getFlg(FLG_CLEAR_LAMP_PUZZLE) == false)
			{
				int cap_x = (getGameWidth() - cap.getWidth()) / 2;
				int cap_y = (getGameHeight() - cap.getHeight()) / 2;
				
				for(int i = 0; i < lamp.length; i++)
				{
					// Lamps sit on a 130-pixel grid starting at (67, 69) inside the cap, and every
					// lamp uses lampOn's size as its hit box.
					int lamp_x = cap_x + 67 + i / 3 * 130;
					int lamp_y = cap_y + 69 + i % 3 * 130;
					int lamp_width = lampOn.getWidth();
					int lamp_height = lampOn.getHeight();
					
					if(Util.isHitRect(lamp_x, lamp_y, lamp_width, lamp_height, e.getX(), e.getY()) == true)
					{
						lamp[i] = !lamp[i];
						// Flips the same-column neighbours above and below and the same-row
						// neighbours left and right, skipping edges. For example, i=4 flips 1, 3,
						// 4, 5 and 7, while i=0 flips only 0, 1 and 3.
						if(i % 3 != 0) lamp[i - 1] = !lamp[i - 1];
						if(i % 3 != 2) lamp[i + 1] = !lamp[i + 1];
						if(i / 3 != 0) lamp[i - 3] = !lamp[i - 3];
						if(i / 3 != 2) lamp[i + 3] = !lamp[i + 3];
						
						isClear = true;
						
						StringBuffer buf = new StringBuffer();
						
						for(int j = 0; j < lamp.length; j++)
						{
							if(lamp[j] == false) isClear = false;
							if(j != 0) buf.append(",");
							buf.append(lamp[j]);
						}
						
						// Saved on every move, so reopening the close-up resumes this pattern.
						getGame().setCode(CODE_LAMP_PUZZLE, buf.toString());
						
						playSe(R.raw.puzzle);
						
						if(isClear == true)
						{
							getGame().setEnabledAll(false);
							frame = FRAME_END;
							
							getGame().showMsg(R.string.msg_open_box);
							playSe(R.raw.unlock);
						}
						
						// A lamp hit returns without passing the press to the base touchDetail.
						// Misses and non-press events fall through to it.
						return;
					}
				}
			}
			else
			{
				if(getGame().getItem(ItemGear2.class).getFlg() == Item.FLG_PUT)
				{
					int img_x = (getGameWidth() - gear.getWidth()) / 2;
					int img_y = (getGameHeight() - gear.getHeight()) / 2;
					int img_width = gear.getWidth();
					int img_height = gear.getHeight();
					
					if(Util.isHitRect(img_x, img_y, img_width, img_height, e.getX(), e.getY()) == true)
					{
						getGame().useItem(getClass());
						
						getGame().takeItem(ItemGear2.class);
						getGame().getItem(ItemGear2.class).setFlg(Item.FLG_TAKE);
						return;
					}
				}
			}
		}
		
		super.touchDetail(e);
	}
	
	@Override
	public void paintDetail(Graphics g)
	{
		super.paintDetail(g);
		
		// The gear is drawn before the cap, so it shows only as the cap slides and fades away.
		if(getGame().getItem(ItemGear2.class).getFlg() == Item.FLG_PUT)
		{
			g.drawImage(gear, (getGameWidth() - gear.getWidth()) / 2, (getGameHeight() - gear.getHeight()) / 2);
		}
		
		if(getGame().getFlg(FLG_CLEAR_LAMP_PUZZLE) == false)
		{
			int cap_x = (getGameWidth() - cap.getWidth()) / 2 + addX;
			int cap_y = (getGameHeight() - cap.getHeight()) / 2 + addY;
			
			// Alpha is set on the shared images at every paint, so the fade follows the animation
			// frame by frame.
			cap.setAlpha(alpha);
			lampOn.setAlpha(alpha);
			lampOff.setAlpha(alpha);
			
			g.drawImage(cap, cap_x, cap_y);
			
			for(int i = 0; i < lamp.length; i++)
			{
				int lamp_x = cap_x + 67 + i / 3 * 130;
				int lamp_y = cap_y + 69 + i % 3 * 130;
				
				if(lamp[i] == true)
				{
					g.drawImage(lampOn, lamp_x, lamp_y);
				}
				else
				{
					g.drawImage(lampOff, lamp_x, lamp_y);
				}
			}
		}
	}
}
