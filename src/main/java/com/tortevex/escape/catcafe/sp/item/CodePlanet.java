/*
 * Shows a hint sheet of eight pairs of planet pictures, with a "<" drawn between the two members
 * of each pair. On the first opening, openDetail shuffles the planets, builds pairs from that
 * order, shuffles the pairs and stores everything as one code string in the game. Later openings
 * read the pairs back from that code, so the sheet does not change. Planet values run from -1 to 6
 * and are shifted by one to index planetImg, where slot 0 holds the sun image.
 */
package com.tortevex.escape.catcafe.sp.item;

import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class CodePlanet extends Item{
	public CodePlanet(Game game) {
		// The base class turns num 0 into -1, so tapping the placed item opens the detail view
		// rather than taking it.
		super(game, 0);
		setDetailMsg(game.getMain().getString(R.string.msg_code_planet));
	}
	@Override
	public void load() {
		super.load();
		put = createImage(R.drawable.cockpit_hint_planet_color);
	}
	@Override
	public void loadDetail() {
		super.loadDetail();
		img = createImage(R.drawable.code_paper);
		planetImg[0] = createImage(R.drawable.cockpit_hint_planet_sun);
		planetImg[1] = createImage(R.drawable.cockpit_hint_planet_white);
		planetImg[2] = createImage(R.drawable.cockpit_hint_planet_red);
		planetImg[3] = createImage(R.drawable.cockpit_hint_planet_green);
		planetImg[4] = createImage(R.drawable.cockpit_hint_planet_blue);
		planetImg[5] = createImage(R.drawable.cockpit_hint_planet_yellow);
		planetImg[6] = createImage(R.drawable.cockpit_hint_planet_pink);
		planetImg[7] = createImage(R.drawable.cockpit_hint_planet_purple);
	}
	@Override
	public void unloadDetail() {
		destroyImage(img);
		for(int i = 0;i < planetImg.length;i++){
			destroyImage(planetImg[i]);
		}
		super.unloadDetail();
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
	private Image[] planetImg = new Image[8];
	private int[][] planet = new int[8][2];
	@Override
	public void openDetail() {
		super.openDetail();
		String code = getGame().getCode(CODE_PLANET);
		if(code == null){
			int[] sort = new int[8];
			for(int i = 0;i < sort.length;i++){
				// Values run -1..6; the swap loop below starts at 1 and picks idx from 1..7, so
				// sort[0] stays -1 and maps to the sun image.
				sort[i] = i - 1;
			}
			for(int i = 1;i < sort.length;i++){
				int idx = (int)(Math.random() * (sort.length - 1)) + 1;
				int tmp = sort[i];
				sort[i] = sort[idx];
				sort[idx] = tmp;
			}
			planet[0][0] = sort[0];
			// Row 0 pairs the sun with one of sort[1]..sort[4], chosen at random.
			planet[0][1] = sort[(int)(Math.random() * 4) + 1];
			for(int i = 1;i <= 4;i++){
				planet[i][0] = sort[i];
				planet[i][1] = sort[i + 1];
			}
			planet[5][0] = sort[3];
			planet[5][1] = sort[5];
			planet[6][0] = sort[2];
			planet[6][1] = sort[5];
			planet[7][0] = sort[1];
			planet[7][1] = sort[4];
			// Row 0 is left out of this swap, so the sun pair always stays first.
			for(int i = 1;i < planet.length;i++){
				int idx = (int)(Math.random() * (planet.length - 1)) + 1;
				for(int j = 0;j < planet[i].length;j++){
					int tmp = planet[i][j];
					planet[i][j] = planet[idx][j];
					planet[idx][j] = tmp;
				}
			}
			StringBuffer sb = new StringBuffer();
			for(int i = 0;i < sort.length;i++){
				if(i != 0) sb.append(",");
				sb.append(sort[i]);
			}
			// The format is the sort order, a ';', then the pairs as a_b joined by commas, for
			// example "-1,3,...;-1_2,3_0,..."; only the part after ';' is read back.
			sb.append(";");
			for(int i = 0;i < planet.length;i++){
				if(i != 0) sb.append(",");
				sb.append(planet[i][0]);
				sb.append("_");
				sb.append(planet[i][1]);
			}
			getGame().setCode(CODE_PLANET,sb.toString());
		}else{
			String[] vals = code.split(";")[1].split(",");
			for(int i = 0;i < planet.length;i++){
				String[] params = vals[i].split("_");
				planet[i][0] = Integer.parseInt(params[0]);
				planet[i][1] = Integer.parseInt(params[1]);
			}
		}
		playSe(R.raw.paper);
	}
	@Override
	public void paintDetail(Graphics g) {
		super.paintDetail(g);
		for(int i = 0;i < planet.length;i++){
			g.setColor(0, 0, 0);
			g.setFont(80f, 10f);
			for(int j = 0;j < planet[i].length;j++){
				Image img = planetImg[planet[i][j] + 1];
				// Rows 0-3 form the left column and rows 4-7 the right; for row 5, second planet:
				// x = 500 + 200 + 400 = 1100, y = 240 + 1 * 120 = 360.
				int x = 500 + j * 200 + (i / (planet.length / 2)) * 400;
				int y = 240 + (i % (planet.length / 2)) * 120;
				g.drawImage(img,x - img.getWidth() / 2,y - img.getHeight() / 2);
				if(j == 0){
					// The "<" lands 100 to the right of the first planet, midway to the second at
					// x + 200.
					g.drawString("<", x + 100, y, 9);
				}
			}
		}
	}
}
