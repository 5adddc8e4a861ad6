/*
 * Shows a hint sheet with ten gears drawn at fixed spots on a paper image. The first time the
 * detail opens, openDetail shuffles which gear picture goes at each spot, stores the result as a
 * comma-separated code in the game, and reads it back. Every later opening parses that same code,
 * so the layout stays fixed. loadDetail must run before paintDetail, because painting reads the
 * paper and gear images it creates.
 */
package com.tortevex.escape.catcafe.sp.item;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;

/**
 * Hint sheet whose gear layout is randomised once and stored in code slot 5, so every opening
 * shows the same layout.
 */
public class CodeGravity extends Item{
	public CodeGravity(Game game) {
		// The base class turns num 0 into -1, so tapping this item where it is placed opens its
		// detail view instead of taking it.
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
		gearImg[0] = createImage(R.drawable.power_hint_gear0);
		gearImg[1] = createImage(R.drawable.power_hint_gear2);
		gearImg[2] = createImage(R.drawable.power_hint_gear3);
		gearImg[3] = createImage(R.drawable.power_hint_gear4);
		gearImg[4] = createImage(R.drawable.power_hint_gear5);
		gearImg[5] = createImage(R.drawable.power_hint_gear6);
		gearImg[6] = createImage(R.drawable.power_hint_gear8);
		gearImg[7] = createImage(R.drawable.power_hint_gear7);
	}
	@Override
	public void unloadDetail() {
		destroyImage(img);
		for(int i = 0;i < gearImg.length;i++){
			destroyImage(gearImg[i]);
		}
		super.unloadDetail();
	}
	private Image[] gearImg = new Image[8];
	/**
	 * Offsets of each gear spot from the paper's top-left corner; its length sets the number of
	 * gears.
	 */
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
	 * Each entry is an index into gearImg, so every value must stay within 0..7.
	 */
	private int[] gear = new int[LOC.length];
	@Override
	public void openDetail() {
		super.openDetail();
		String code = getGame().getCode(CODE_GEAR);
		if(code == null){
			gear[0] = 0;
			gear[1] = 1;
			gear[2] = 2;
			gear[3] = 3;
			gear[4] = 4;
			gear[5] = 5;
			gear[6] = 6;
			gear[7] = 7;
			// There are ten slots but only eight gear images, so image 7 fills the last three
			// slots before shuffling.
			gear[8] = 7;
			gear[9] = 7;
			for(int i = 0;i < gear.length;i++){
				// Retries until idx differs from i, so each position swaps with some other
				// position.
				for(;;){
					int idx = (int)(Math.random() * gear.length);
					if(i == idx) continue;
					int tmp = gear[idx];
					gear[idx] = gear[i];
					gear[i] = tmp;
					break;
				}
			}
			StringBuffer sb = new StringBuffer();
			for(int i = 0;i < gear.length;i++){
				if(i != 0) sb.append(",");
				sb.append(gear[i]);
			}
			code = sb.toString();
			getGame().setCode(CODE_GEAR,code);
		}
		// A freshly built layout and a stored one are both parsed here.
		String[] vals = code.split(",");
		for(int i = 0;i < gear.length;i++){
			gear[i] = Integer.parseInt(vals[i]);
		}
		playSe(R.raw.paper);
	}
	@Override
	public void paintDetail(Graphics g) {
		super.paintDetail(g);
		// Centres the paper; a 1000-wide game and an 800-wide paper give x = 100, so spot 0 is
		// drawn at x 243.
		int x = (getGameWidth()  - img.getWidth())/2;
		int y = (getGameHeight() - img.getHeight())/2;
		for(int i = 0;i < gear.length;i++){
			g.drawImage(gearImg[gear[i]],LOC[i][0] + x,LOC[i][1] + y);
		}
	}
}
