/*
 * Runs a 4x4 sliding puzzle whose layout is kept in pt, where pt[i] is the cell (0–15, row-major)
 * holding panel i and panel 15 is the blank. create restores pt from the saved code, and load
 * places the sprites from it. touch swaps a tapped neighbour with the blank, saves the layout at
 * once, and starts a short slide that mainLoop finishes. Panels 0–2 stay holes until their
 * matching ItemSlidPanel item is used on them. Once all three are used and every pt[i] == i,
 * mainLoop grows the last piece, then reveals the blank panel and a card key.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.core.Util;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.item.Item;
import com.tortevex.escape.catcafe.sp.item.ItemCardKey;
import com.tortevex.escape.catcafe.sp.item.ItemSlidPanel1;
import com.tortevex.escape.catcafe.sp.item.ItemSlidPanel2;
import com.tortevex.escape.catcafe.sp.item.ItemSlidPanel3;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class DiningEastSlidPuzzle extends Room {
	public DiningEastSlidPuzzle() {
		super(true, R.drawable.dining_east_slid_puzzle);
	}

	/**
	 * Direction indices into canMove and values of moveDirect.
	 */
	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	private static final int TOP = 2;
	private static final int BOTTOM = 3;
	/**
	 * A slide takes three ticks: two steps of a third of the panel size, then a snap to the grid
	 * cell.
	 */
	private static final int MOVE_FRAMES = 3;
	/**
	 * Length of the clear animation, during which lastSize grows from LAST_MIN_SIZE by (140 - 100)
	 * / 10 = 4 per tick.
	 */
	private static final int LAST_FRAMES = 10;
	private static final int LAST_MIN_SIZE = 100;
	private static final int LAST_MAX_SIZE = 140;
	/**
	 * Centre of the spot where the last piece is drawn while panel 15 is hidden.
	 */
	private static final int LAST_X = 1022;
	private static final int LAST_Y = 591;
	private static final int ITEM_SIZE = 120;

	private Image cardImg;
	private Image emptyImg;
	private Image[] panelImg = new Image[16];
	private Image[] itemPanelImg = new Image[3];
	private Sprite card;
	private Sprite[] panel = new Sprite[16];
	private int lastFrame;
	private int lastSize = LAST_MIN_SIZE;
	private Item[] itemPanel = new Item[3];
	
	/**
	 * Ticks left in the current slide; input stays off while it is above zero.
	 */
	private int moveFrame;
	/**
	 * Panel being slid, with moveX and moveY holding its current pixel position during the slide.
	 */
	private int moveIdx;
	private int moveDirect;
	private int moveX;
	private int moveY;
	/**
	 * pt[i] is the cell of panel i; cell c is column c % 4, row c / 4.
	 */
	private int[] pt = new int[16];
	private boolean[] canMove = new boolean[4];
	
	@Override
	public void create(Main main, Game game) {
		super.create(main, game);
		itemPanel[0] = getItem(ItemSlidPanel1.class);
		itemPanel[1] = getItem(ItemSlidPanel2.class);
		itemPanel[2] = getItem(ItemSlidPanel3.class);
		
		// The saved code holds comma-separated cell numbers in panel order, the format writeCode
		// produces; entries past the string's count keep 0.
		String[] pts = getCode(CODE_SLID_PUZZLE).split(",");
		for(int i = 0; i < pts.length; i++) {
			pt[i] = Integer.parseInt(pts[i]);
		}
		getGame().setHintVisible(HINT_SLID_PUZZLE, true);
	}
	
	@Override
	public void load() {
		super.load();
		cardImg = createImage(R.drawable.dining_east_slid_puzzle_card);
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
		
		for(int i = 0; i < panel.length; i++) {
			panel[i] = new Sprite(panelImg[i]);
			int loc = pt[i];
			// Converts a cell to pixels on a 148-pixel pitch from (508, 77); for example, cell 6
			// is column 2, row 1, giving (804, 225).
			panel[i].setLoc(508 + 148 * (loc % 4), 77 + 148 * (loc / 4));
		}
		// Panel 15 is the blank and only shows once the puzzle is cleared.
		panel[15].setVisible(getFlg(FLG_CLEAR_SLID_PUZZLE));
		card = new Sprite(cardImg);
		card.setLoc(1217, 242);
		// On reload the card shows only while the card key is still in its put state, so it stays
		// hidden after being taken.
		card.setVisible(getFlg(FLG_CLEAR_SLID_PUZZLE) && getItem(ItemCardKey.class).getFlg() == Item.FLG_PUT);
	}
	
	@Override
	public void mainLoop() {
		// Clear animation counting down from LAST_FRAMES; the beep plays on the even ticks 8, 6, 4
		// and 2.
		if(lastFrame > 0) {
			lastFrame--;
			// Reaching zero finishes the puzzle, and the flag set here also stops touch from
			// handling panels.
			if(lastFrame == 0) {
				panel[15].setVisible(true);
				card.setVisible(true);
				setFlg(FLG_CLEAR_SLID_PUZZLE, true);
				getGame().setEnabledAll(true);
				getGame().showMsg(R.string.msg_eject_card);
			} else {
				lastSize += (LAST_MAX_SIZE - LAST_MIN_SIZE) / LAST_FRAMES;
				if(lastFrame % 2 == 0) playSe(R.raw.pi);
			}
		}
		// Slide animation started by touch; pt already holds the new cells at this point.
		if(moveFrame > 0) {
			moveFrame--;
			if(moveFrame == 0) {
				// Snaps both the moved panel and the blank to their grid cells, which absorbs any
				// remainder from the integer step size.
				panel[moveIdx].setLoc(508 + 148 * (pt[moveIdx] % 4), 77 + 148 * (pt[moveIdx] / 4));
				panel[15].setLoc(508 + 148 * (pt[15] % 4), 77 + 148 * (pt[15] / 4));
				// If the board is solved, checkClear arms the clear animation, and input stays off
				// until that sequence re-enables it.
				if(!checkClear()) {
					getGame().setEnabledAll(true);
				}
			} else {
				if(moveDirect == LEFT) moveX -= panel[moveIdx].getWidth() / MOVE_FRAMES;
				if(moveDirect == RIGHT) moveX += panel[moveIdx].getWidth() / MOVE_FRAMES;
				if(moveDirect == TOP) moveY -= panel[moveIdx].getHeight() / MOVE_FRAMES;
				if(moveDirect == BOTTOM) moveY += panel[moveIdx].getHeight() / MOVE_FRAMES;
				panel[moveIdx].setLoc(moveX, moveY);
			}
		}
	}
	
	@Override
	public void touch(TouchEvent e) {
		if(e.isPressed()) {
			// Taking the card ends the tap before any puzzle handling.
			if(card.isHit(e)) {
				card.setVisible(false);
				takeItem(ItemCardKey.class);
				getItem(ItemCardKey.class).setFlg(Item.FLG_TAKE);
				return;
			}
			if(!getFlg(FLG_CLEAR_SLID_PUZZLE)) {
				// Only panels 0–2 carry item holes. A hit with the matching item selected fills
				// the hole, and a hit on an unfilled hole without it only shows a message. A
				// filled panel falls through to the move loop.
				for (int i = 0; i < itemPanel.length; i++) {
					if(panel[i].isHit(e)) {
						if(getGame().isSelectItem(itemPanel[i].getClass())) {
							useItem(itemPanel[i].getClass());
							getGame().showMsg(R.string.msg_slid_puzzle_item_use);
							// The last item can complete a board already in order; input then stays
							// off until the final animation re-enables it.
							if(checkClear()) getGame().setEnabledAll(false);
							playSe(R.raw.button);
							return;
						} else {
							if(itemPanel[i].getFlg() != Item.FLG_USE) {
								getGame().showMsg(R.string.msg_slid_puzzle_item_hole);
								return;
							}
						}
					}
				}
				for(int i = 0; i < panel.length; i++) {
					if (panel[i].isHit(e)) {
						// These edge guards stop a step from wrapping across rows: a panel in cell
						// 4 (column 0) with the blank in cell 3 passes pt - 1 == pt[15] but must
						// not move left.
						canMove[LEFT] = pt[i] % 4 != 0;
						canMove[RIGHT] = pt[i] % 4 != 3;
						canMove[TOP] = pt[i] / 4 != 0;
						canMove[BOTTOM] = pt[i] / 4 != 3;
						boolean isMove = false;
						if (canMove[LEFT] && pt[i] - 1 == pt[15]) {
							isMove = true;
							moveDirect = LEFT;
						}
						if (canMove[RIGHT] && pt[i] + 1 == pt[15]) {
							isMove = true;
							moveDirect = RIGHT;
						}
						if (canMove[TOP] && pt[i] - 4 == pt[15]) {
							isMove = true;
							moveDirect = TOP;
						}
						if (canMove[BOTTOM] && pt[i] + 4 == pt[15]) {
							isMove = true;
							moveDirect = BOTTOM;
						}
						// Swaps cells with the blank, records the slide's starting sprite
						// position, blocks input, and saves the new layout before the slide
						// animates.
						if (isMove) {
							int tmp = pt[15];
							pt[15] = pt[i];
							pt[i] = tmp;
							moveIdx = i;
							moveX = panel[i].getX();
							moveY = panel[i].getY();
							moveFrame = MOVE_FRAMES;
							getGame().setEnabledAll(false);
							writeCode();
							playSe(R.raw.puzzle);
							return;
						}
					}
				}
			}
			// A tap on the board area that moved nothing gets a message that depends on whether
			// the puzzle is cleared.
			if(Util.isHitRect(500, 69, 600, 600, e.getX(), e.getY())) {
				if(getFlg(FLG_CLEAR_SLID_PUZZLE)) {
					getGame().showMsg(R.string.msg_puzzle_after);
				} else {
					getGame().showMsg(R.string.msg_puzzle_before);
				}
				return;
			}
		}
		// Taps not consumed above, and all non-press events, go to Room's handling.
		super.touch(e);
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		card.paint(g);
		// While unsolved, the last piece sits beside the board over an empty slot, scaled to
		// lastSize and tinted with alpha (140 - lastSize) * 2: 80 at rest, down to 8 on the last
		// grow tick.
		if(! panel[15].isVisible()) {
			g.drawImage(emptyImg, LAST_X - LAST_MAX_SIZE / 2, LAST_Y - LAST_MAX_SIZE / 2);
			g.drawImage(panelImg[15], LAST_X - lastSize / 2, LAST_Y - lastSize / 2, lastSize, lastSize);
			g.setColor(66, 134, 165, (LAST_MAX_SIZE - lastSize) * 2);
			g.fillRect(LAST_X - lastSize / 2, LAST_Y - lastSize / 2, lastSize, lastSize);
		}
		for (int i = 0; i < panel.length; i++) {
			// An unfilled item hole draws as an empty slot with the item's picture shrunk to
			// ITEM_SIZE and centred on the panel.
			if(i < itemPanel.length && itemPanel[i].getFlg() != Item.FLG_USE) {
				g.drawImage(emptyImg, panel[i].getX(), panel[i].getY());
				int x = panel[i].getX() + panel[i].getWidth() / 2;
				int y = panel[i].getY() + panel[i].getHeight() / 2;
				g.drawImage(itemPanelImg[i], x - ITEM_SIZE / 2, y - ITEM_SIZE / 2, ITEM_SIZE, ITEM_SIZE);
			} else {
				panel[i].paint(g);
			}
		}
	}
	
	private void writeCode() {
		// Builds the string create parses, for example "0,1,2,...,15" for a solved board.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pt.length; i++) {
			if(i != 0) sb.append(",");
			sb.append(pt[i]);
		}
		setCode(CODE_SLID_PUZZLE, sb.toString());
	}
	
	/**
	 * Returns true only when all three item panels are used and every panel sits in its own cell.
	 * As a side effect it arms the clear animation, so callers keep input disabled when it returns
	 * true.
	 */
	private boolean checkClear() {
		for(int i = 0; i < itemPanel.length; i++) {
			if(itemPanel[i].getFlg() != Item.FLG_USE) return false;
		}
		for(int i = 0; i < pt.length; i++) {
			if(pt[i] != i) return false;
		}
		lastFrame = LAST_FRAMES;
		return true;
	}
}
