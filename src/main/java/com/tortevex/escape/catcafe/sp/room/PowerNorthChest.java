/*
 * Models a two-drawer chest holding the ItemPuzzle and CodeGravity items. Only one drawer is open
 * at a time: opening one closes the other, and closing either hides both items. An item placed in
 * this room is shown only while the drawer matching its put height is open, the top drawer for a
 * put y below 310 and the bottom one above 310. Taps are checked against the placed items before
 * the drawers, and load always starts with both drawers closed.
 */
package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.item.CodeGravity;
import com.tortevex.escape.catcafe.sp.item.Item;
import com.tortevex.escape.catcafe.sp.item.ItemPuzzle;
import com.tortevex.escape.catcafe.sp.scene.Game;

public class PowerNorthChest extends Room {

	private Image closeTopImg;
	private Sprite closeTop;

	private Image closeBottomImg;
	private Sprite closeBottom;

	private Image openTopImg;
	private Sprite openTop;

	private Image openBottomImg;
	private Sprite openBottom;

	/**
	 * Looked up once in create; load and touch ask whether each is still placed in this room.
	 */
	private Item puzzle;

	private Item hint;

	public PowerNorthChest() {
		super(true, R.drawable.power_pull);
	}

	public void create(Main main, Game game) {
		super.create(main, game);
		puzzle = getItem(ItemPuzzle.class);
		hint = getItem(CodeGravity.class);
	}

	public void load() {
		super.load();
		closeTopImg = createImage(R.drawable.power_pull_top_close);
		closeBottomImg = createImage(R.drawable.power_pull_bottom_close);
		openTopImg = createImage(R.drawable.power_pull_top_open);
		openBottomImg = createImage(R.drawable.power_pull_bottom_open);
		closeTop = new Sprite(closeTopImg);
		closeTop.setLoc(335, 100);
		closeBottom = new Sprite(closeBottomImg);
		closeBottom.setLoc(369, 352);
		openTop = new Sprite(openTopImg);
		openTop.setLoc(289, 100);
		openTop.setVisible(false);
		openBottom = new Sprite(openBottomImg);
		openBottom.setLoc(327, 352);
		openBottom.setVisible(false);

		// Both drawers start closed, so placed items start hidden.
		if (puzzle.isPutRoom(this)) {
			puzzle.setPutVisible(false);
		}
		if (hint.isPutRoom(this)) {
			hint.setPutVisible(false);
		}
	}

	public void touch(TouchEvent event) {
		if (event.isPressed()) {
			// Items are checked before the drawers, so a tap on an item takes it instead of
			// toggling the drawer under it.
			if (hint.isPutRoom(this) && hint.isHitPut(event, this)) {
				takeItem(hint);
				return;
			}

			if (puzzle.isPutRoom(this) && puzzle.isHitPut(event, this)) {
				takeItem(puzzle);
				return;
			}

			if (openTop.isHit(event)) {
				openTop.setVisible(false);
				closeTop.setVisible(true);
				if (puzzle.isPutRoom(this)) {
					puzzle.setPutVisible(false);
				}
				if (hint.isPutRoom(this)) {
					hint.setPutVisible(false);
				}
				playSe(R.raw.chest);
				return;
			}
			if (openBottom.isHit(event)) {
				openBottom.setVisible(false);
				closeBottom.setVisible(true);
				if (puzzle.isPutRoom(this)) {
					puzzle.setPutVisible(false);
				}
				if (hint.isPutRoom(this)) {
					hint.setPutVisible(false);
				}
				playSe(R.raw.chest);
				return;
			}
			// Opening the top closes the bottom; items are then shown by put y, e.g. one at y 200
			// becomes visible and one at 400 stays hidden, while y exactly 310 is shown by neither
			// drawer.
			if (closeTop.isHit(event)) {
				closeTop.setVisible(false);
				closeBottom.setVisible(true);
				openTop.setVisible(true);
				openBottom.setVisible(false);
				if (puzzle.isPutRoom(this)) {
					puzzle.setPutVisible(puzzle.getPutY(this) < 310);
				}
				if (hint.isPutRoom(this)) {
					hint.setPutVisible(hint.getPutY(this) < 310);
				}
				playSe(R.raw.chest);
				return;
			}
			// Mirror of the top case, showing items with put y above 310.
			if (closeBottom.isHit(event)) {
				closeTop.setVisible(true);
				closeBottom.setVisible(false);
				openTop.setVisible(false);
				openBottom.setVisible(true);
				if (puzzle.isPutRoom(this)) {
					puzzle.setPutVisible(puzzle.getPutY(this) > 310);
				}
				if (hint.isPutRoom(this)) {
					hint.setPutVisible(hint.getPutY(this) > 310);
				}
				playSe(R.raw.chest);
				return;
			}
		}
		super.touch(event);
	}

	/**
	 * Open sprites are painted after closed ones, with the open top drawer last.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		closeBottom.paint(g);
		closeTop.paint(g);
		openBottom.paint(g);
		openTop.paint(g);
	}
}
