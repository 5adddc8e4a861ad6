/*
 * Shows the east wall of the dining room: four cabinet doors that flip between closed and open
 * sprites on touch, and a small preview of a 4x4 sliding puzzle whose area leads to
 * DiningEastSlidPuzzle. create makes the puzzle layout once and saves it as a comma-separated
 * code, so later visits parse the same order. It also fetches the three panel items whose state
 * decides how the first three tiles look. load builds the images and sprites, paint draws the
 * preview grid underneath, and paintItemFront draws the cabinets on top.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.RoomChangeArea;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.item.Item;
import com.tortevex.escape.catcafe.sp.item.ItemCardKey;
import com.tortevex.escape.catcafe.sp.item.ItemSlidPanel1;
import com.tortevex.escape.catcafe.sp.item.ItemSlidPanel2;
import com.tortevex.escape.catcafe.sp.item.ItemSlidPanel3;
import com.tortevex.escape.catcafe.sp.scene.Game;

/**
 * -Dining East
 */
public class DiningEast extends Room {
	
	private Image cabinetCloseImg;
	private Image cabinetTLOpenImg;
	private Image cabinetTROpenImg;
	private Image cabinetBLOpenImg;
	private Image cabinetBROpenImg;
	private Sprite cabinetTLClose;
	private Sprite cabinetTRClose;
	private Sprite cabinetBLClose;
	private Sprite cabinetBRClose;
	private Sprite cabinetTLOpen;
	private Sprite cabinetTROpen;
	private Sprite cabinetBLOpen;
	private Sprite cabinetBROpen;
	
	/**
	 * Whether each direction is legal during shuffling: 0 left, 1 right, 2 up, 3 down, inside the
	 * 4x4 grid.
	 */
	private boolean canMove[] = new boolean[4];
	
	private Image cardImg;
	
	private final static int FRAME_X = 1000;
	private final static int FRAME_Y = 250;
	
	private final static int ITEM_SIZE = 40;
	private final static int PLATE_SIZE = 50;
	/**
	 * Works out to 50 - 20 = 30, the size of the last tile inside its 50-pixel preview plate.
	 */
	private final static int LAST_SIZE = PLATE_SIZE - ITEM_SIZE/2;
	private final static int CARD_Y = 307;
	private final static int CARD_X = 1224;
	private final static int CARD_W = 16;
	private final static int CARD_H = 82;
	
	private Image emptyImg;
	/**
	 * Index i holds the image for tile i; index 15 is the tile left out until the puzzle is
	 * cleared.
	 */
	private Image panelImg[] = new Image[16]; 
	private Image itemPanelImg[] = new Image[3];
	private Item itemPanel[] = new Item[3];	
	
	/**
	 * For each tile index, the row-major grid cell (0 to 15) where paint draws it; this array is
	 * saved as CODE_SLID_PUZZLE.
	 */
	private int pt[] = new int[16];

	public DiningEast() {
		super(DiningSouth.class, DiningNorth.class, false, R.drawable.dining_east);
	}

