package com.tortevex.escape.catcafe.sp.room;

import com.tortevex.escape.catcafe.sp.Const;
import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.Drawable;
import com.tortevex.escape.catcafe.sp.event.HitArea;
import com.tortevex.escape.catcafe.sp.item.Item;
import com.tortevex.escape.catcafe.sp.scene.Game;

import java.util.ArrayList;

/**
 * 部屋の抽象クラス。
 */
public abstract class Room implements Const {
	/**
	 * main and game are null until create. Every helper that goes through getMain or getGame needs
	 * create to have run first.
	 */
	private Main main;
	private Game game;
	/** 左右に移動可能な部屋 */
	private Class<? extends Room> rightRoom, leftRoom;
	/** 戻って移動できる部屋ならtrue */
	private boolean canMoveBack;
	/** イベント用領域 */
	private ArrayList<HitArea> eventAreas = new ArrayList<HitArea>();
	/** 背景画像のIDと反転属性 */
	private int bgImgResId, bgFlipMode = 0;
	/** 背景画像 */
	private Image bg;
	/** 部屋で読み込んだ画像。読み込むたびに追加され、unloadのタイミングで開放する */
	private ArrayList<Image> imgs = new ArrayList<Image>();
	
	/**
	 * コンストラクター。
	 * 
	 * @param rightRoom 左右に移動可能な部屋
	 * @param leftRoom　左右に移動可能な部屋
	 * @param canMoveBack 戻って移動できる部屋ならtrue
	 */
	public Room(Class<? extends Room> rightRoom, Class<? extends Room> leftRoom, boolean canMoveBack, int bgImgResId) {
		super();
		this.rightRoom = rightRoom;
		this.leftRoom = leftRoom;
		this.canMoveBack = canMoveBack;
		this.bgImgResId = bgImgResId;
	}

	/**
	 * コンストラクター。左右に移動可能な部屋は無し。
	 * 
	 * @param canMoveBack 戻って移動できる部屋ならtrue
	 * @param bgImgResId 背景画像のID
	 */
	public Room(boolean canMoveBack, int bgImgResId) {
		this(null, null, canMoveBack, bgImgResId);
	}

	/**
	 * コンストラクタ。
	 * 
	 * @param canMoveBack 戻って移動できる部屋ならtrue
	 * @param bgImgResId 画像のID
	 * @param bgFlipMode 反転属性
	 */
	public Room(boolean canMoveBack, int bgImgResId, int bgFlipMode) {
		this(null, null, canMoveBack, bgImgResId, bgFlipMode);
	}

	/**
	 * コンストラクタ。
	 * 
	 * @param rightRoom 左右に移動可能な部屋
	 * @param leftRoom 左右に移動可能な部屋
	 * @param canMoveBack 戻って移動できる部屋ならtrue
	 * @param bgImgResId バックグランドイメージリソース
	 * @param bgFlipMode 反転属性
	 */
	public Room(Class<? extends Room> rightRoom, Class<? extends Room> leftRoom, boolean canMoveBack, int bgImgResId, int bgFlipMode) {
		// bgFlipMode 0 means no flip. The shorter constructors leave it at 0.
		this(rightRoom, leftRoom, canMoveBack, bgImgResId);
		this.bgFlipMode = bgFlipMode;
	}

	public Class<? extends Room> getRightRoom() {
		return rightRoom;
	}

	public Class<? extends Room> getLeftRoom() {
		return leftRoom;
	}
	
	public boolean canMoveBack() {
		return canMoveBack;
	}

	/**
	 * ゲームのフラグを取得。
	 * 
	 * @param index
	 * @return
	 */
	public boolean getFlg(int index) {
		return getGame().getFlg(index);
	}
	
	/**
	 * ゲーム画面の横幅を取得。
	 * 
	 * @return
	 */
	public int getGameWidth() {
		return getGame().getWidth();
	}

	/**
	 * ゲーム画面の縦幅を取得。
	 * 
	 * @return
	 */
	public int getGameHeight() {
		return getGame().getMainHeight();
	}
	
	/**
	 * ゲームのフラグを設定。
	 * 
	 * @param index
	 * @param flg
	 */
	public void setFlg(int index, boolean flg) {
		getGame().setFlg(index, flg);
	}
	
	/**
	 * 文字入力された記号コードを取得。
	 * 
	 * @param index
	 * @return
	 */
	public String getCode(int index) {
		return getGame().getCode(index);
	}
	
	/**
	 * 記号コードを設定。
	 * 
	 * @param index
	 * @param code
	 */
	public void setCode(int index, String code) {
		getGame().setCode(index, code);
	}
	
	/**
	 * 数値の取得。
	 * 
	 * @param index
	 * @return
	 */
	public int getVal(int index) {
		return getGame().getVal(index);
	}
	
	/**
	 * 数値を取得。
	 * 指定したインデックスの値が無い場合、指定したデフォルト値を返す
	 * 
	 * @param index
	 * @param defaultVal
	 * @return
	 */
	public int getVal(int index, int defaultVal) {
		return getGame().getVal(index, defaultVal);
	}
	
	/**
	 * 数値の設定。
	 * 
	 * @param index
	 * @param val
	 */
	public void setVal(int index, int val) {
		getGame().setVal(index, val);
	}

	/**
	 * アイテムを使用済みにし、カーソルを未選択にします。
	 * 
	 * @param itemClass
	 */
	public void useItem(Class<? extends Item> itemClass) {
		getGame().useItem(itemClass);
	}

