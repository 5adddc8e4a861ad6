/*
 * Runs a four-digit colour lock on the west cockpit wall, then lets the player pick up the sun.
 * Each tap on one of four areas cycles that digit from 0 to 9. When every digit equals the number
 * of stored star entries of the matching colour, the clear flag is set and the sun sprite rises 20
 * pixels and can be collected. create derives the target counts from the saved star code, load
 * builds the sun from the saved flags, touch drives the lock and the pickup, and paint draws each
 * digit in its colour.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.core.Util;
import com.tortevex.escape.catcafe.sp.event.HitArea;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.item.Item;
import com.tortevex.escape.catcafe.sp.item.ItemSun;
import com.tortevex.escape.catcafe.sp.scene.Game;

/**
 * -Cockpit West Star
 */
public class CockpitWestStar extends Room {

	private Image sunImg;
	private Sprite sun;
	
	private HitArea inputArea[] = new HitArea[4];
	/**
	 * Current digits, each 0 to 9, one per colour index.
	 */
	private int input[] = new int[4];
	private int[] star = new int[4];
	
	public CockpitWestStar() {
		super(true, R.drawable.cockpit_west_star);
	}
	
	@Override
	public void create(Main main, Game game) {
		super.create(main, game);
		
		for(int i=0; i< inputArea.length; i++){
			// The areas form a 2x2 grid; for example i=3 gives x=1*720+350=1070 and
			// y=1*320+120=440, each area 180 wide and 220 tall.
			inputArea[i] = new HitArea(i%2 * 720 +350, i/2*320 + 120, 180, 220);
		}
		
		String str = this.getCode(CODE_STAR);
		
		if(str!=null){
			// Each ';'-separated entry starts with a colour index, so star[c] ends as the count of
			// entries with colour c; "0,..;2,..;0,.." gives {2,0,1,0}.
			String s[] = str.split(";");
			for(int i=0; i< s.length; i++){
				String vals[] = s[i].split(",");
				int color = Integer.parseInt(vals[0]);
				star[color]++;
			}
			if(getFlg(FLG_CLEAR_STAR)){
				// Once cleared, the digits start at the solved counts instead of zeros.
				for(int i = 0; i < input.length ; i++ ){
					input[i] = star[i];
				}
			}
		}
		
		getGame().setHintVisible(HINT_STAR_COUNT, true);
		
	}

	@Override
	public void load() {
		super.load();
		sunImg = createImage(R.drawable.cockpit_item_sun_big2);
		sun = new Sprite(sunImg);
		sun.setLoc(641, 251);
		if(getFlg(FLG_CLEAR_STAR)){
			// Repeats the lift applied at clear time, so the sun keeps its raised position across
			// reloads.
			sun.setY(sun.getY() - 20);
		}
		sun.setVisible(!getFlg(FLG_SUN_GET_STAR));
	}
	
	@Override
	public void touch(TouchEvent event) {  
		
		if (event.isPressed()) {
			if (Util.isHitRect(sun.getX(), sun.getY(), sun.getWidth(),
					sun.getHeight(), event.getX(), event.getY())) {
				if(sun.isVisible()){
					if(getFlg(FLG_CLEAR_STAR)){
						setFlg(FLG_SUN_GET_STAR, true);
						getItem(ItemSun.class).setFlg(Item.FLG_TAKE);
						takeItem(ItemSun.class);
						sun.setVisible(false);
					}else{
						getGame().showMsg(R.string.msg_sun);
					}					
				}else{
					getGame().showMsg(R.string.msg_sun_hole);
				}	
				
			}
			
			if(!getFlg(FLG_CLEAR_STAR)){
			for(int i=0;i<inputArea.length;i++){
				if(inputArea[i].isHit(event)){
					playSe(R.raw.pi);
					// A tap on 9 wraps the digit back to 0.
					input[i] = (input[i] + 1 ) % 10;
					// With no stored star code there is no target, so a tap only changes the
					// digit.
					if(getCode(CODE_STAR)!=null){
						for(int j = 0 ; j< input.length; j++){
							if(input[j]!=star[j]){
								// Any mismatch stops here, and only a full match reaches the clear
								// step.
								return;
							}
						}
						getGame().showMsg(R.string.msg_star_sun);
						setFlg(FLG_CLEAR_STAR, true);
						sun.setY(sun.getY() - 20);
						playSe(R.raw.unlock);
					}
					
					return;
				}
			}
			}
		} 
		
		super.touch(event);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		sun.paint(g);
		
		g.setFont(90f, 5f); 
		for(int i=0;i<inputArea.length;i++){
			int x = inputArea[i].getHitX() + inputArea[i].getHitWidth()/2 ;
			int y = inputArea[i].getHitY() + inputArea[i].getHitHeight()/2 ;		
			g.setColor(STAR_COLOR[i]);
			g.drawString(String.valueOf(input[i]),x,y,9);	
		}
	}
}