	@Override
	public void create(Main main, Game game) {
		super.create(main, game);
		addEvent(new RoomChangeArea(968, 225, 266, 253,
				DiningEastSlidPuzzle.class, this));
		 
		itemPanel[0] = this.getItem(ItemSlidPanel1.class);
		itemPanel[1] = this.getItem(ItemSlidPanel2.class);
		itemPanel[2] = this.getItem(ItemSlidPanel3.class);
		
		String ints = getCode(CODE_SLID_PUZZLE);
		
		// A new layout is made only when no code is saved; otherwise the saved one is reused.
		if(ints==null){
			for(int i=0;i<pt.length;i++){
				pt[i]= i;
			}
			// shuffle by random moves of the empty slot, never undoing the previous move
			int space = 15;
			// -1 means there is no previous move, so the first step may go any legal way.
			int oldDirect = -1 ;
			for(int i = 0 ;i < 30; i++){
				// A move is barred at a grid edge or when it would reverse the last move; for
				// example, left (0) is barred right after right (1).
				canMove[0] = space % 4 != 0 && oldDirect!=1;
				canMove[1] = space % 4 != 3 && oldDirect!=0;
				canMove[2] = space / 4 != 0 && oldDirect!=3;
				canMove[3] = space / 4 != 3 && oldDirect!=2;

				// Picks a random direction and then steps to the next allowed one. At least one
				// stays open, since every cell has two or more neighbours and only one move is
				// barred.
				int move = (int)(Math.random()*4);
				
				while(!canMove[move]){
					move =	(move+1)%4;
				}
				oldDirect = move;
	
				int next = 0;
				if (move == 0)
					next = space - 1;
				if (move == 1)
					next = space + 1;
				if (move == 2)
					next = space - 4;
				if (move == 3)
					next = space + 4;
				
				// Swaps the empty entry with its neighbour, then follows it to the new cell.
				int tmp=pt[next];
				pt[next] = pt[space];
				pt[space]=tmp;
				space=next;
			}
			// bring the empty slot back to the bottom-right corner
			while(space!=15){
				// Moves right to the last column, then down to the last row; space 5 goes 6, 7,
				// 11, 15. While space is not 15, at least one of the two moves is legal, so next
				// is always set.
				canMove[1] = space % 4 != 3;
				canMove[3] = space / 4 != 3;

				int next = 0;
				if(canMove[1]){
					next = space + 1;
				}else if (canMove[3]){
					next = space + 4;
				}
				
				int tmp=pt[next];
				pt[next] = pt[space];
				pt[space]=tmp;
				space=next;
			}			
			// Saved as 16 comma-joined values, such as "0,1,...,15".
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < pt.length ; i++){
				if(i!=0)
					sb.append(",");
				sb.append(pt[i]);
			}		
			setCode(CODE_SLID_PUZZLE, sb.toString());	
		}else{
			String[] pts = ints.split(",");
			// Expects the saved string to hold at most 16 values.
			for(int i=0; i < pts.length ; i++){
				pt[i] = Integer.parseInt(pts[i]);
			}
		}
	}
	
	@Override
	public void load() {
		super.load();
		cabinetCloseImg = createImage(R.drawable.room_cabinet_close);
		cabinetTLOpenImg = createImage(R.drawable.room_cabinet_open3);
		cabinetTROpenImg = createImage(R.drawable.room_cabinet_open1);
		cabinetBLOpenImg = createImage(R.drawable.room_cabinet_open4);
		cabinetBROpenImg = createImage(R.drawable.room_cabinet_open2);
		emptyImg = createImage(R.drawable.dining_east_slid_puzzle_empty);
		panelImg[0] = createImage(R.drawable.dining_east_slid_puzzle_panel1);
		panelImg[1] = createImage(R.drawable.dining_east_slid_puzzle_panel2);
		panelImg[2] = createImage(R.drawable.dining_east_slid_puzzle_panel3);
		panelImg[3] = createImage(R.drawable.dining_east_slid_puzzle_panel4);
		panelImg[4] = createImage(R.drawable.dining_east_slid_puzzle_panel5);
		panelImg[5] = createImage(R.drawable.dining_east_slid_puzzle_panel6);
		panelImg[6] = createImage(R.drawable.dining_east_slid_puzzle_panel7);
		panelImg[7] = createImage(R.drawable.dining_east_slid_puzzle_panel8);
		panelImg[8] = createImage(R.drawable.dining_east_slid_puzzle_panel9);
		panelImg[9] = createImage(R.drawable.dining_east_slid_puzzle_panel10);
		panelImg[10] = createImage(R.drawable.dining_east_slid_puzzle_panel11);
		panelImg[11] = createImage(R.drawable.dining_east_slid_puzzle_panel12);
		panelImg[12] = createImage(R.drawable.dining_east_slid_puzzle_panel13);
		panelImg[13] = createImage(R.drawable.dining_east_slid_puzzle_panel14);
		panelImg[14] = createImage(R.drawable.dining_east_slid_puzzle_panel15);
		panelImg[15] = createImage(R.drawable.dining_east_slid_puzzle_panel16);
		itemPanelImg[0] = createImage(R.drawable.dining_east_slid_puzzle_panel1_bg);
		itemPanelImg[1] = createImage(R.drawable.dining_east_slid_puzzle_panel2_bg);
		itemPanelImg[2] = createImage(R.drawable.dining_east_slid_puzzle_panel3_bg);
		cardImg = createImage(R.drawable.dining_east_slid_puzzle_card); 
		
		// All four closed doors share one image. The open doors sit lower and to the left: the
		// top-left door is at (275,181) closed and at (185,321) open.
		cabinetTLClose = new Sprite(cabinetCloseImg);
		cabinetTLClose.setLoc(275,181);
		cabinetTRClose = new Sprite(cabinetCloseImg);
		cabinetTRClose.setLoc(525,181);
		cabinetBLClose = new Sprite(cabinetCloseImg);
		cabinetBLClose.setLoc(275, 351);
		cabinetBRClose = new Sprite(cabinetCloseImg);
		cabinetBRClose.setLoc(525, 351);
		
		cabinetTLOpen = new Sprite(cabinetTLOpenImg);
		cabinetTLOpen.setLoc(185,321);
		// The open sprites start hidden, so the cabinets appear closed after each load.
		cabinetTLOpen.setVisible(false);
		
		cabinetTROpen = new Sprite(cabinetTROpenImg);
		cabinetTROpen.setLoc(477,321);
		cabinetTROpen.setVisible(false);
		
		cabinetBLOpen = new Sprite(cabinetBLOpenImg);
		cabinetBLOpen.setLoc(185, 491);
		cabinetBLOpen.setVisible(false);
		
		cabinetBROpen = new Sprite(cabinetBROpenImg);
		cabinetBROpen.setLoc(477, 491);
		cabinetBROpen.setVisible(false);
	}	

	@Override
	public void touch(TouchEvent event) { 
		// Closed doors are tested before open ones, and a hit on any cabinet consumes the event.
		// The room-change area therefore gets a touch only when no cabinet is hit.
		if (cabinetTLClose.isHit(event)) {
			cabinetTLClose.setVisible(false);
			cabinetTLOpen.setVisible(true);
			playSe(R.raw.chest);
		} else if (cabinetTRClose.isHit(event)) {
			cabinetTRClose.setVisible(false);
			cabinetTROpen.setVisible(true);
			playSe(R.raw.chest);
		} else if (cabinetBLClose.isHit(event)) {
			cabinetBLClose.setVisible(false);
			cabinetBLOpen.setVisible(true);
			playSe(R.raw.chest);
		} else if (cabinetBRClose.isHit(event)) {
			cabinetBRClose.setVisible(false);
			cabinetBROpen.setVisible(true);
			playSe(R.raw.chest);
		} else if (cabinetTLOpen.isHit(event)) {
			cabinetTLOpen.setVisible(false);
			cabinetTLClose.setVisible(true);
			playSe(R.raw.chest);
		} else if (cabinetTROpen.isHit(event)) {
			cabinetTROpen.setVisible(false);
			cabinetTRClose.setVisible(true);
			playSe(R.raw.chest);
		} else if (cabinetBLOpen.isHit(event)) {
			cabinetBLOpen.setVisible(false);
			cabinetBLClose.setVisible(true);
			playSe(R.raw.chest);
		} else if (cabinetBROpen.isHit(event)) {
			cabinetBROpen.setVisible(false);
			cabinetBRClose.setVisible(true);
			playSe(R.raw.chest);
		}else{
			super.touch(event);
		}	
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		
		// Until the puzzle is cleared, the left-out last tile is previewed at (1150,400): a
		// 50-pixel plate with the 30-pixel tile set 10 pixels in, under a translucent tint.
		if(!getFlg(FLG_CLEAR_SLID_PUZZLE)){
			int x = 1150;
			int y = 400;			
			g.drawImage(emptyImg, x, y, PLATE_SIZE, PLATE_SIZE);
			g.drawImage(panelImg[15], x + (PLATE_SIZE - LAST_SIZE)/2, y + (PLATE_SIZE - LAST_SIZE)/2, LAST_SIZE, LAST_SIZE);
			g.setColor(66, 134, 165, 80);
			g.fillRect(x + (PLATE_SIZE - LAST_SIZE)/2, y + (PLATE_SIZE - LAST_SIZE)/2, LAST_SIZE, LAST_SIZE);
		}
		
		for(int i=0;i< pt.length; i++){
			// Converts a row-major cell to pixels; cell 6 is column 2, row 1, giving
			// x=1000+100=1100 and y=250+50=300.
			int x = FRAME_X + ((pt[i]) % 4) * PLATE_SIZE;
			int y = FRAME_Y + ((pt[i]) / 4) * PLATE_SIZE;
			
			// Each of the first three tiles shows as an empty plate with a 40-pixel item image set
			// 5 pixels in, until its panel item reaches FLG_USE.
			if(i < 3 && itemPanel[i].getFlg() != Item.FLG_USE  ){
				g.drawImage(emptyImg, x, y, PLATE_SIZE, PLATE_SIZE);
				g.drawImage(itemPanelImg[i], x + PLATE_SIZE/2 -ITEM_SIZE/2, y + PLATE_SIZE/2 -ITEM_SIZE/2, ITEM_SIZE, ITEM_SIZE);
			}else if(!(i == 15 && !getFlg(FLG_CLEAR_SLID_PUZZLE))){
				g.drawImage(panelImg[i], x, y, PLATE_SIZE, PLATE_SIZE);
			}
		}
		
		if(getFlg(FLG_CLEAR_SLID_PUZZLE)){
			// The card is drawn only after clearing, and only while the card key is in the FLG_PUT
			// state.
			if(getItem(ItemCardKey.class).getFlg()==Item.FLG_PUT){
				g.drawImage(cardImg, CARD_X, CARD_Y, CARD_W, CARD_H);	
			}	
		}		
	}
	
	@Override
	public void paintItemFront(Graphics g) {	
		// Drawn after the items so the cabinets sit in front; both sprites of each pair are
		// painted, and their visibility decides which one shows.
		super.paintItemFront(g);

		cabinetTLClose.paint(g);
		cabinetTRClose.paint(g);
		cabinetBLClose.paint(g);
		cabinetBRClose.paint(g);
		
		cabinetTLOpen.paint(g);
		cabinetTROpen.paint(g);
		cabinetBLOpen.paint(g);
		cabinetBROpen.paint(g);
	}
}
