/*
 * Runs the in-game scene of an escape game: it owns the puzzle state (flag, code and value
 * arrays), the nine-slot inventory, the room back stack and the table of placeable items, and
 * drives them from the scene callbacks. Each frame, mainLoop either performs a queued room switch
 * or advances the open overlay's animation and the room's own loop. touch sends each event to the
 * topmost layer (memo, coin dialog, hint pages, system menu, then the room), and paint draws the
 * same layers bottom-up. Rooms and items call back through the public getters and setters to
 * change puzzle state, take or use items and queue room changes. create must run before load,
 * because load builds sprites from the strings and item table that create fills. saveDatas and
 * loadDatas round-trip the state through SharedPreferences keys plus per-slot PNG files.
 */
package com.tortevex.escape.catcafe.sp.scene;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.tortevex.escape.catcafe.sp.Const;
import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.ResultListener;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.core.Util;
import com.tortevex.escape.catcafe.sp.event.HitArea;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.event.TextSprite;
import com.tortevex.escape.catcafe.sp.item.CodeGravity;
import com.tortevex.escape.catcafe.sp.item.CodePlanet;
import com.tortevex.escape.catcafe.sp.item.Item;
import com.tortevex.escape.catcafe.sp.item.ItemCardKey;
import com.tortevex.escape.catcafe.sp.item.ItemDriver;
import com.tortevex.escape.catcafe.sp.item.ItemFish;
import com.tortevex.escape.catcafe.sp.item.ItemFood;
import com.tortevex.escape.catcafe.sp.item.ItemGear1;
import com.tortevex.escape.catcafe.sp.item.ItemGear2;
import com.tortevex.escape.catcafe.sp.item.ItemKeyCage;
import com.tortevex.escape.catcafe.sp.item.ItemKeyGravity;
import com.tortevex.escape.catcafe.sp.item.ItemMouse;
import com.tortevex.escape.catcafe.sp.item.ItemNet;
import com.tortevex.escape.catcafe.sp.item.ItemPuzzle;
import com.tortevex.escape.catcafe.sp.item.ItemSlidPanel1;
import com.tortevex.escape.catcafe.sp.item.ItemSlidPanel2;
import com.tortevex.escape.catcafe.sp.item.ItemSlidPanel3;
import com.tortevex.escape.catcafe.sp.item.ItemSpaceSuit;
import com.tortevex.escape.catcafe.sp.item.ItemSun;
import com.tortevex.escape.catcafe.sp.item.ItemToy;
import com.tortevex.escape.catcafe.sp.room.CockpitEast;
import com.tortevex.escape.catcafe.sp.room.CockpitNorth;
import com.tortevex.escape.catcafe.sp.room.CockpitNorthChairLeft;
import com.tortevex.escape.catcafe.sp.room.CockpitNorthChairRight;
import com.tortevex.escape.catcafe.sp.room.CockpitWest;
import com.tortevex.escape.catcafe.sp.room.DiningEast;
import com.tortevex.escape.catcafe.sp.room.DiningNorth;
import com.tortevex.escape.catcafe.sp.room.DiningNorthDiorama;
import com.tortevex.escape.catcafe.sp.room.DiningSouth;
import com.tortevex.escape.catcafe.sp.room.DiningSouthCage;
import com.tortevex.escape.catcafe.sp.room.DiningWest;
import com.tortevex.escape.catcafe.sp.room.DiningWestChairLeft;
import com.tortevex.escape.catcafe.sp.room.DiningWestChairRight;
import com.tortevex.escape.catcafe.sp.room.DiningWestFreezerBottom;
import com.tortevex.escape.catcafe.sp.room.DiningWestFreezerTop;
import com.tortevex.escape.catcafe.sp.room.DiningWestWindow;
import com.tortevex.escape.catcafe.sp.room.EscapeBox1;
import com.tortevex.escape.catcafe.sp.room.EscapeBox2;
import com.tortevex.escape.catcafe.sp.room.Out;
import com.tortevex.escape.catcafe.sp.room.PowerEastWindow;
import com.tortevex.escape.catcafe.sp.room.PowerNorth;
import com.tortevex.escape.catcafe.sp.room.PowerNorthChest;
import com.tortevex.escape.catcafe.sp.room.PowerWest;
import com.tortevex.escape.catcafe.sp.room.PowerWestChest;
import com.tortevex.escape.catcafe.sp.room.Room;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements Const, so unqualified names such as FLGSIZE, SP_HINT_COIN, NEED_HINT_COINS and the
 * RECORD_ values come from that interface.
 */
public class Game extends Scene implements Const {
	private static final String DEFAULT_MEMO_NAME = "memo";
	/**
	 * Stroke widths in memo-bitmap pixels; the cursor box in paint is drawn four times as large,
	 * matching the factor of 4 between screen and memo coordinates.
	 */
	private static final float MEMO_DRAW_WEIGHT = 4.0F;
	private static final float MEMO_ERACE_WEIGHT = 20.0F;
	/**
	 * Memo bitmap size; with the mapping in touch, a 310 by 240 bitmap covers screen x from 120 to
	 * about 1360 and y from 0 to about 960.
	 */
	private static final int MEMO_HEIGHT = 240;
	/**
	 * Number of memo pages; slot buttons, cache files and saved PNG files are all indexed from 0
	 * to MEMO_SIZE - 1.
	 */
	private static final int MEMO_SIZE = 3;
	private static final int MEMO_WIDTH = 310;
	/**
	 * Length of the open animation shared by the system menu, hint pages and coin dialog; those
	 * layers accept input only once their frame counter reaches this value.
	 */
	private static final int SYSTEM_MENU_FRAMES = 5;
	/*** HINT ***/
	private static final int HINT_PAGE_TOP = 0;
	private static final int HINT_PAGE_LIST = 1;
	private static final int HINT_PAGE_ITEMS = 2;
	private static final int HINT_PAGE_DETAIL = 3;
	private static final int HINT_PAGE_ITEM_DETAIL = 4;
	/**
	 * isShowHint marks the hint layer as open; hintPage holds one of the five HINT_PAGE_ values,
	 * and systemMenuFrame serves as its animation counter too.
	 */
	private boolean isShowHint;
	private Sprite hint;
	private int hintPage;
	private Image hintBtImg, hintBtPressImg, hintLockImg;
	private Sprite[] hintListBt, hintItemBt;
	private Sprite hintClose;
	/**
	 * Per-entry flags that reveal a hint title or item icon on the lists; separate from the
	 * SP_HINT_UNLOCK and SP_HINT_ITEM_UNLOCK preferences, which record that coins were spent.
	 */
	private boolean[] hintVisible, hintItemVisible;
	/**
	 * State of the confirm dialog for spending hint coins: the frame counter animates it open,
	 * useHintCoinMsg holds title and question, useHintBt the yes and no labels, and the listener
	 * gets the answer.
	 */
	private boolean isShowUseHintCoin;
	private int useHintCoinFrame;
	private String[] useHintCoinMsg = new String[2];
	private String[] useHintBt = new String[2];
	private Image useHintCoinIcon;
	private Sprite[] useHintCoinBt;
	private ResultListener useHintListener;
	/**
	 * Index of the hint on the current detail page; it is saved so loadDatas can reread that
	 * hint's resources.
	 */
	private int hintIndex;
	private Image[] hintIcon;
	
	/*** CODES ***/
	private boolean[] flgs = new boolean[FLGSIZE];
	/**
	 * Together with flgs above, the puzzle state rooms and items read and write through
	 * getFlg/setFlg, getCode/setCode and getVal/setVal; sizes come from Const and every index is
	 * saved under flg_, code_ and val_ keys.
	 */
	private String[] codes = new String[CODESIZE];
	private int[] vals = new int[VALSIZE];
	/**
	 * isShowSystemMenu opens the pause menu; systemMenuFrame counts from 0 to SYSTEM_MENU_FRAMES
	 * while it or a hint page animates open and goes back to 0 when one closes.
	 */
	private boolean isShowSystemMenu;
	private int systemMenuFrame;
	/*** Hit判定域 ***/
	private HitArea menuArea;
	/**
	 * Bottom bar touch zones: the menu button at the left (menuArea), the detail button at the
	 * right, and nine 100 by 100 inventory slots.
	 */
	private HitArea detailArea;
	private HitArea[] itemAreas;
	
	/*** 画像リソース ***/
	private Image menuImg;
	private Image memoImg;
	private Image arrowImg;
	private Image buttonOnImg;
	private Image memoDrawImg;
	private Image memoEraceImg;
	private Image memoClearImg;
	private Image hintImg;
	/*** 画像 ***/
	private Sprite memo;
	private Sprite leftArrow;
	private Sprite rightArrow;
	private Sprite bottomArrow;
	/**
	 * The four system menu buttons; the hint top page reuses entries 1 to 3 for its own labels.
	 */
	private Sprite[] menuBt;
	private String[] menuLabel;
	private Sprite closeBt;
	private Sprite detailCloseBt;
	private Sprite[] memoBt;
	private TextSprite[] slotBt;
	/**
	 * One drawable bitmap per memo page; memoSlot picks the page shown and memoTool is 0 for the
	 * pen and 1 for the eraser.
	 */
	private Image[] memoImgs;
	private Paint paint = new Paint();
	private boolean isShowMemo;
	private int memoSlot;
	private int memoTool;
	/**
	 * Last memo point in bitmap coordinates; -1 means no stroke is in progress, which keeps move
	 * events from drawing lines.
	 */
	private int memoX = -1, memoY = -1;
	/*** メッセージ ***/
	private String msg;
	/**
	 * Set when a tap dismisses the message; mainLoop consumes it and then calls the room's
	 * doMsgClosed.
	 */
	private boolean isMsgClosed;
	/*** 所有アイテム ***/
	private Item[] haveItems = new Item[9];
	/** マップ上のアイテム一覧 **/
	private HashMap<Class<? extends Item>, Item> items = new HashMap<Class<? extends Item>, Item>();
	
	/*** 部屋関連 ***/
	/** 一つ前に行っていた部屋 **/
	private ArrayList<Class<? extends Room>> oldRoom = new ArrayList<Class<? extends Room>>();
	/** 直前にいた部屋のクラス **/
	private Class<? extends Room> oldRoomClass;
	/** 現在いる部屋 **/
	private Room currentRoom;
	/** 移動先の部屋 **/
	private Room nextRoom;
	/** これから移動する部屋が戻る際である **/
	private boolean isBackRoom;
	/** 部屋を移動する **/
	private boolean isChangeRoom;
	/** 部屋の移動が可能である **/
	private boolean isEnabledMove;
	/** タッチ操作が可能である **/
	private boolean isEnabledTouch;
	
	/*** 詳細表示 ***/
	private Item detailItem;
	
	/*** 選択されたアイテムインデックス ***/
	private int itemSelectIndex = -1;
	/*** 部屋変更直後のタッチを無視する ***/
	private boolean isSkipTouch;
	
