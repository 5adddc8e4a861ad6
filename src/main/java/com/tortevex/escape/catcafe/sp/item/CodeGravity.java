package com.tortevex.escape.catcafe.sp.item;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;

/**
 * Hint sheet whose star layout is randomised once and stored in code slot 5, so every opening
 * shows the same layout.
 */
public class CodeGravity extends Item{
	public CodeGravity(Game game) {
		// Number 0 is stored as -1 in Item, so touching this in a room opens the detail view
		// instead of taking it.
		super(game, 0);
		setDetailMsg(game.getMain().getString(R.string.msg_code_planet));
	}
	@Override
	public void load() {
		super.load();
		put = createImage(R.drawable.power_hint_gravity);
	}
	@Override
	public Image getPutImage(Room currentRoom) {
		return put;
	}
	@Override
	public Image getDetailImage() {
		return img;
	}
	private Image img;
	private Image put;
	@Override
	public void loadDetail() {
		super.loadDetail();
		img = createImage(R.drawable.power_hint_gravity_paper);
		starImg[0] = createImage(R.drawable.power_hint_gear0);
		starImg[1] = createImage(R.drawable.power_hint_gear2);
		starImg[2] = createImage(R.drawable.power_hint_gear3);
		starImg[3] = createImage(R.drawable.power_hint_gear4);
		starImg[4] = createImage(R.drawable.power_hint_gear5);
		starImg[5] = createImage(R.drawable.power_hint_gear6);
		starImg[6] = createImage(R.drawable.power_hint_gear8);
		starImg[7] = createImage(R.drawable.power_hint_gear7);
	}
	@Override
	public void unloadDetail() {
		destroyImage(img);
		for(int i = 0;i < starImg.length;i++){
			destroyImage(starImg[i]);
		}
		super.unloadDetail();
	}
	private Image[] starImg = new Image[8];
	private static final int[][] LOC = {
		{143,367},
		{160,237},
		{256,324},
		{325,220},
		{394,315},
		{473,203},
		{524,333},
		{629,238},
		{629,376},
		{732,333},
	};
	/**
	 * Each entry is an index into starImg, so every value must stay within 0..7.
	 */
	private int[] star = new int[LOC.length];
	@Override
	public void openDetail() {
		super.openDetail();
		String code = getGame().getCode(CODE_GEAR);
		// On first opening the ten slots get images 0..7, with 7 used three times. The swaps only
		// move values around, so that mix is kept.
		if(code == null){
			star[0] = 0;
			star[1] = 1;
			star[2] = 2;
			star[3] = 3;
			star[4] = 4;
			star[5] = 5;
			star[6] = 6;
			star[7] = 7;
			star[8] = 7;
			star[9] = 7;
			for(int i = 0;i < star.length;i++){
				for(;;){
					int idx = (int)(Math.random() * star.length);
					// Retries until the partner differs from i. This needs at least two slots, or
					// the loop never ends.
					if(i == idx) continue;
					int tmp = star[idx];
					star[idx] = star[i];
					star[i] = tmp;
					break;
				}
			}
			StringBuffer sb = new StringBuffer();
			for(int i = 0;i < star.length;i++){
				if(i != 0) sb.append(",");
				sb.append(star[i]);
			}
			code = sb.toString();
			getGame().setCode(CODE_GEAR,code);
		}
		// Expects the saved string to hold at least LOC.length comma-separated integers.
		String[] vals = code.split(",");
		for(int i = 0;i < star.length;i++){
			star[i] = Integer.parseInt(vals[i]);
		}
		playSe(R.raw.paper);
	}
	@Override
	public void paintDetail(Graphics g) {
		super.paintDetail(g);
		// LOC is relative to the paper's top-left corner. For example, a width of 1000 with an
		// 800-wide paper gives x = 100.
		int x = (getGameWidth()  - img.getWidth())/2;
		int y = (getGameHeight() - img.getHeight())/2;
		for(int i = 0;i < star.length;i++){
			g.drawImage(starImg[star[i]],LOC[i][0] + x,LOC[i][1] + y);
		}
	}
}