	/**
	 * アイテムの取得。
	 * 
	 * @param itemClass
	 * @return
	 */
	public Item getItem(Class<? extends Item> itemClass) {
		return getGame().getItem(itemClass);
	}

	/**
	 * アイテムの取得処理。
	 * アイテムリストへの追加とカーソルの選択を行う。
	 * 
	 * @param itemClass
	 */
	public void takeItem(Class<? extends Item> itemClass) {
		getGame().takeItem(itemClass);
	}
	
	/**
	 * 部屋でSEを鳴らす。
	 */
	public void playSe(int seResId) {
		getMain().playSe(seResId);
	}

	/**
	 * 画像の生成。
	 * 
	 * @param resId
	 * @return
	 */
	public Image createImage(int resId) {
		// Only images made here are tracked in imgs and closed by unload. Images made any other
		// way are not released by this class.
		Image img = Image.createImage(getMain(), resId, getMain().getScale());
		imgs.add(img);
		return img;
	}
	
	/**
	 * メインを取得する。
	 * 
	 * @return
	 */
	public Main getMain() {
		return main;
	}

	/**
	 * 部屋の生成。
	 * 
	 * @param main
	 * @param game
	 */
	public void create(Main main, Game game) {
		this.main = main;
		this.game = game;
		
	}
	
	/**
	 * 部屋の廃棄。
	 */
	public void destroy() {
	}

	/**
	 * 戻る。
	 */
	public void backRoom() {
		game.backRoom();
	}

	/**
	 * 部屋の移動。
	 * 
	 * @param roomClass
	 */
	public void changeRoom(Class<? extends Room> roomClass) {
		game.changeRoom(roomClass);
	}
	
	/**
	 * 部屋の情報を保持しているゲームを取得する。
	 * 
	 * @return
	 */
	public Game getGame() {
		return game;
	}

	/**
	 * イベントを取得。
	 * 
	 * @param index
	 * @return
	 */
	public HitArea getEvent(int index) {
		// A bad index throws from ArrayList. The index follows the order events were added in
		// create.
		return eventAreas.get(index);
	}

	/**
	 * イベントを追加。
	 * 
	 * @param hitArea
	 */
	public void addEvent(HitArea hitArea) {
		eventAreas.add(hitArea);
	}

	/**
	 * イベントを削除。
	 * 
	 * @param hitArea
	 */
	public void removeEvent(HitArea hitArea) {
		eventAreas.remove(hitArea);
	}

	/**
	 * 背景画像とイベントのリソースを読み込む。
	 */
	public void load() {
		// A resource id of 0 means no background. paint then skips drawing because bg stays null.
		if (bgImgResId != 0) {
			bg = createImage(bgImgResId);
		}
		
		for (int i = 0; i < eventAreas.size(); i++) {
			eventAreas.get(i).load();
		}
	}
	
	/**
	 * 部屋のリソース開放。
	 */
	public void unload() {
		// 画像の開放
		for (int i = 0; i < imgs.size(); i++) {
			imgs.get(i).close();
		}
		imgs.clear();
		
		// イベントのリソース解放
		for (int i = 0; i < eventAreas.size(); i++) {
			eventAreas.get(i).unload();
		}
	}
	
	/**
	 * 部屋で展開している画像を開放。
	 * createImageで生成した画像のみ可能。
	 * 
	 * @param img
	 */
	public void destroyImage(Image img) {
		// The image is removed from the list before closing, so unload will not close it a second
		// time.
		imgs.remove(img);
		img.close();
	}

	public void mainLoop() {
		
	}

	public void touch(TouchEvent event) {
		// アイテムの確認
		if (event.isPressed()) {
			// Items placed in the room take priority. The first hit item ends the touch and event
			// areas are not checked.
			for (Item item : getGame().getItems()) {
				if (item.isHitPut(event, this)) {
					// This calls the overload takeItem(Item), the per-room hook that is empty
					// here. It does not call takeItem(Class).
					takeItem(item);
					return;
				}
			}

			// Areas are tried in the order they were added, and checking stops at the first one
			// whose isHit returns true.
			for (int i = 0; i < eventAreas.size(); i++) {
				if (eventAreas.get(i).isHit(event)) {
					break;
				}
			}
		}
	}
	
	public void paintBgBack(Graphics g) {
		
	}


	public void paint(Graphics g) {
		if (bg != null) {
			// The flip is set only around the background and reset to 0 afterwards, so event areas
			// are drawn unflipped.
			if (bgFlipMode != Graphics.FLIP_NONE) {
				g.setFlipMode(bgFlipMode);
			}
			g.drawImage(bg, 0, 0);
			if (bgFlipMode != Graphics.FLIP_NONE) {
				g.setFlipMode(Graphics.FLIP_NONE);
			}
		}
		
		for (int i = 0; i < eventAreas.size(); i++) {
			if (eventAreas.get(i) instanceof Drawable) {
				((Drawable)eventAreas.get(i)).paint(g);
			}
		}
	}

	public void paintItemFront(Graphics g) {
		
	}
	
	/**
	 * メッセージが閉じられた時の追加処理
	 */
	public void doMsgClosed() {
		
	}

	/**
	 * 部屋に置かれたアイテムを取得した時の追加処理
	 * 
	 * @param item
	 */
	public void takeItem(Item item) {
		
	}

}