	/**
	 * Shows the icon ad only while the hint layer is closed.
	 */
	private void showAd() {
		if(!isShowHint) getMain().showIconAd(0, 10, 10);
	}
	/**
	 * Restores ads after a dialog from Main closes: the icon ad, plus the banner when the system
	 * menu is fully open; nothing is shown while the hint layer is up.
	 */
	public void closeDialog() {
		if(!isShowHint) {
			showAd();
			if(isShowSystemMenu && systemMenuFrame == SYSTEM_MENU_FRAMES) {
				getMain().showBannerAd();
			}
		}
	}
	/**
	 * Handles the back key by closing the topmost layer, in the same priority as touch: memo, coin
	 * dialog, hint pages, item detail, then opening or closing the system menu. Animated layers
	 * react only when fully open, so a back press during their five-frame opening does nothing.
	 */
	public void backPressed() {
		if(!isEnabledTouch) return;
		if(isShowMemo) {
			isShowMemo = false;
			showAd();
		} else if(isShowUseHintCoin) {
			if(useHintCoinFrame == SYSTEM_MENU_FRAMES) {
				// Back on the coin dialog counts as answering no.
				isShowUseHintCoin = false;
				useHintListener.resultFailed();
			}
		} else if(isShowHint) {
			if(systemMenuFrame == SYSTEM_MENU_FRAMES) {
				// These checks run in ascending page order, and each one moves to a lower page
				// whose check has already run. So one back press steps back exactly one page; for
				// example HINT_PAGE_DETAIL becomes HINT_PAGE_LIST and goes no further.
				if(hintPage == HINT_PAGE_TOP) {
					// Closing the top page also resets the frame counter, so the next open
					// animates from zero.
					isShowHint = false;
					systemMenuFrame = 0;
					getMain().hideBannerAd();
					showAd();
				}
				if(hintPage == HINT_PAGE_LIST) {
					hintPage = HINT_PAGE_TOP;
					getMain().showBannerAd();
				}
				if(hintPage == HINT_PAGE_ITEMS) {
					hintPage = HINT_PAGE_TOP;
					getMain().showBannerAd();
				}
				if(hintPage == HINT_PAGE_DETAIL) {
					hintPage = HINT_PAGE_LIST;
					// Leaving a detail page closes the loaded hint images and drops every parsed
					// array, so the next detail page starts from nulls; paint relies on hintImgs
					// and hintShapes being null when a hint has none.
					if(hintImgs != null) {
						for(int i = 0; i < hintImgs.length; i++) {
							hintImgs[i].close();
							hintImgs[i] = null;
						}
					}
					hintTexts = null;
					hintTextStyles = null;
					hintImgs = null;
					hintImgStyles = null;
					hintShapes = null;
				}
				if(hintPage == HINT_PAGE_ITEM_DETAIL) {
					hintPage = HINT_PAGE_ITEMS;
					if(hintImgs != null) {
						for(int i = 0; i < hintImgs.length; i++) {
							hintImgs[i].close();
							hintImgs[i] = null;
						}
					}
					hintTexts = null;
					hintTextStyles = null;
					hintImgs = null;
					hintImgStyles = null;
					hintShapes = null;
				}
			}
		} else if(detailItem != null && isEnabledTouch) {
			// Closes an open item detail view and clears the current message with it.
			detailItem.closeDetail();
			detailItem.unloadDetail();
			detailItem = null;
			msg = null;
		} else if(!isShowSystemMenu && systemMenuFrame == 0) {
			// With nothing else open, back opens the system menu only from the fully closed state
			// (frame 0) and closes it only when fully open.
			playSe(R.raw.button);
			isShowSystemMenu = true;
		} else if(isShowSystemMenu && systemMenuFrame == SYSTEM_MENU_FRAMES) {
			isShowSystemMenu = false;
			systemMenuFrame = 0;
			getMain().hideBannerAd();
		}
	}
	/**
	 * The menu key only opens the system menu, and only when it is fully closed.
	 */
	public void menuPressed() {
		if(!isEnabledTouch) return;
		if(!isShowSystemMenu && systemMenuFrame == 0) {
			playSe(R.raw.button);
			isShowSystemMenu = true;
		}
	}
	/**
	 * Runs once per scene, before load. It reads the menu and hint strings, drops leftover memo
	 * caches, builds the fixed hit areas and the item table, and on a fresh start resets the score
	 * and puzzle state and places every item.
	 */
	public void create(Main main) {
		super.create(main);
		// The start event is sent only on the first launch; the flag is committed at once so later
		// launches skip it.
		if(getMain().getSp().getBoolean(SP_FIRST_START, true)) {
			Tracker tracker = EasyTracker.getInstance(getMain());
			tracker.send(MapBuilder.createEvent("Ad", "Start", "JPN", null).build());
			getMain().getSpEditor().putBoolean(SP_FIRST_START, false);
			getMain().getSpEditor().commit();
		}
		menuLabel = getMain().getResources().getStringArray(R.array.menu_label);
		
		hintLabel = getMain().getResources().getString(R.string.title_hint);
		hintMenu = getMain().getResources().getStringArray(R.array.hint_label);
		hintCoinLabel = getMain().getString(R.string.title_hint_coin);
		String[] str = getMain().getResources().getStringArray(R.array.hint_list);
		hintList = new String[str.length][];
		// A hint title may span several lines separated by newlines; the list page stacks the
		// pieces, and the detail page joins them into one title.
		for(int i = 0; i < hintList.length; i++) hintList[i] = str[i].split("\n");
		hintVisible = new boolean[hintList.length];
		hintItem = getMain().getResources().getStringArray(R.array.hint_item);
		hintItemVisible = new boolean[hintItem.length];
		
		// Memo caches from an earlier run are removed here, so a newly created scene starts with
		// blank memo pages unless loadDatas later fills them from saved files.
		for(int i = 0; i < MEMO_SIZE; i++) deleteCacheFile("cache" + i + ".png");
		// The bottom bar ends at y 940 and its zones are 100 tall; inventory slots are 100 wide
		// with 30 pixel gaps, so slot i starts at x 230 + 130 * i, for example slot 8 at 1270.
		menuArea = new HitArea(0 + 20, 940 - 100, 180, 100);
		detailArea = new HitArea(1400, 940 - 100, 180, 100);
		itemAreas = new HitArea[9];
		itemAreas[0] = new HitArea(230, 940 - 100, 100, 100);
		itemAreas[1] = new HitArea(360, 940 - 100, 100, 100);
		itemAreas[2] = new HitArea(490, 940 - 100, 100, 100);
		itemAreas[3] = new HitArea(620, 940 - 100, 100, 100);
		itemAreas[4] = new HitArea(750, 940 - 100, 100, 100);
		itemAreas[5] = new HitArea(880, 940 - 100, 100, 100);
		itemAreas[6] = new HitArea(1010, 940 - 100, 100, 100);
		itemAreas[7] = new HitArea(1140, 940 - 100, 100, 100);
		itemAreas[8] = new HitArea(1270, 940 - 100, 100, 100);
		// Every item is registered once under its own class; rooms, saved data and hint icons look
		// them up through getItem.
		items.put(ItemCardKey.class, new ItemCardKey(this, 1));
		items.put(ItemMouse.class, new ItemMouse(this, 2));
		items.put(ItemKeyCage.class, new ItemKeyCage(this, 2));
		items.put(ItemFood.class, new ItemFood(this, 2));
		items.put(ItemFish.class, new ItemFish(this, 2));
		items.put(ItemNet.class, new ItemNet(this, 2));
		items.put(ItemKeyGravity.class, new ItemKeyGravity(this, 3));
		items.put(ItemGear1.class, new ItemGear1(this, 4));
		items.put(ItemGear2.class, new ItemGear2(this, 5));
		items.put(ItemSun.class, new ItemSun(this, 4));
		items.put(ItemSlidPanel1.class, new ItemSlidPanel1(this, 6));
		items.put(ItemSlidPanel2.class, new ItemSlidPanel2(this, 7));
		items.put(ItemSlidPanel3.class, new ItemSlidPanel3(this, 8));
		items.put(ItemToy.class, new ItemToy(this, 6));
		items.put(ItemSpaceSuit.class, new ItemSpaceSuit(this, 8));
		items.put(ItemDriver.class, new ItemDriver(this, 7));
		items.put(ItemPuzzle.class, new ItemPuzzle(this, 5));
		items.put(CodePlanet.class, new CodePlanet(this));
		items.put(CodeGravity.class, new CodeGravity(this));
		/*** スコアリセット ***/
		if(!getMain().isLoadGame() && !getMain().isLoadTmp()) {
			// Reached only when neither a saved game nor temporary data is being loaded: counters,
			// flags, codes and values are reset and items go to their starting rooms. Loaded games
			// skip this and get their state in sceneChangeing.
			getMain().time = 0;
			getMain().touch = 0;
			// フラグ、コード、変数のリセット
			for(int i = 0; i < flgs.length; i++) flgs[i] = false;
			for(int i = 0; i < codes.length; i++) codes[i] = null;
			for(int i = 0; i < vals.length; i++) vals[i] = 0;
			// Only queues the first room; it is built on the first mainLoop tick, after load has
			// run.
			changeRoom(CockpitNorth.class);
			// These item hints are revealed from the start; the rest stay hidden until
			// setHintItemVisible is called.
			hintItemVisible[3] = true;
			hintItemVisible[5] = true;
			hintItemVisible[8] = true;
			hintItemVisible[10] = true;
			/*** アイテムの配置 ***/
			/* Gear1 */
			getItem(ItemGear1.class).addPut(754, 567, 1.0F, CockpitEast.class, true);
			/* Net */
			getItem(ItemNet.class).addPut(802, 289, 1.0F, PowerNorth.class, true);
			/* Toy */
			getItem(ItemToy.class).addPut(530, 378, 0.2F, DiningNorth.class, false);
			getItem(ItemToy.class).addPut(238, 138, 1.0F, DiningNorthDiorama.class, true);
			/* Mouse */
			getItem(ItemMouse.class).addPut(509, 344, 1.0F, DiningSouth.class, false);
			getItem(ItemMouse.class).addPut(582, 285, 1.0F, DiningSouthCage.class, true);
			/* Food */
			getItem(ItemFood.class).addPut(717, 363, 1.0F, DiningSouth.class, true);
			/* KeyGravity */
			getItem(ItemKeyGravity.class).addPut(804, 374, 1.0F, DiningSouth.class, true);
			/* SlidPanel1 */
			getItem(ItemSlidPanel1.class).addPut(953, 700, 1.5F, DiningWest.class, true);
			/* KeyCage */
			getItem(ItemKeyCage.class).addPut(1102, 673, 1.0F, PowerWest.class, true);
			/* SpaceSuit */
			getItem(ItemSpaceSuit.class).addPut(725, 236, 1.0F, Out.class, true);

			/* ランダム配置 */
			int puzzle2Idx = (int)(Math.random() * 6);
			// Math.random() is below 1, so each index runs from 0 to its multiplier minus one, for
			// example 0 to 14 for puzzle3Idx, and picks one candidate spot for that piece.
			int planetIdx = (int)(Math.random() * 6);
			int puzzle3Idx = (int)(Math.random() * 15);
			int puzzle4Idx = (int)(Math.random() * 5);
			int gravityIdx = (int)(Math.random() * 5);
			int puzzle5Idx = (int)(Math.random() * 2);
			// SlidPanel2 and CodePlanet use the same room for each of their six indexes, so a
			// collision moves the planet to the next index with wrap-around: both at 5 puts the
			// planet at 0. ItemPuzzle and CodeGravity likewise share five rooms; there the puzzle
			// moves, so both at 4 puts the puzzle at 0.
			if(puzzle2Idx == planetIdx) planetIdx = (planetIdx + 1) % 6;
			if(puzzle4Idx == gravityIdx) puzzle4Idx = (gravityIdx + 1) % 5;
			/* Puzzle2 */
			if(puzzle2Idx == 0) getItem(ItemSlidPanel2.class).addPut(900, 500, 2.0F, CockpitNorthChairLeft.class, true);
			if(puzzle2Idx == 1) getItem(ItemSlidPanel2.class).addPut(400, 500, 2.0F, CockpitNorthChairRight.class, true);
			if(puzzle2Idx == 2) getItem(ItemSlidPanel2.class).addPut(1202, 275, 1.0F, CockpitEast.class, true);
			if(puzzle2Idx == 3) getItem(ItemSlidPanel2.class).addPut(1202, 442, 1.0F, CockpitEast.class, true);
			if(puzzle2Idx == 4) getItem(ItemSlidPanel2.class).addPut(330, 275, 1.0F, CockpitWest.class, true);
			if(puzzle2Idx == 5) getItem(ItemSlidPanel2.class).addPut(330, 442, 1.0F, CockpitWest.class, true);
			/* Planet */
			if(planetIdx == 0) getItem(CodePlanet.class).addPut(1200, 450, 1.0F, CockpitNorthChairLeft.class, true);
			if(planetIdx == 1) getItem(CodePlanet.class).addPut(100, 450, 1.0F, CockpitNorthChairRight.class, true);
			if(planetIdx == 2) getItem(CodePlanet.class).addPut(1208, 257, 0.33F, CockpitEast.class, true);
			if(planetIdx == 3) getItem(CodePlanet.class).addPut(1208, 427, 0.33F, CockpitEast.class, true);
			if(planetIdx == 4) getItem(CodePlanet.class).addPut(338, 258, 0.33F, CockpitWest.class, true);
			if(planetIdx == 5) getItem(CodePlanet.class).addPut(338, 427, 0.33F, CockpitWest.class, true);
			/* Puzzle3 */
			if(puzzle3Idx == 0) getItem(ItemSlidPanel3.class).addPut(345, 265, 0.5F, DiningEast.class, true);
			if(puzzle3Idx == 1) getItem(ItemSlidPanel3.class).addPut(345, 436, 0.5F, DiningEast.class, true);
			if(puzzle3Idx == 2) getItem(ItemSlidPanel3.class).addPut(587, 265, 0.5F, DiningEast.class, true);
			if(puzzle3Idx == 3) getItem(ItemSlidPanel3.class).addPut(587, 436, 0.5F, DiningEast.class, true);
			if(puzzle3Idx == 4) getItem(ItemSlidPanel3.class).addPut(644, 432, 1.0F, DiningWestChairRight.class, true);
			if(puzzle3Idx == 5) getItem(ItemSlidPanel3.class).addPut(801, 418, 1.0F, DiningWestChairLeft.class, true);
			if(puzzle3Idx == 6) getItem(ItemSlidPanel3.class).addPut(400, 275, 0.5F, DiningWestFreezerTop.class, true);
			if(puzzle3Idx == 7) getItem(ItemSlidPanel3.class).addPut(1100, 275, 0.5F, DiningWestFreezerTop.class, true);
			if(puzzle3Idx == 8) getItem(ItemSlidPanel3.class).addPut(361, 627, 0.5F, DiningWestFreezerTop.class, true);
			if(puzzle3Idx == 9) getItem(ItemSlidPanel3.class).addPut(1135, 627, 0.5F, DiningWestFreezerTop.class, true);
			if(puzzle3Idx == 10) getItem(ItemSlidPanel3.class).addPut(400, 275, 0.5F, DiningWestFreezerBottom.class, true);
			if(puzzle3Idx == 11) getItem(ItemSlidPanel3.class).addPut(1100, 275, 0.5F, DiningWestFreezerBottom.class, true);
			if(puzzle3Idx == 12) getItem(ItemSlidPanel3.class).addPut(361, 627, 0.5F, DiningWestFreezerBottom.class, true);
			if(puzzle3Idx == 13) getItem(ItemSlidPanel3.class).addPut(1135, 627, 0.5F, DiningWestFreezerBottom.class, true);
			if(puzzle3Idx == 14) getItem(ItemSlidPanel3.class).addPut(693, 438, 1.0F, DiningWestWindow.class, true);
			/* Puzzle4 */
			if(puzzle4Idx == 0) getItem(ItemPuzzle.class).addPut(646, 100, 1.0F, PowerNorthChest.class, true);
			if(puzzle4Idx == 1) getItem(ItemPuzzle.class).addPut(638, 352, 1.0F, PowerNorthChest.class, true);
			if(puzzle4Idx == 2) getItem(ItemPuzzle.class).addPut(646, 100, 1.0F, PowerWestChest.class, true);
			if(puzzle4Idx == 3) getItem(ItemPuzzle.class).addPut(638, 352, 1.0F, PowerWestChest.class, true);
			if(puzzle4Idx == 4) getItem(ItemPuzzle.class).addPut(858, 332, 0.9F, PowerEastWindow.class, true);
			/* Gravity */
			if(gravityIdx == 0) getItem(CodeGravity.class).addPut(740, 108, 0.9F, PowerNorthChest.class, true);
			if(gravityIdx == 1) getItem(CodeGravity.class).addPut(732, 357, 0.9F, PowerNorthChest.class, true);
			if(gravityIdx == 2) getItem(CodeGravity.class).addPut(740, 108, 0.9F, PowerWestChest.class, true);
			if(gravityIdx == 3) getItem(CodeGravity.class).addPut(732, 357, 0.9F, PowerWestChest.class, true);
			if(gravityIdx == 4) getItem(CodeGravity.class).addPut(621, 360, 0.9F, PowerEastWindow.class, true);
			/* Box */
			if(puzzle5Idx == 0) getItem(ItemDriver.class).addPut(522, 341, 1.0F, EscapeBox1.class, true);
			if(puzzle5Idx == 1) getItem(ItemDriver.class).addPut(704, 374, 1.0F, EscapeBox2.class, true);
		}
	}
	/**
	 * Builds every image and sprite the scene draws; it runs after create and again whenever the
	 * scene returns after unload. It also reloads item images, the current room and an open item
	 * detail.
	 */
	public void load() {
		
		menuImg = createImage(R.drawable.menu);
		memoImg = createImage(R.drawable.memo);
		arrowImg = createImage(R.drawable.move);
		buttonOnImg = createImage(R.drawable.button_on);
		memoDrawImg = createImage(R.drawable.draw);
		memoEraceImg = createImage(R.drawable.erace);
		memoClearImg = createImage(R.drawable.all_clear);
		// The shared arrow image is drawn partly transparent for all three arrow sprites.
		arrowImg.setAlpha(180);
		hintImg = createImage(R.drawable.hint);
		hintBtImg = createImage(R.drawable.hint_bt);
		hintBtPressImg = createImage(R.drawable.hint_bt_press);
		hintLockImg = createImage(R.drawable.hint_lock);

		memo = new Sprite(memoImg);
		memo.setLoc(getWidth() - memoImg.getWidth() - 10, 10);
		leftArrow = new Sprite(arrowImg);
		// Side arrows are centered vertically in the area above the bottom menu bar.
		leftArrow.setLoc(0, (getHeight() - menuImg.getHeight() - arrowImg.getHeight()) / 2);
		rightArrow = new Sprite(arrowImg);
		rightArrow.setLoc(getWidth() - arrowImg.getWidth(), (getHeight() - menuImg.getHeight() - arrowImg.getHeight()) / 2);
		rightArrow.setFlipMode(Graphics.FLIP_HORIZONTAL);
		bottomArrow = new Sprite(arrowImg);
		// The bottom arrow is rotated a quarter turn, so its on-screen width is the image height
		// and its height the image width, which is why the two are swapped here; it sits right
		// above the menu bar.
		bottomArrow.setLoc((getWidth() - arrowImg.getHeight()) / 2, (getHeight() - menuImg.getHeight()) - arrowImg.getWidth());
		bottomArrow.setFlipMode(Graphics.FLIP_ROTATE_LEFT);
		menuBt = new Sprite[4];
		for(int i = 0; i < menuBt.length; i++) {
			menuBt[i] = new Sprite(getMain().buttonOffImg, buttonOnImg);
			// Four buttons stacked from y 100 with 30 pixels between them, horizontally centered.
			menuBt[i].setLoc((getWidth() - buttonOnImg.getWidth()) / 2, i * (buttonOnImg.getHeight() + 30) + 100);
		}
		closeBt = new Sprite(getMain().closeImg);
		closeBt.setLoc(1160, 50);
		detailCloseBt = new Sprite(getMain().closeImg);
		// The detail close button gets a hit box twice the image size at the same corner, while
		// closeBt keeps the image size.
		detailCloseBt.setBounds(1160, 50, getMain().closeImg.getWidth() * 2, getMain().closeImg.getHeight() * 2);
		
		// Memo tool column at the right edge: close, pen, eraser and clear-all, each 200 by 200;
		// paint highlights memoBt[memoTool + 1], so tool 0 maps to the pen and tool 1 to the
		// eraser.
		memoBt = new Sprite[4];
		memoBt[0] = new Sprite(getMain().closeImg);
		memoBt[0].setBounds(getWidth() - 220, 40, 200, 200);
		memoBt[1] = new Sprite(memoDrawImg);
		memoBt[1].setBounds(getWidth() - 220, 280, 200, 200);
		memoBt[2] = new Sprite(memoEraceImg);
		memoBt[2].setBounds(getWidth() - 220, 500, 200, 200);
		memoBt[3] = new Sprite(memoClearImg);
		memoBt[3].setBounds(getWidth() - 220, 720, 200, 200);
		slotBt = new TextSprite[MEMO_SIZE];
		for(int i = 0; i < slotBt.length; i++) {
			slotBt[i] = new TextSprite(String.valueOf(i + 1), 40, Color.BLACK);
			// Slot number buttons down the left strip, 130 pixels apart; paint puts the yellow
			// selection square 10 pixels around the chosen one.
			slotBt[i].setBounds(20, i * 130 + 50, 80, 80);
			slotBt[i].setBgColor(Color.rgb(255, 255, 255));
			slotBt[i].setBorderColor(Color.rgb(120, 120, 120));
		}
		memoImgs = new Image[MEMO_SIZE];
		for(int i = 0; i < memoImgs.length; i++) {
			// Each page starts blank and is filled from the cache file unload wrote, if there is
			// one; the file is deleted right after, so it is read at most once.
			memoImgs[i] = new Image(MEMO_WIDTH, MEMO_HEIGHT, getMain().getScale());
			Bitmap bmp = loadImageOnFile("cache" + i + ".png");
		    if(bmp != null) {
		    	memoImgs[i].getCanvas().drawBitmap(bmp, 0, 0, null);
		    	bmp.recycle();
		    }
			deleteCacheFile("cache" + i + ".png");
		}
		
		hint = new Sprite(hintImg);
		hint.setLoc(memo.getX() - hint.getWidth() - 20, memo.getY());
		hintListBt = new Sprite[hintList.length];
		for(int i = 0; i < hintListBt.length; i++) {
			hintListBt[i] = new Sprite(hintBtImg, hintBtPressImg);
			// Hint list grid: four columns 300 pixels apart and rows 200 apart, centered on a 1180
			// by 580 block; entry 5 lands in column 1, row 1.
			hintListBt[i].setLoc((getWidth() - 1180) / 2 + (i % 4) * 300, (getHeight()  - 580) / 2 + (i / 4) * 200);
		}
		hintItemBt = new Sprite[hintItem.length];
		for(int i = 0; i < hintItemBt.length; i++) {
			hintItemBt[i] = new Sprite(hintBtImg, hintBtPressImg);
			// Item hint grid: five columns on a 1480 by 780 block shifted down 50 pixels; entry 7
			// lands in column 2, row 1.
			hintItemBt[i].setLoc((getWidth() - 1480) / 2 + (i % 5) * 300, (getHeight()  - 780) / 2 + (i / 5) * 200 + 50);
		}
		hintClose = new Sprite(getMain().closeImg);
		hintClose.setLoc(getWidth() - hintClose.getWidth() - 50, 50);

		useHintCoinBt = new Sprite[2];
		useHintCoinBt[0] = new Sprite(hintBtImg, hintBtPressImg);
		// Yes and no buttons sit 20 pixels left and right of the screen center at y 600.
		useHintCoinBt[0].setLoc(getWidth() / 2 - 20 - hintBtImg.getWidth(), 600);
		useHintCoinBt[1] = new Sprite(hintBtImg, hintBtPressImg);
		useHintCoinBt[1].setLoc(getWidth() / 2 + 20, 600);
	
		for(Iterator<Class<? extends Item>> it = items.keySet().iterator(); it.hasNext();) {
			Item item = items.get(it.next());
			item.load();
		}
		
		// Item hint icons come from item classes named in a string array, resolved in this
		// package's item subpackage; a name that does not resolve leaves its icon entry null.
		String[] icStr = getMain().getResources().getStringArray(R.array.hint_item_class);
		hintIcon = new Image[icStr.length];
		for(int i = 0; i < hintIcon.length; i++) {
			String clsName = icStr[i];
			try {
				Class<? extends Item> cls = (Class<? extends Item>)Class.forName(getMain().getPackageName() + ".item." + clsName);
				hintIcon[i] = getItem(cls).getIconImg();
			} catch (ClassNotFoundException e) {
			}
		}
		
		// On the first load currentRoom is still null, because the first room is only built in
		// mainLoop; on later loads the room and an open detail view get their resources back.
		if(currentRoom != null) currentRoom.load();
		if(detailItem != null && detailItem.isOpenDetail()) detailItem.loadDetail();
	}
	/**
	 * Releases display resources, saving first when auto-save is on; saveDatas runs before the
	 * memo pages are closed, since it writes them too. Each page is also written to a cache PNG
	 * that the next load reads back.
	 */
	public void unload() {
		if(getMain().getSp().getBoolean(SP_AUTO_SAVE, false)) {
			saveDatas(getMain().getSpEditor(), DEFAULT_MEMO_NAME);
		}
		menuImg = null;
		memoImg = null;
		arrowImg = null;
		buttonOnImg = null;
		memoDrawImg = null;
		memoEraceImg = null;
		memoClearImg = null;
		for(int i = 0; i < memoImgs.length; i++) {
			saveImageOnFile(memoImgs[i], "cache" + i + ".png");
			memoImgs[i].close();
			memoImgs[i] = null;
		}
		memoImgs = null;
		hintImg = null;
		memo = null;
		leftArrow = null;
		rightArrow = null;
		bottomArrow = null;
		menuBt = null;
		closeBt = null;
		detailCloseBt = null;
		memoBt = null;
		slotBt = null;
		hint = null;
		for(Iterator<Class<? extends Item>> it = items.keySet().iterator(); it.hasNext();) {
			Item item = items.get(it.next());
			item.unload();
		}
		if(currentRoom != null) currentRoom.unload();
		if(detailItem != null && detailItem.isOpenDetail()) detailItem.unloadDetail();
		super.unload();
	}
	/**
	 * Called during the scene switch: temporary data is restored through Main, or else a saved
	 * game is read from the default keys and input is enabled.
	 */
	public void sceneChangeing() {
		if(getMain().isLoadTmp()) {
			getMain().loadTmpData(this);
		} else if(getMain().isLoadGame()) {
			loadDatas(getMain().getSp(), DEFAULT_MEMO_NAME);
			setEnabledAll(true);
		}
	}
	/**
	 * Shows the icon ad once the switch has finished.
	 */
	public void sceneChangeCompleted(Class<? extends Scene> oldScene) {
		showAd();
	}
	/**
	 * Per-frame update. A queued room change takes the whole tick; otherwise the coin dialog
	 * animation advances and then only one of the hint layer, the system menu or the room runs.
	 * Room logic and play time stay frozen while a menu or hint page is open.
	 */
	public void mainLoop() {
		if(nextRoom != null) {
			doChangeRoom();
		} else {
			isSkipTouch = false;
			if(isShowUseHintCoin && useHintCoinFrame < SYSTEM_MENU_FRAMES) {
				useHintCoinFrame++;
			}
			if(isShowHint) {
				if(hintPage == HINT_PAGE_TOP) {
					if(systemMenuFrame < SYSTEM_MENU_FRAMES) {
						systemMenuFrame++;
						// The banner is shown once, on the frame the top page finishes opening;
						// other hint pages animate without it.
						if(systemMenuFrame == SYSTEM_MENU_FRAMES) {
							getMain().showBannerAd();
						}
					}
				} else {
					if(systemMenuFrame < SYSTEM_MENU_FRAMES) {
						systemMenuFrame++;
					}
				}
			} else if(isShowSystemMenu) {
				if(systemMenuFrame < SYSTEM_MENU_FRAMES) {
					systemMenuFrame++;
					if(systemMenuFrame == SYSTEM_MENU_FRAMES) {
						getMain().showBannerAd();
					}
				}
			} else {
				// Room logic and the play time counters advance only while no room switch is in
				// progress.
				if(!isChangeRoom) {
					if(currentRoom != null) {
						if(isMsgClosed) {
							currentRoom.doMsgClosed();
							isMsgClosed = false;
						}
						currentRoom.mainLoop();
						getMain().time++;
						getMain().allTime++;
						// Each record fires on the exact tick the total counter equals its
						// threshold: 36000, 72000, 144000 and 216000 ticks, and only if not
						// completed before.
						if(getMain().allTime == 60 * 60 * 10 && !getMain().isCompleteRecord(RECORD_PLAYTIME_30)) {
							getMain().doCompleteRecord(RECORD_PLAYTIME_30);
						}
						if(getMain().allTime == 60 * 60 * 20 && !getMain().isCompleteRecord(RECORD_PLAYTIME_60)) {
							getMain().doCompleteRecord(RECORD_PLAYTIME_60);
						}
						if(getMain().allTime == 60 * 60 * 40 && !getMain().isCompleteRecord(RECORD_PLAYTIME_120)) {
							getMain().doCompleteRecord(RECORD_PLAYTIME_120);
						}
						if(getMain().allTime == 60 * 60 * 60 && !getMain().isCompleteRecord(RECORD_PLAYTIME_180)) {
							getMain().doCompleteRecord(RECORD_PLAYTIME_180);
						}
					}
				}
				// The item detail loop runs after the room's loop on the same tick.
				if(detailItem != null) detailItem.mainLoopDetail();
			}
		}
	}
	/**
	 * Sends a touch to the topmost visible layer, in the order memo, coin dialog, hint layer,
	 * system menu, then the room view. Nothing gets through for one tick after a room change, or
	 * while touch is disabled.
	 */
	public void touch(TouchEvent event) {
		if(isSkipTouch) return;
		if(!isEnabledTouch) return;
		if(isShowMemo) {
			if(event.isPressed()) {
				// Slot and tool buttons react to the press alone and return, so that press does
				// not also draw a point.
				for(int i = 0; i < slotBt.length; i++) {
					if(slotBt[i].isHit(event)) {
						playSe(R.raw.button);
						memoSlot = i;
						return;
					}
				}
				if(memoBt[0].isHit(event)) {
					playSe(R.raw.button);
					isShowMemo = false;
					showAd();
					return;
				} else if(memoBt[1].isHit(event)) {
					playSe(R.raw.button);
					memoTool = 0;
					return;
				} else if(memoBt[2].isHit(event)) {
					playSe(R.raw.button);
					memoTool = 1;
					return;
				} else if(memoBt[3].isHit(event)) {
					playSe(R.raw.button);
					// Clear-all asks for confirmation and clears the page that is current when the
					// answer arrives.
					getMain().showYNDialog(R.string.all_clear, new ResultListener() {
						public void resultSucceeded() {
							memoImgs[memoSlot].clearAll();
						}
						public void resultFailed() {
						}
					});
					return;
				}
			}
			if(event.isPressed()) {
				// The bitmap is shown from x 120 at four times its size, so a press at (520, 400)
				// lands on memo pixel (100, 100). A press outside the bitmap starts no stroke.
				int startX = (event.getX() - 120) / 4;
				int startY = event.getY() / 4;
				if(startX < 0 || startX > memoImgs[memoSlot].getWidth() || startY < 0 || startY > memoImgs[memoSlot].getHeight()) return;
				Canvas c = memoImgs[memoSlot].getCanvas();
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				float size = 0;
				if(memoTool == 0) {
					paint.setColor(Color.BLACK);
					size = MEMO_DRAW_WEIGHT;
				}
				if(memoTool == 1) {
					// The eraser uses the CLEAR transfer mode to make pixels transparent; the mode
					// is removed after drawing so the next pen stroke paints normally.
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
					size = MEMO_ERACE_WEIGHT;
				}
				paint.setStrokeWidth(size);
				memoX = startX;
				memoY = startY;
				c.drawPoint(memoX, memoY, paint);
				if(memoTool == 1) paint.setXfermode(null);
			}
			// Each further move event or a release connects the previous point to the new
			// one, so quick moves still give a continuous line. Lines are drawn only while a press
			// has set memoX and memoY.
			if((event.isMoved() || event.isReleased()) && memoX != -1 && memoY != -1) {
				int endX = (event.getX() - 120) / 4;
				int endY = event.getY() / 4;
				Canvas c = memoImgs[memoSlot].getCanvas();
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				float size = 0;
				if(memoTool == 0) {
					paint.setColor(Color.BLACK);
					size = MEMO_DRAW_WEIGHT;
				}
				if(memoTool == 1) {
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
					size = MEMO_ERACE_WEIGHT;
				}
				paint.setStrokeWidth(size);
				c.drawPoint(endX, endY, paint);
				c.drawLine(memoX, memoY, endX, endY, paint);
				if(memoTool == 1) paint.setXfermode(null);
				memoX = endX;
				memoY = endY;
			}
			// A release ends the stroke after its last segment has been drawn above.
			if(event.isReleased()) {
				memoX = -1;
				memoY = -1;
			}
		} else if(isShowUseHintCoin) {
			// The dialog takes input only once fully open; its close button acts as back, which
			// reports no to the listener.
			if(useHintCoinFrame == SYSTEM_MENU_FRAMES && event.isPressed()) {
				if(closeBt.isHit(event)) {
					backPressed();
				} else 	if(useHintCoinBt[0].isHit(event)) {
					isShowUseHintCoin = false;
					useHintListener.resultSucceeded();
				} else 	if(useHintCoinBt[1].isHit(event)) {
					isShowUseHintCoin = false;
					useHintListener.resultFailed();
				}
			}
		} else if(isShowHint) {
			if(systemMenuFrame == SYSTEM_MENU_FRAMES) {
				// Every page below the top has its own close button, which steps back one page.
				if(hintPage != HINT_PAGE_TOP && hintClose.isHit(event) && event.isPressed()) {
					backPressed();
					return;
				}
				if(hintPage == HINT_PAGE_TOP) {
					if(closeBt.isHit(event) && event.isPressed()) {
						backPressed();
						return;
					}
					// Hint menu entries use system menu buttons 1 to 3, so hintMenu can hold at
					// most three labels. A press plays the sound and a release acts: entry 0 opens
					// the hint list, entry 1 the item hints, entry 2 hands off to Main. Page
					// changes reset the frame counter so the new page animates open.
					for(int i = 0; i < hintMenu.length; i++) {
						if(menuBt[i + 1].checkPressed(event)) {
							if(event.isPressed()) playSe(R.raw.button);
							if(event.isReleased()) {
								if(i == 0) {
									hintPage = HINT_PAGE_LIST;
									systemMenuFrame = 0;
									getMain().hideBannerAd();
								}
								if(i == 1) {
									hintPage = HINT_PAGE_ITEMS;
									systemMenuFrame = 0;
									getMain().hideBannerAd();
								}
								if(i == 2) {
									getMain().showMetaps();
									return;
								}
							}
							return;
						}
					}
				}
				if(hintPage == HINT_PAGE_LIST) {
					for(int i = 0; i < hintListBt.length; i++) {
						if(hintListBt[i].checkPressed(event)) {
							if(event.isPressed()) playSe(R.raw.button);
							if(event.isReleased()) {
								// An unbought hint must be revealed first; a revealed one opens
								// the coin dialog, whose yes handler checks the balance before
								// paying. With 3 coins and a price of 2, the unlock is saved and 1
								// coin remains; with too few coins only a message appears. Bought
								// hints open directly.
								if(!getMain().getSp().getBoolean(SP_HINT_UNLOCK + i, false)) {
									if(!hintVisible[i]) {
										getMain().showMsg(R.string.msg_hint_hide);
										return;
									}
									final int idx = i;
									showUseHintCoin(Util.join(hintList[i], null), NEED_HINT_COINS[i], null, new ResultListener() {
										public void resultSucceeded() {
											SharedPreferences.Editor editor = Game.this.getMain().getSpEditor();
											// The balance is read from preferences when the answer
											// comes, not when the dialog opened.
											if(Game.this.getMain().getSp().getInt(SP_HINT_COIN, 0) >= NEED_HINT_COINS[idx]) {
												editor.putBoolean(SP_HINT_UNLOCK + idx, true);
												editor.putInt(SP_HINT_COIN, Game.this.getMain().getSp().getInt(SP_HINT_COIN, 0) - NEED_HINT_COINS[idx]);
												editor.commit();
												Game.this.showHint(idx);
											} else {
												getMain().showMsg(R.string.msg_hint_cant_open);
											}
										}
										public void resultFailed() {}
									});
									return;
								}
								showHint(i);
							}
							return;
						}
					}
				}
				if(hintPage == HINT_PAGE_ITEMS) {
					for(int i = 0; i < hintItemBt.length; i++) {
						if(hintItemBt[i].checkPressed(event)) {
							if(event.isPressed()) playSe(R.raw.button);
							if(event.isReleased()) {
								// Item hints follow the same reveal, pay and open steps, with
								// their own unlock keys and NEED_HINT_ITEM_COINS prices.
								if(!getMain().getSp().getBoolean(SP_HINT_ITEM_UNLOCK + i, false)) {
									if(!hintItemVisible[i]) {
										getMain().showMsg(R.string.msg_hint_hide);
										return;
									}
									final int idx = i;
									showUseHintCoin(hintItem[i], NEED_HINT_ITEM_COINS[i], hintIcon[i], new ResultListener() {
										public void resultSucceeded() {
											SharedPreferences.Editor editor = Game.this.getMain().getSpEditor();
											if(Game.this.getMain().getSp().getInt(SP_HINT_COIN, 0) >= NEED_HINT_ITEM_COINS[idx]) {
												editor.putBoolean(SP_HINT_ITEM_UNLOCK + idx, true);
												editor.putInt(SP_HINT_COIN, Game.this.getMain().getSp().getInt(SP_HINT_COIN, 0) - NEED_HINT_ITEM_COINS[idx]);
												editor.commit();
												Game.this.showHintItem(idx);
											} else {
												getMain().showMsg(R.string.msg_hint_cant_open);
											}
										}
										public void resultFailed() {}
									});
									return;
								}
								showHintItem(i);
							}
							return;
						}
					}
				}
			}
		} else if(isShowSystemMenu) {
			// Menu buttons on release: 0 saves to the default keys and reports it, 1 opens help, 2
			// opens settings, 3 returns to the title scene. The banner is hidden after any of
			// them, while the menu itself stays open.
			if(systemMenuFrame == SYSTEM_MENU_FRAMES) {
				if(closeBt.isHit(event) && event.isPressed()) {
					isShowSystemMenu = false;
					systemMenuFrame = 0;
					getMain().hideBannerAd();
					return;
				}
				for(int i = 0; i < menuBt.length; i++) {
					if(menuBt[i].checkPressed(event)) {
						if(event.isPressed()) playSe(R.raw.button);
						if(event.isReleased()) {
							if(i == 0) {
								saveDatas(getMain().getSpEditor(), DEFAULT_MEMO_NAME);
								getMain().showMsg(R.string.save_complete);
							}
							if(i == 1) {
								getMain().showHelp();
							}
							if(i == 2) {
								getMain().showSetting();
							}
							if(i == 3) {
								getMain().changeScene(Title.class);
							}
							getMain().hideBannerAd();
						}
						return;
					}
				}
			}
		} else {
			// The memo and hint icons are checked first and open their layers fresh: no stroke in
			// progress and the pen tool for the memo, the top page from frame 0 for hints.
			if(event.isPressed() && memo.isHit(event)) {
				isShowMemo = true;
				memoX = -1;
				memoY = -1;
				memoTool = 0;
				getMain().hideIconAd();
				return;
			}
			if(event.isPressed() && hint.isHit(event)) {
				isShowHint = true;
				hintPage = HINT_PAGE_TOP;
				systemMenuFrame = 0;
				getMain().hideIconAd();
				return;
			}
			// A press both dismisses the message and carries on to the detail view or room below.
			if(msg != null && event.isPressed()) {
				msg = null;
				isMsgClosed = true;
			}
			// An open item detail takes every event except a press on its close button, which
			// closes and unloads it.
			if(detailItem != null && isEnabledTouch) {
				if(detailCloseBt.isHit(event) && event.isPressed()) {
					playSe(R.raw.button);
					detailItem.closeDetail();
					detailItem.unloadDetail();
					detailItem = null;
					msg = null;
				} else {
					// Only presses count toward the touch score; moves and releases do not.
					if(event.isPressed()) getMain().touch++;
					detailItem.touchDetail(event);
				}
			} else {
				if(!isChangeRoom) {
					if(currentRoom != null) {
						// Press events are checked against the bottom bar and arrows first. Any
						// other event type goes straight to the room.
						if(event.isPressed()) {
							if(menuArea.isHit(event)) {
								playSe(R.raw.button);
								isShowSystemMenu = true;
								return;
							}
							// The detail button works only while a slot is selected.
							if(detailArea.isHit(event) && itemSelectIndex != -1) {
								playSe(R.raw.button);
								showDetail(haveItems[itemSelectIndex]);
								return;
							}
							if(isEnabledMove) {
								if(currentRoom.getRightRoom() != null && rightArrow.isHit(event)) {
									playSe(R.raw.button);
									changeRoom(currentRoom.getRightRoom());
									getMain().touch++;
									return;
								}
								if(currentRoom.getLeftRoom() != null && leftArrow.isHit(event)) {
									playSe(R.raw.button);
									changeRoom(currentRoom.getLeftRoom());
									getMain().touch++;
									return;
								}
								if(currentRoom.canMoveBack() && bottomArrow.isHit(event)) {
									playSe(R.raw.button);
									backRoom();
									getMain().touch++;
									return;
								}
							}
							// A press on a filled inventory slot selects it; a press on an empty
							// slot falls through.
							for(int i = 0; i < haveItems.length; i++) {
								if(haveItems[i] != null && itemAreas[i].isHit(event)) {
									itemSelectIndex = i;
									playSe(R.raw.button);
									return;
								}
							}
							// Presses on the rest of the menu bar end here, so they never reach
							// the room.
							if(event.getY() >= getHeight() - menuImg.getHeight()) return;
						}
						if(event.isPressed()) getMain().touch++;
						currentRoom.touch(event);
					}
				}
			}
		}
	}
	public void paint(Graphics g) {
		boolean isShowBackButton = false;
		int hintCoin = getMain().getSp().getInt(SP_HINT_COIN, 0);
		/*** 周囲／アイテムを描画 ***/
		if(currentRoom != null) {
			currentRoom.paintBgBack(g);
			/*** 背景 ***/
			currentRoom.paint(g);
			// Every registered item gets to draw; each decides from currentRoom whether it is
			// placed there.
			for(Iterator<Item> it = items.values().iterator(); it.hasNext();) {
				Item item = it.next();
				item.paintPutRoom(g, currentRoom);
			}
			/*** 前景描画 ***/
			currentRoom.paintItemFront(g);
			/*** 移動することができるなら移動アイコンを描画する ***/
			if(isEnabledMove) {
				if(currentRoom.getRightRoom() != null) rightArrow.paint(g);
				if(currentRoom.getLeftRoom() != null) leftArrow.paint(g);
				if(currentRoom.canMoveBack()) {
					bottomArrow.paint(g);
					isShowBackButton = true;
				}
			}
		}
		/*** 下のメニューを描画 ***/
		g.drawImage(menuImg, 0, getHeight() - menuImg.getHeight());
		/*** 選択状態をハイライトする ***/
		if(itemSelectIndex != -1) {
			g.setColor(255, 255, 0, 200);
			int bold = 10;
			g.setWeight(bold);
			// The yellow frame is 120 square around the 100 square slot: for slot 2 it starts at x
			// 480, y 830.
			g.drawRect((230 + itemSelectIndex * 130) - bold, 940 - 100 - 10, 120, 120);
		}
		/*** アイテムアイコンを描画 ***/
		for(int i = 0; i < haveItems.length; i++) {
			if(haveItems[i] != null) {
				haveItems[i].paintIcon(g, i);
			}
		}
		/*** アイテム詳細を描画 ***/
		if(detailItem != null) {
			g.setColor(0, 0, 0, 120);
			g.fillRect(0, 0, getWidth(), getHeight());
			detailItem.paintDetail(g);
			detailCloseBt.paint(g);
		}
		if(isEnabledTouch) {
			memo.paint(g);
			hint.paint(g);
			// Labels are drawn twice, first in white with weight 10 and then in black with weight
			// 2 on top, which gives an outline; by the bit values the style parser below uses, 18
			// anchors left-top and 36 right-bottom.
			g.setFont(30, 10);
			g.setColor(Color.WHITE);
			g.drawString(hintLabel, hint.getX(), hint.getY(), 18);
			g.drawString("× " + hintCoin, hint.getX() + hint.getWidth(), hint.getY() + hint.getHeight(), 36);
			g.setFont(30, 2);
			g.setColor(Color.BLACK);
			g.drawString(hintLabel, hint.getX(), hint.getY(), 18);
			g.drawString("× " + hintCoin, hint.getX() + hint.getWidth(), hint.getY() + hint.getHeight(), 36);
		}
		/*** メッセージがある場合描画 ***/
		String msg = this.msg;
		if(msg != null) {
			g.setFont(48, 0);
			int h = (int)(g.getFontHeight() + 20);
			// The bar sits just above the menu bar, raised by the rotated arrow's height when the
			// back arrow shows and no detail view covers it.
			int y = getHeight() - menuImg.getHeight() - h;
			if(isShowBackButton && detailItem == null) {
				y -= arrowImg.getWidth();
			}
			g.setColor(255, 255, 255, 180);
			g.fillRect(0, y, getWidth(), h);
			g.setColor(0, 0, 0, 180);
			g.drawLine(0, y, getWidth(), y);
			g.setColor(0, 0, 0);
			g.drawString(msg, getWidth() / 2, h / 2 + y, 9);
		}
		/*** システムメニューの描画 ***/
		if(isShowSystemMenu) {
			// Opening animation: at frame 3 the white veil has alpha 72 and the window is drawn at
			// 3/5 of its size, centered above the bottom 100 pixels; buttons appear only at frame
			// 5.
			int alpha = systemMenuFrame * 120 / SYSTEM_MENU_FRAMES;
			g.setColor(255, 255, 255, alpha);
			g.fillRect(0, 0, getWidth(), getHeight());
			int w = getMain().windowImg.getWidth() * systemMenuFrame / SYSTEM_MENU_FRAMES;
			int h = getMain().windowImg.getHeight() * systemMenuFrame / SYSTEM_MENU_FRAMES;
			g.drawImage(getMain().windowImg, (getWidth() - w) / 2, (getHeight() - 100 - h) / 2, w, h);
			if(systemMenuFrame == SYSTEM_MENU_FRAMES) {
				g.setFont(50, 1);
				for(int i = 0; i < 4; i++) {
					menuBt[i].paint(g);
					// A pressed button draws its label 5 pixels lower and in a darker color.
					if(menuBt[i].isPressed()) {
						g.setColor(40, 10, 0);
						g.drawString(menuLabel[i], getWidth() / 2, menuBt[i].getY() + menuBt[i].getHeight() / 2 + 5, 9);
					} else {
						g.setColor(80, 20, 0);
						g.drawString(menuLabel[i], getWidth() / 2, menuBt[i].getY() + menuBt[i].getHeight() / 2, 9);
					}
				}
				closeBt.paint(g);
			}
		}
		if(isShowMemo) {
			g.setColor(255, 255, 255, 200);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0, 0, 0, 200);
			g.fillRect(getWidth() - 240, 0, 240, getHeight());
			g.fillRect(0, 0, 120, getHeight());
			g.setColor(255, 255, 0, 200);
			// Yellow square behind the current slot button, 10 pixels larger on each side.
			g.fillRect(10, memoSlot * 130 + 40, 100, 100);
			for(int i = 0; i < MEMO_SIZE; i++) {
				slotBt[i].paint(g);
			}
			g.setColor(255, 255, 0, 200);
			g.fillRect(memoBt[memoTool + 1].getX() - 10, memoBt[memoTool + 1].getY() - 10, memoBt[memoTool + 1].getWidth() + 20, memoBt[memoTool + 1].getHeight() + 20);
			for(int i = 0; i < memoBt.length; i++) {
				memoBt[i].paint(g);
			}
			// The memo bitmap is stretched over the area between the two side strips; touch maps
			// back with a fixed factor of 4.
			g.drawImage(memoImgs[memoSlot], 120, 0, getWidth() - 360, getHeight());
			if(memoX != -1 && memoY != -1) {
				g.setWeight(4);
				if(memoTool == 0) {
					g.setColor(255, 0, 255, 255);
					// Cursor box centered on the last point: 16 pixels square for the pen (weight
					// 4) and 80 for the eraser (weight 20), four times the stroke width to match
					// the memo scale.
					g.drawRect((int)(memoX * 4 + 120 - 2 * MEMO_DRAW_WEIGHT), (int)(memoY * 4 - 2 * MEMO_DRAW_WEIGHT), (int)(4 * MEMO_DRAW_WEIGHT), (int)(4 * MEMO_DRAW_WEIGHT));
				}
				if(memoTool == 1) {
					g.setColor(255, 0, 255, 255);
					g.drawRect((int)(memoX * 4 + 120 - 2 * MEMO_ERACE_WEIGHT), (int)(memoY * 4 - 2 * MEMO_ERACE_WEIGHT), (int)(4 * MEMO_ERACE_WEIGHT), (int)(4 * MEMO_ERACE_WEIGHT));
				}
				g.setWeight(0);
			}
		}
		/******** ヒント系の描画 ********/
		if(isShowHint) {
			if(hintPage == HINT_PAGE_TOP) {
				int alpha = systemMenuFrame * 120 / SYSTEM_MENU_FRAMES;
				g.setColor(255, 255, 255, alpha);
				g.fillRect(0, 0, getWidth(), getHeight());
				int w = getMain().windowImg.getWidth() * systemMenuFrame / SYSTEM_MENU_FRAMES;
				int h = getMain().windowImg.getHeight() * systemMenuFrame / SYSTEM_MENU_FRAMES;
				g.drawImage(getMain().windowImg, (getWidth() - w) / 2, (getHeight() - 100 - h) / 2, w, h);
				if(systemMenuFrame == SYSTEM_MENU_FRAMES) {
					g.setColor(40, 10, 0);
					g.setFont(70, 10);
					g.drawString(hintLabel, getWidth() / 2, 80, 17);
					g.setColor(255, 255, 255);
					g.setFont(70, 2);
					g.drawString(hintLabel, getWidth() / 2, 80, 17);
					g.setColor(40, 10, 0);
					g.setFont(50, 1);
					int baseY = 230;
					g.setWeight(5);
					g.drawLine(400, baseY + 10, 1200, baseY + 10);
					g.setFont(50, 1);
					// Coin line: the label at the left, a half-size coin image, and the balance
					// right-aligned at x 1180.
					g.drawString(hintCoinLabel, 420, baseY, 34);
					g.drawImage(hintImg, 1000, baseY - hintImg.getHeight() / 2, hintImg.getWidth() / 2, hintImg.getHeight() / 2);
					g.drawString("× " + hintCoin, 1180, baseY, 36);
					g.setFont(50, 1);
					for(int i = 0; i < hintMenu.length; i++) {
						menuBt[i + 1].paint(g);
						if(menuBt[i + 1].isPressed()) {
							g.setColor(40, 10, 0);
							g.drawString(hintMenu[i], getWidth() / 2, menuBt[i + 1].getY() + menuBt[i + 1].getHeight() / 2 + 5, 9);
						} else {
							g.setColor(80, 20, 0);
							g.drawString(hintMenu[i], getWidth() / 2, menuBt[i + 1].getY() + menuBt[i + 1].getHeight() / 2, 9);
						}
						
					}
					closeBt.paint(g);
				}
			}
			if(hintPage == HINT_PAGE_LIST) {
				int alpha = 120;
				g.setColor(255, 255, 255, alpha);
				g.fillRect(0, 0, getWidth(), getHeight());
				for(int i = 0; i < hintListBt.length; i++) {
					Sprite bt = hintListBt[i];
					if(systemMenuFrame == SYSTEM_MENU_FRAMES) {
						bt.paint(g);
						int addY = 0;
						int cx = bt.getX() + bt.getWidth() / 2;
						int fontSize = 40;
						int space = fontSize;
						// Multi-line titles are centered vertically: with three lines and 40 pixel
						// spacing, the first line sits 40 pixels above the button center.
						int my = bt.getY() + bt.getHeight() / 2 - (hintList[i].length - 1) * space / 2;
						if(bt.isPressed()) {
							g.setColor(40, 10, 0);
							addY = 5;
						} else {
							g.setColor(80, 20, 0);
						}
						g.setFont(fontSize, 2);
						// The title shows when the hint is revealed or bought; the lock, coin icon
						// and price show until it is bought.
						if(hintVisible[i] || getMain().getSp().getBoolean(SP_HINT_UNLOCK + i, false)) {
							for(int j = 0; j < hintList[i].length; j++) {
								g.drawString(hintList[i][j], cx, j * space + my + addY, 9);
							}
						} else {
							g.drawString("???", cx, bt.getY() + bt.getHeight() / 2 + addY, 9);
						}
						if(!getMain().getSp().getBoolean(SP_HINT_UNLOCK + i, false)) {
							g.drawImage(hintLockImg, bt.getX() + 15, bt.getY() + 15 + addY);
							g.drawImage(hintImg, bt.getX() + bt.getWidth() - 90, bt.getY() + 15 + addY, hintImg.getWidth() / 4, hintImg.getHeight() / 4);
							g.setFont(26, 1);
							g.drawString("× " + NEED_HINT_COINS[i], bt.getX() + bt.getWidth() - 20, bt.getY() + 15 + addY, 20);
						}
					} else {
						// While animating, only the plain button image is drawn, grown from its
						// center by frame / 5.
						int w = bt.getWidth() * systemMenuFrame / SYSTEM_MENU_FRAMES;
						int h = bt.getHeight() * systemMenuFrame / SYSTEM_MENU_FRAMES;
						int x = bt.getX() + (bt.getWidth() - w) / 2;
						int y = bt.getY() + (bt.getHeight() - h) / 2;
						g.drawImage(hintBtImg, x, y, w, h);
					}
				}
				hintClose.paint(g);
			}
			if(hintPage == HINT_PAGE_ITEMS) {
				int alpha = 120;
				g.setColor(255, 255, 255, alpha);
				g.fillRect(0, 0, getWidth(), getHeight());
				for(int i = 0; i < hintItemBt.length; i++) {
					Sprite bt = hintItemBt[i];
					if(systemMenuFrame == SYSTEM_MENU_FRAMES) {
						bt.paint(g);
						int addY = 0;
						int cx = bt.getX() + bt.getWidth() / 2;
						int my = bt.getY() + bt.getHeight() - 20;
						if(bt.isPressed()) {
							g.setColor(40, 10, 0);
							addY = 5;
						} else {
							g.setColor(80, 20, 0);
						}
						if(hintItemVisible[i] || getMain().getSp().getBoolean(SP_HINT_ITEM_UNLOCK + i, false)) {
							g.drawImage(hintIcon[i], cx - hintIcon[i].getWidth() / 2, bt.getY() + 20 + addY);
							g.setFont(40, 2);
							g.drawString(hintItem[i], cx, my + addY, 33);
						} else {
							g.setFont(70, 2);
							g.drawString("?", cx, bt.getY() + 20 + addY, 17);
							g.setFont(40, 2);
							g.drawString("???", cx, my + addY, 33);
						}
						if(!getMain().getSp().getBoolean(SP_HINT_ITEM_UNLOCK + i, false)) {
							g.drawImage(hintLockImg, bt.getX() + 15, bt.getY() + 15 + addY);
							g.drawImage(hintImg, bt.getX() + bt.getWidth() - 90, bt.getY() + 15 + addY, hintImg.getWidth() / 4, hintImg.getHeight() / 4);
							g.setFont(26, 1);
							g.drawString("× 1", bt.getX() + bt.getWidth() - 20, bt.getY() + 15 + addY, 20);
						}
					} else {
						int w = bt.getWidth() * systemMenuFrame / SYSTEM_MENU_FRAMES;
						int h = bt.getHeight() * systemMenuFrame / SYSTEM_MENU_FRAMES;
						int x = bt.getX() + (bt.getWidth() - w) / 2;
						int y = bt.getY() + (bt.getHeight() - h) / 2;
						g.drawImage(hintBtImg, x, y, w, h);
					}
				}
				hintClose.paint(g);
			}
			// Both detail pages fade in: text alpha goes from 0 to 255 over the five frames and
			// the white veil from 120 to 205.
			if(hintPage == HINT_PAGE_DETAIL || hintPage == HINT_PAGE_ITEM_DETAIL) {
				int alpha = systemMenuFrame * 255 / SYSTEM_MENU_FRAMES;
				g.setColor(255, 255, 255, 120 + alpha / 3);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setColor(40, 10, 0, alpha);
				g.setFont(80, 10);
				g.drawString(hintTitle, getWidth() / 2, 100, 17);
				g.setColor(255, 255, 255, alpha);
				g.setFont(80, 2);
				g.drawString(hintTitle, getWidth() / 2, 100, 17);
				// Each text takes its style from the entry at the same index, a list of name and
				// value pairs; without one it draws at (0, 0) in black, size 10, weight 1.
				for(int i = 0; i < hintTexts.length; i++) {
					int x = 0;
					int y = 0;
					int size = 10;
					int weight = 1;
					int w = 0;
					int h = 0;
					int gravity = 0;
					int cr = 0;
					int cg = 0;
					int cb = 0;
					String text = hintTexts[i];
					if(i < hintTextStyles.length) {
						for(int j = 0; j < hintTextStyles[i].length; j++) {
							String field = hintTextStyles[i][j][0];
							String val = hintTextStyles[i][j][1];
							// For example 'x:800;y:300;font-size:40;horizontal-align:center' gives
							// x 800, y 300, size 40 and gravity bit 1.
							if("x".equals(field)) x = Integer.parseInt(val);
							if("y".equals(field)) y = Integer.parseInt(val);
							if("font-size".equals(field)) size = Integer.parseInt(val);
							if("font-weight".equals(field)) weight = Integer.parseInt(val);
							if("line-width".equals(field)) w = Integer.parseInt(val);
							if("line-height".equals(field)) h = Integer.parseInt(val);
							if("horizontal-align".equals(field)) {
								if("left".equals(val)) gravity |= 2;
								if("right".equals(val)) gravity |= 4;
								if("center".equals(val)) gravity |= 1;
							}
							if("vertical-align".equals(field)) {
								if("top".equals(val)) gravity |= 0x10;
								if("bottom".equals(val)) gravity |= 0x20;
								if("center".equals(val)) gravity |= 8;
							}
							// Colors are read as a six-digit hex code after one leading character,
							// such as '#FF8000', giving red 255, green 128, blue 0.
							if("font-color".equals(field)) {
								cr = Integer.parseInt(val.substring(1, 3), 16);
								cg = Integer.parseInt(val.substring(3, 5), 16);
								cb = Integer.parseInt(val.substring(5, 7), 16);
							}
						}
					}
					g.setColor(cr, cg, cb, alpha);
					g.setFont(size, weight);
					// Without line-width the text is drawn as one string; with it, the text is
					// laid out in a box of line-width by line-height.
					if(w == 0) {
						g.drawString(text, x, y, gravity);
					} else {
						g.drawText(text, x, y, w, h, gravity);
					}
				}
				if(hintImgs != null) {
					for(int i = 0; i < hintImgs.length; i++) {
						Image img = hintImgs[i];
						int x = 0;
						int y = 0;
						// Images keep their own size unless w, h or scale override it; scale works
						// from the original size, so whichever of w, h and scale comes later in
						// the entry wins.
						int w = img.getWidth();
						int h = img.getHeight();
						int gravity = 0;
						if(hintImgStyles != null && i < hintImgStyles.length) {
							for(int j = 0; j < hintImgStyles[i].length; j++) {
								String field = hintImgStyles[i][j][0];
								String val = hintImgStyles[i][j][1];
								if("x".equals(field)) x = Integer.parseInt(val);
								if("y".equals(field)) y = Integer.parseInt(val);
								if("w".equals(field)) w = Integer.parseInt(val);
								if("h".equals(field)) h = Integer.parseInt(val);
								if("scale".equals(field)) {
									float scale = Float.parseFloat(val);
									w = (int)(img.getWidth() * scale);
									h = (int)(img.getHeight() * scale);
								}
								if("horizontal-align".equals(field)) {
									if("left".equals(val)) gravity |= 2;
									if("right".equals(val)) gravity |= 4;
									if("center".equals(val)) gravity |= 1;
								}
								if("vertical-align".equals(field)) {
									if("top".equals(val)) gravity |= 0x10;
									if("bottom".equals(val)) gravity |= 0x20;
									if("center".equals(val)) gravity |= 8;
								}
							}
						}
						// Alignment moves the top-left corner: right subtracts the full width,
						// center half of it. An image 200 wide at x 800 with center alignment is
						// drawn from x 700.
						if((gravity & 4) != 0) x = x - w;
						if((gravity & 1) != 0) x = x - w / 2;
						if((gravity & 0x20) != 0) y = y - h;
						if((gravity & 8) != 0) y = y - h / 2;
						// The fade alpha is set only for this draw and restored to opaque right
						// after.
						img.setAlpha(alpha);
						g.drawImage(img, x, y, w, h);
						img.setAlpha(255);
					}
				}
				if(hintShapes != null) {
					for(int i = 0; i < hintShapes.length; i++) {
						String type = null;
						int x = 0;
						int y = 0;
						int w = 0;
						int h = 0;
						int cr = 0;
						int cg = 0;
						int cb = 0;
						float weight = 1;
						boolean isFill = false;
						for(int j = 0; j < hintShapes[i].length; j++) {
							String field = hintShapes[i][j][0];
							String val = hintShapes[i][j][1];
							if("type".equals(field)) type = val;
							if("x".equals(field)) x = Integer.parseInt(val);
							if("y".equals(field)) y = Integer.parseInt(val);
							if("width".equals(field)) w = Integer.parseInt(val);
							if("height".equals(field)) h = Integer.parseInt(val);
							if("weight".equals(field)) weight = Float.parseFloat(val);
							if("color".equals(field)) {
								cr = Integer.parseInt(val.substring(1, 3), 16);
								cg = Integer.parseInt(val.substring(3, 5), 16);
								cb = Integer.parseInt(val.substring(5, 7), 16);
							}
							if("fill".equals(field)) isFill = Boolean.parseBoolean(val);
						}
						g.setColor(cr, cg, cb, alpha);
						// Shape types: a line from (x, y) to (x + width, y + height) with the
						// given weight, a rectangle, and a circle with radius half the width; any
						// other type only sets the color.
						if("line".equals(type)) {
							g.drawLine(x, y, x + w, y + h, weight);
						}
						if("rect".equals(type)) {
							if(isFill) {
								g.fillRect(x, y, w, h);
							} else {
								g.drawRect(x, y, w, h);
							}
						}
						if("circle".equals(type)) {
							if(isFill) {
								g.fillCircle(x, y, w / 2);
							} else {
								g.drawCircle(x, y, w / 2);
							}
						}
					}
				}
				hintClose.paint(g);
			}
			
		}
		// The coin dialog is drawn last, over every other layer, under a black veil that rises to
		// alpha 120.
		if(isShowUseHintCoin) {
			int alpha = useHintCoinFrame * 120 / SYSTEM_MENU_FRAMES;
			g.setColor(0, 0, 0, alpha);
			g.fillRect(0, 0, getWidth(), getHeight());
			int w = getMain().windowImg.getWidth() * useHintCoinFrame / SYSTEM_MENU_FRAMES;
			int h = getMain().windowImg.getHeight() * useHintCoinFrame / SYSTEM_MENU_FRAMES;
			g.drawImage(getMain().windowImg, (getWidth() - w) / 2, (getHeight() - 100 - h) / 2, w, h);
			if(useHintCoinFrame == SYSTEM_MENU_FRAMES) {
				// The item icon, when given, goes left of the title.
				if(useHintCoinIcon != null) g.drawImage(useHintCoinIcon, 400, 100);
				g.setColor(40, 10, 0);
				g.setFont(80, 10);
				g.drawString(useHintCoinMsg[0], getWidth() / 2, 100, 17);
				g.setColor(255, 255, 255);
				g.setFont(80, 2);
				g.drawString(useHintCoinMsg[0], getWidth() / 2, 100, 17);
				
				g.setColor(0, 0, 0);
				g.setFont(50, 1);
				// The question is wrapped in a box 80 pixels narrower than the window width.
				g.drawText(useHintCoinMsg[1], 400, 240, w - 80, 80, 18);
				
				g.setColor(40, 10, 0);
				g.setFont(50, 1);
				int baseY = 500;
				g.setWeight(5);
				g.drawLine(400, baseY + 10, 1200, baseY + 10);
				g.setFont(50, 1);
				g.drawString(hintCoinLabel, 420, baseY, 34);
				g.drawImage(hintImg, 1000, baseY - hintImg.getHeight() / 2, hintImg.getWidth() / 2, hintImg.getHeight() / 2);
				g.drawString("× " + hintCoin, 1180, baseY, 36);
				g.setFont(50, 1);
				for(int i = 0; i < useHintCoinBt.length; i++) {
					useHintCoinBt[i].paint(g);
					if(useHintCoinBt[i].isPressed()) {
						g.setColor(40, 10, 0);
						g.drawString(useHintBt[i], useHintCoinBt[i].getX() + useHintCoinBt[i].getWidth() / 2, useHintCoinBt[i].getY() + useHintCoinBt[i].getHeight() / 2 + 5, 9);
					} else {
						g.setColor(80, 20, 0);
						g.drawString(useHintBt[i], useHintCoinBt[i].getX() + useHintCoinBt[i].getWidth() / 2, useHintCoinBt[i].getY() + useHintCoinBt[i].getHeight() / 2, 9);
					}
				}
				closeBt.paint(g);
			}
		}
	}
	/*** 部屋用メソッド ***/
	/** フラグ */
	public boolean getFlg(int idx) {
		// idx must lie within the array size from Const, or the array access throws.
		return flgs[idx];
	}
	public void setFlg(int idx, boolean flg) {
		flgs[idx] = flg;
	}
	/** コード */
	public String getCode(int idx) {
		return codes[idx];
	}
	public void setCode(int idx, String code) {
		codes[idx] = code;
	}
	/** 変数 */
	public int getVal(int idx) {
		return vals[idx];
	}
	/**
	 * A stored 0 counts as unset: with vals[3] == 0, getVal(3, 7) returns 7, so this overload
	 * cannot tell 0 from never set.
	 */
	public int getVal(int idx, int defVal) {
		return vals[idx] != 0 ? vals[idx] : defVal;
	}
	public void setVal(int idx, int val) {
		vals[idx] = val;
	}
	
	/*** アイテムや部屋用メソッド ***/
	/* アイテム選択解除 */
	public void cancelSelect() {
		// -1 means no slot is selected; paint and the detail button both read this index.
		itemSelectIndex = -1;
	}
	/* アイテム一覧を取得 */
	public Collection<Item> getItems() {
		// Returns the map's values view, so it covers every item registered in create.
		return items.values();
	}
	/* アイテムを持っているかを判定 */
	public boolean haveItem(Class<? extends Item> _class) {
		// Matches the exact class, not subclasses, across all nine slots.
		for(int i = 0; i < haveItems.length; i++) {
			if(haveItems[i] != null && haveItems[i].getClass().equals(_class)) return true;
		}
		return false;
	}
	/* アイテムを選択しているかを判定 */
	public boolean isSelectItem(Class<? extends Item> _class) {
		// False when nothing is selected or the selected slot is empty; otherwise compares the
		// exact class.
		return itemSelectIndex == -1 || haveItems[itemSelectIndex] == null ? false : _class.equals(haveItems[itemSelectIndex].getClass());
	}
	/* 音を鳴らす */
	public void playSe(int res) {
		getMain().playSe(res);
	}
	/* アイテムを取得 */
	public Item getItem(Class<? extends Item> _class) {
		return items.get(_class);
	}
	/* アイテムを自動で取る */
	public void takeItem(Class<? extends Item> _class) {
		// Each item always goes to the slot its getNum returns, replacing whatever is there; then
		// its detail view opens, its name shows and the pickup sound plays. The class must have
		// been registered in create.
		Item item = items.get(_class);
		haveItems[item.getNum()] = item;
		/* 詳細を表示 */
		showDetail(item);
		/* メッセージを表示 */
		showMsg(item.getName());
		/* SEを鳴らす */
		playSe(R.raw.get);
	}
	/**
	 * Empties the item's fixed slot only if that slot holds this class; only when it was the
	 * selected slot is the selection cleared and the item marked with FLG_USE.
	 */
	public void useItem(Class<? extends Item> _class) {
		Item item = items.get(_class);
		int num = item.getNum();
		if(haveItems[num].getClass().equals(_class)) {
			haveItems[num] = null;
			if(itemSelectIndex == num) {
				itemSelectIndex = -1;
				item.setFlg(Item.FLG_USE);
			}
		}
	}
	/**
	 * Class of the room left by the last switch; null before the first one.
	 */
	public Class<? extends Room> getOldRoomClass() {
		return oldRoomClass;
	}
	/* 部屋を一つ戻る */
	public void backRoom() {
		// oldRoom is used as a stack with the newest room at index 0; this pops it and queues that
		// room, and isBackRoom keeps doChangeRoom from pushing again. The stack must not be empty.
		isBackRoom = true;
		Class<? extends Room> _class = oldRoom.get(0);
		oldRoom.remove(0);
		try {
			nextRoom = _class.newInstance();
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		}
	}
	/* 部屋を変更する */
	public void changeRoom(Class<? extends Room> _class) {
		// Only queues the room; the switch happens on the next mainLoop tick. If the class cannot
		// be instantiated, nextRoom keeps its earlier value.
		isBackRoom = false;
		try {
			nextRoom = _class.newInstance();
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		}
	}
	/* 部屋変更実行 */
	private void doChangeRoom() {
		// Applies a queued switch: re-enables input, blocks touches for this tick, tears down the
		// old room, then creates and loads the new one before updating the back stack. A forward
		// move into a room that can go back pushes the old room at index 0; a room without a way
		// back clears the stack. Going from A to B (B can go back) gives [A]; backing to A, if A
		// cannot go back, gives [].
		setEnabledAll(true);
		isSkipTouch = true;
		if(currentRoom != null) {
			currentRoom.unload();
			currentRoom.destroy();
			oldRoomClass = currentRoom.getClass();
		}
		nextRoom.create(getMain(), this);
		nextRoom.load();
		if(isBackRoom) {
			if(!nextRoom.canMoveBack()) oldRoom.clear();
		} else {
			if(nextRoom.canMoveBack()) {
				oldRoom.add(0, currentRoom.getClass());
			} else {
				oldRoom.clear();
			}
		}
		currentRoom = nextRoom;
		nextRoom = null;
	}
	/* 部屋を移動可能状態か */
	public boolean isEnabledMove() {
		return isEnabledMove;
	}
	/* 部屋を移動可能状態にする */
	public void setEnabledMove(boolean isEnabledMove) {
		this.isEnabledMove = isEnabledMove;
	}
	/* 部屋内をタッチ可能状態か */
	public boolean isEnabledTouch() {
		return isEnabledTouch;
	}
	/* 部屋内をタッチ可能状態にする */
	public void setEnabledTouch(boolean isEnabledTouch) {
		this.isEnabledTouch = isEnabledTouch;
	}
	/* 全ての操作状態を変更する */
	public void setEnabledAll(boolean isEnabled) {
		// Sets both switches at once; doChangeRoom and loadDatas use it to re-enable input.
		setEnabledMove(isEnabled);
		setEnabledTouch(isEnabled);
	}
	
	/**
	 * Reveals a hint on the list; opening it still costs coins unless it is already unlocked.
	 */
	public void setHintVisible(int idx, boolean isVisible) {
		hintVisible[idx] = isVisible;
	}
	public void setHintItemVisible(int idx, boolean isVisible) {
		hintItemVisible[idx] = isVisible;
	}
	/*** メッセージ表示 ***/
	public void showMsg(int textRes) {
		showMsg(getMain().getString(textRes));
	}
	/**
	 * Replaces any current message; null hides the bar.
	 */
	public void showMsg(String msg) {
		this.msg = msg;
	}
	/*** 詳細アイテムを表示 ***/
	public void showDetail(Item item) {
		// Replaces the detail item without closing an earlier one; the item loads its detail
		// resources before opening.
		detailItem = item;
		detailItem.loadDetail();
		detailItem.openDetail();
	}
	/**
	 * Reads a PNG from the app's private files directory, or returns null when the file does not
	 * exist.
	 */
	private Bitmap loadImageOnFile(String fileName) {
		// アプリ内ファイルの絶対パス
		String pathName = getMain().getFilesDir() + "/" + fileName;
	    // 既に存在するか
	    File file = new File(pathName);
	    if(!file.exists()) return null;
	    // キャッシュファイル読み込み
	    return BitmapFactory.decodeFile(pathName);
	}
	/**
	 * Writes the image's bytes to the private files directory, overwriting an earlier file; a
	 * failed open or write ends the method without reporting.
	 */
	private void saveImageOnFile(Image img, String fileName) {
		byte[] bytes = img.getBytes();
		// アプリ内ファイルの絶対パス
		String pathName = getMain().getFilesDir() + "/" + fileName;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(pathName);
			fos.write(bytes);
			fos.flush();
		} catch (FileNotFoundException e) {
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
				}
			}
			return;
		} catch (IOException e) {
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
				}
			}
			return;
		} finally {
			try {
				if(fos != null) fos.close();
			} catch (IOException e) {
			}
		}
	}
	private void deleteCacheFile(String fileName) {
		// アプリ内ファイルの絶対パス
		String pathName = getMain().getFilesDir() + "/" + fileName;
	    // 既に存在するか
	    File file = new File(pathName);
	    if(file.exists()) file.delete();
	}
	/*** ヒントのメニュー ***/
	private String hintLabel;
	/**
	 * Hint strings read in create, plus the parsed content of the current detail page; each style
	 * array holds, per entry, a list of [name, value] pairs.
	 */
	private String[] hintMenu;
	private String[] hintItem;
	private String hintCoinLabel;
	private String[][] hintList;
	private String hintTitle;
	private String[] hintTexts;
	private String[][][] hintTextStyles;
	private Image[] hintImgs;
	private String[][][] hintImgStyles;
	private String[][][] hintShapes;
	/**
	 * Opens the confirm dialog and restarts its animation; touch or backPressed closes it and
	 * calls the listener once.
	 */
	private void showUseHintCoin(String title, int coin, Image icon, ResultListener listener) {
		isShowUseHintCoin = true;
		useHintCoinMsg[0] = title;
		useHintCoinMsg[1] = getMain().getString(R.string.msg_ask_use_coin, coin);
		useHintCoinIcon = icon;
		useHintListener = listener;
		useHintBt[0] = getMain().getString(R.string.yes);
		useHintBt[1] = getMain().getString(R.string.no);
		useHintCoinFrame = 0;
	}
	/**
	 * Loads a hint's content and switches to its detail page, animating from frame 0.
	 */
	private void showHint(int idx) {
		hintIndex = idx;
		readHintDetail(idx);
		hintPage = HINT_PAGE_DETAIL;
		systemMenuFrame = 0;
	}
	private void showHintItem(int idx) {
		hintIndex = idx;
		readHintItemDetail(idx);
		hintPage = HINT_PAGE_ITEM_DETAIL;
		systemMenuFrame = 0;
	}
	/**
	 * Builds detail content from resources named after the index: the hint_text and
	 * hint_text_style arrays must exist, while hint_img, hint_img_style and hint_shape are
	 * optional, since getIdentifier returns 0 when a name is missing. Style strings split on ';'
	 * into entries and each entry on ':' into name and value, so every entry needs a colon.
	 */
	private void readHintDetail(int idx) {
		// The title joins the list label's lines with no separator.
		hintTitle = Util.join(hintList[idx], "");
		/*** テキストスタイル設定 ***/
		int resId = getMain().getResources().getIdentifier("hint_text" + idx, "array", getMain().getPackageName());
		hintTexts = getMain().getResources().getStringArray(resId);
		resId = getMain().getResources().getIdentifier("hint_text_style" + idx, "array", getMain().getPackageName());
		String[] val = getMain().getResources().getStringArray(resId);
		hintTextStyles = new String[val.length][][];
		for(int i = 0; i < hintTextStyles.length; i++) {
			String[] line = val[i].split(";");
			hintTextStyles[i] = new String[line.length][2];
			for(int j = 0; j < line.length; j++) {
				String[] params = line[j].split(":");
				hintTextStyles[i][j][0] = params[0];
				hintTextStyles[i][j][1] = params[1];
			}
		}
		/*** 画像を読み込み設定 ***/
		resId = getMain().getResources().getIdentifier("hint_img" + idx, "array", getMain().getPackageName());
		if(resId != 0) {
			val = getMain().getResources().getStringArray(resId);
			if(val != null) {
				hintImgs = new Image[val.length];
				for(int i = 0; i < hintImgs.length; i++) {
					// Each image entry is a drawable name resolved at run time.
					resId = getMain().getResources().getIdentifier(val[i], "drawable", getMain().getPackageName());
					hintImgs[i] = Image.createImage(getMain(), resId, getMain().getScale());
				}
			}
		}
		/*** 画像スタイル設定 ***/
		resId = getMain().getResources().getIdentifier("hint_img_style" + idx, "array", getMain().getPackageName());
		if(resId != 0) {
			val = getMain().getResources().getStringArray(resId);
			if(val != null) {
				hintImgStyles = new String[val.length][][];
				for(int i = 0; i < hintImgStyles.length; i++) {
					String[] line = val[i].split(";");
					hintImgStyles[i] = new String[line.length][2];
					for(int j = 0; j < line.length; j++) {
						String[] params = line[j].split(":");
						hintImgStyles[i][j][0] = params[0];
						hintImgStyles[i][j][1] = params[1];
					}
				}
			}
		}
		/*** 図形スタイル設定 ***/
		resId = getMain().getResources().getIdentifier("hint_shape" + idx, "array", getMain().getPackageName());
		if(resId != 0) {
			val = getMain().getResources().getStringArray(resId);
			if(val != null) {
				hintShapes = new String[val.length][][];
				for(int i = 0; i < hintShapes.length; i++) {
					String[] line = val[i].split(";");
					hintShapes[i] = new String[line.length][2];
					for(int j = 0; j < line.length; j++) {
						String[] params = line[j].split(":");
						hintShapes[i][j][0] = params[0];
						hintShapes[i][j][1] = params[1];
					}
				}
			}
		}
	}
	/**
	 * Same format as readHintDetail with hint_item_ names, but here the image and image style
	 * arrays must exist; only the shape array is optional.
	 */
	private void readHintItemDetail(int idx) {
		hintTitle = hintItem[idx];
		/*** テキストスタイル設定 ***/
		int resId = getMain().getResources().getIdentifier("hint_item_text" + idx, "array", getMain().getPackageName());
		hintTexts = getMain().getResources().getStringArray(resId);
		resId = getMain().getResources().getIdentifier("hint_item_text_style" + idx, "array", getMain().getPackageName());
		String[] val = getMain().getResources().getStringArray(resId);
		hintTextStyles = new String[val.length][][];
		for(int i = 0; i < hintTextStyles.length; i++) {
			String[] line = val[i].split(";");
			hintTextStyles[i] = new String[line.length][2];
			for(int j = 0; j < line.length; j++) {
				String[] params = line[j].split(":");
				hintTextStyles[i][j][0] = params[0];
				hintTextStyles[i][j][1] = params[1];
			}
		}
		/*** 画像を読み込み設定 ***/
		resId = getMain().getResources().getIdentifier("hint_item_img" + idx, "array", getMain().getPackageName());
		val = getMain().getResources().getStringArray(resId);
		hintImgs = new Image[val.length];
		for(int i = 0; i < hintImgs.length; i++) {
			resId = getMain().getResources().getIdentifier(val[i], "drawable", getMain().getPackageName());
			hintImgs[i] = Image.createImage(getMain(), resId, getMain().getScale());
		}
		/*** 画像スタイル設定 ***/
		resId = getMain().getResources().getIdentifier("hint_item_img_style" + idx, "array", getMain().getPackageName());
		val = getMain().getResources().getStringArray(resId);
		hintImgStyles = new String[val.length][][];
		for(int i = 0; i < hintImgStyles.length; i++) {
			String[] line = val[i].split(";");
			hintImgStyles[i] = new String[line.length][2];
			for(int j = 0; j < line.length; j++) {
				String[] params = line[j].split(":");
				hintImgStyles[i][j][0] = params[0];
				hintImgStyles[i][j][1] = params[1];
			}
		}
		/*** 図形スタイル設定 ***/
		resId = getMain().getResources().getIdentifier("hint_item_shape" + idx, "array", getMain().getPackageName());
		if(resId != 0) {
			val = getMain().getResources().getStringArray(resId);
			if(val != null) {
				hintShapes = new String[val.length][][];
				for(int i = 0; i < hintShapes.length; i++) {
					String[] line = val[i].split(";");
					hintShapes[i] = new String[line.length][2];
					for(int j = 0; j < line.length; j++) {
						String[] params = line[j].split(":");
						hintShapes[i][j][0] = params[0];
						hintShapes[i][j][1] = params[1];
					}
				}
			}
		}
	}
	/** データを保存する **/
	public void saveDatas(SharedPreferences.Editor ed, String fileName) {
		// Memo images are written to files named from fileName and the slot, for example
		// "memo0.png" to "memo2.png" with the default name. Everything else goes into the given
		// preferences editor and is committed at the end.
		for(int i = 0; i < memoImgs.length; i++) {
			saveImageOnFile(memoImgs[i], fileName + i + ".png");
		}
		// The 'save' key marks that a saved game exists.
		ed.putBoolean("save", true);
		ed.putLong("score_time", getMain().time);
		ed.putInt("score_touch", getMain().touch);
		for(Iterator<Class<? extends Item>> it = items.keySet().iterator(); it.hasNext();) {
			Item item = items.get(it.next());
			item.saveData(ed);
		}
		for(int i = 0; i < flgs.length; i++) ed.putBoolean("flg_" + i, flgs[i]);
		for(int i = 0; i < codes.length; i++) ed.putString("code_" + i, codes[i]);
		for(int i = 0; i < vals.length; i++) ed.putInt("val_" + i, vals[i]);
		for(int i = 0; i < haveItems.length; i++) {
			// An empty slot is stored as the string 'null', which loadDatas reads as no item.
			if(haveItems[i] == null) ed.putString("have_" + i, "null");
			else ed.putString("have_" + i, haveItems[i].getClass().getName());
		}
		ed.putInt("oldRoomSize", oldRoom.size());
		for(int i = 0; i < oldRoom.size(); i++) ed.putString("oldRoom_" + i, oldRoom.get(i).getName());
		// Needs a current room, so saving works only after the first room switch has run.
		ed.putString("currentRoom", currentRoom.getClass().getName());
		
		ed.putBoolean("isShowMemo", isShowMemo);
		ed.putInt("memoSlot", memoSlot);

		ed.putBoolean("isShowHint", isShowHint);
		ed.putInt("hintPage", hintPage);
		ed.putInt("hintIndex", hintIndex);
		for(int i = 0; i < hintVisible.length; i++) {
			ed.putBoolean("hint_visible_" + i, hintVisible[i]);
		}
		for(int i = 0; i < hintItemVisible.length; i++) {
			ed.putBoolean("hint_item_visible_" + i, hintItemVisible[i]);
		}
		// One commit writes every key put above.
		ed.commit();
	}
	/** データをロードする **/
	public void loadDatas(SharedPreferences sp, String fileName) {
		// Restores what saveDatas wrote under the same file name. Each memo page is cleared before
		// the saved PNG is drawn on it, so a missing file leaves that page blank.
		for(int i = 0; i < memoImgs.length; i++) {
			memoImgs[i].clearAll();
			Bitmap bmp = loadImageOnFile(fileName + i + ".png");
			if(bmp != null) {
				memoImgs[i].getCanvas().drawBitmap(bmp, 0, 0, null);
				bmp.recycle();
			}
		}
		getMain().time = sp.getLong("score_time", 0);
		getMain().touch = sp.getInt("score_touch", 0);
		for(Iterator<Class<? extends Item>> it = items.keySet().iterator(); it.hasNext();) {
			Item item = items.get(it.next());
			item.loadData(sp);
		}
		for(int i = 0; i < flgs.length; i++) flgs[i] = sp.getBoolean("flg_" + i, false);
		for(int i = 0; i < codes.length; i++) codes[i] = sp.getString("code_" + i, null);
		for(int i = 0; i < vals.length; i++) vals[i] = sp.getInt("val_" + i, 0);
		// Slots are emptied first; each saved class name then goes to its item's getNum slot, not
		// to the saved index.
		for(int i = 0; i < haveItems.length; i++) haveItems[i] = null;
		/*** 読み込み ***/
		for(int i = 0; i < haveItems.length; i++) {
			String name = sp.getString("have_" + i, "null");
			if(!"null".equals(name)) {
				try {
					Class<?> cls = Class.forName(name);
					Item item = getItem(cls.asSubclass(Item.class));
					haveItems[item.getNum()] = item;
				} catch (ClassNotFoundException e) {
				}
			}
		}
		// Rooms are appended in saved order, so index 0 stays the newest entry.
		int size = sp.getInt("oldRoomSize", 0);
		for(int i = 0; i < size; i++) {
			String name = sp.getString("oldRoom_" + i, null);
			if(name != null) {
				try {
					Class<?> cls = Class.forName(name);
					oldRoom.add(cls.asSubclass(Room.class));
				} catch (ClassNotFoundException e) {
				}
			}
		}
		String name = sp.getString("currentRoom", null);
		try {
			// The room is built directly rather than queued, and touches are skipped for one tick
			// as after a normal switch.
			setEnabledAll(true);
			isSkipTouch = true;
			try {
				currentRoom = (Room)Class.forName(name).newInstance();
				currentRoom.create(getMain(), this);
			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			}
			currentRoom.load();
		} catch (ClassNotFoundException e) {
		}
		isShowMemo = sp.getBoolean("isShowMemo", false);
		memoSlot = sp.getInt("memoSlot", 0);
		isShowHint = sp.getBoolean("isShowHint", false);
		hintPage = sp.getInt("hintPage", 0);
		hintIndex = sp.getInt("hintIndex", 0);
		// Parsed hint content is not saved, so an open detail page rereads its resources from the
		// saved index.
		if(hintPage == HINT_PAGE_DETAIL) readHintDetail(hintIndex);
		if(hintPage == HINT_PAGE_ITEM_DETAIL) readHintItemDetail(hintIndex);
		for(int i = 0; i < hintVisible.length; i++) {
			hintVisible[i] = sp.getBoolean("hint_visible_" + i, false);
		}
		for(int i = 0; i < hintItemVisible.length; i++) {
			hintItemVisible[i] = sp.getBoolean("hint_item_visible_" + i, false);
		}
	}
}
