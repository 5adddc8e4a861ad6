/*
 * Base scene for the game's ending screens. When created, it scores the finished run, records
 * achievements and high scores, and loads the ending BGM; it then draws a timed result overlay on
 * top of whatever a subclass paints. A subclass supplies its own animation through the on* hooks,
 * each called from the matching final lifecycle method, and calls doEndMovie when that animation
 * is done. From then endFrame counts up to LAST_END_FRAME, driving the white veil, the CLEAR
 * letters and the result table, and finally the title and share buttons, which react to touches
 * only once that frame is reached.
 */
package com.tortevex.escape.catcafe.sp.scene;

import com.tortevex.escape.catcafe.sp.Const;
import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.R;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.core.Util;
import com.tortevex.escape.catcafe.sp.event.Sprite;

public abstract class AbstractEnding extends Scene implements Const{
	
	/**
	 * Subclass hooks: the final create, destroy, load, unload, mainLoop, touch and paint methods
	 * call them, so a subclass adds to the base behaviour but cannot replace it. onTouch's return
	 * value decides whether the base buttons see the event.
	 */
	public abstract void onCreate();
	public abstract void onDestroy();
	public abstract void onLoad();
	public abstract void onUnload();
	public abstract void onMainLoop();
	public abstract boolean onTouch(TouchEvent e);
	public abstract void onPaint(Graphics g);
	
	/** 演出終了のフレーム数 */
	private static final int LAST_END_FRAME = 120;
	/** タイトルテキストのラベル */
	private static final String[] TITLE_LABEL = { "C", "L", "E", "A", "R",};
	// ---------------------------- Field ----------------------------
	/** ロード済みフラグ */
	private boolean isActive;
	/** 演出終了フラグ */
	private boolean isEnd;
	/** 戻るボタンのラベル */
	private String ret;
	/** タイトル */
	private String title;
	/** 項目文字列 */
	private String[] item;
	/** 変動値文字列 */
	private String[] vals;
	/** 表示するメッセージ */
	private String msg;
	/** Shareメッセージ */
	private String shareMsg;
	/** 背景画像リソースID */
	private int bgResId;
	/** メニューの色設定 */
	private int menuColor[][];
	/** エンドフレーム */
	private int endFrame;
	/** 背景・クリア枠・メニューボタン用テクスチャ */
	private Image bg, titleImg, btImg[];
	/** メニューボタン用スプライト */
	private Sprite titleBt;
	/** シェアボタンのイメージ */
	private Image shareImg[], sharePressImg[];
	/** シェアボタン用スプライト */
	private Sprite share[];

	@Override
	public final void create(Main parent) {
		// super.create runs before onCreate so the subclass can already use getMain; a background
		// set in onCreate is only stored as bgResId until load creates it.
		super.create(parent);
		onCreate();

		// メニューラベル取得
		this.ret = this.getMain().getResources().getStringArray(R.array.menu_label)[3];
		// 色リスト取得
		String[] str = parent.getResources().getStringArray(R.array.title_color);
		// 色セット
		this.menuColor = new int[str.length][3];
		// 色代入
		for(int i = 0; i < str.length; i++) {
			// Each title_color entry is an "r,g,b" string; only menuColor[0] is used, as the
			// outline colour of the return button label. A malformed entry throws
			// NumberFormatException.
			String[] temp = str[i].split(",");
			this.menuColor[i][0] = Integer.parseInt(temp[0]);
			this.menuColor[i][1] = Integer.parseInt(temp[1]);
			this.menuColor[i][2] = Integer.parseInt(temp[2]);
		}

		// タイトルセット
		this.title    = this.getMain().getString(R.string.result_title);
		this.item     = parent.getResources().getStringArray(R.array.result_item);
		int score     = 100;
		this.vals     = new String[4];
		// Per the comment below, time is in milliseconds, obtained by multiplying parent.time by
		// 50.
		long time     = parent.time * 50L;
		boolean update = false;

		// 時間 ( ミリ秒 ) による実績
		if(time <= 1800000L && !this.getMain().isCompleteRecord(RECORD_CLEARTIME_30)) {
			// Each threshold is checked on its own, so a fast run also unlocks every slower tier:
			// 250000 ms completes the 30, 20, 10 and 5 records at once.
			this.getMain().doCompleteRecord(RECORD_CLEARTIME_30);
		}
		if(time <= 1200000L && !this.getMain().isCompleteRecord(RECORD_CLEARTIME_20)) {
			this.getMain().doCompleteRecord(RECORD_CLEARTIME_20);
		}
		if(time <= 600000L && !this.getMain().isCompleteRecord(RECORD_CLEARTIME_10)) {
			this.getMain().doCompleteRecord(RECORD_CLEARTIME_10);
		}
		if(time <= 300000L && !this.getMain().isCompleteRecord(RECORD_CLEARTIME_5)) {
			this.getMain().doCompleteRecord(RECORD_CLEARTIME_5);
		}
		this.vals[0] = Util.cnvTime(time);
		// スコア計算は秒単位
		long sec = time / 1000L;
		// Worked example: a 400 s run with 550 touches in EndingVoyage scores 100 + 1400 (time
		// left under 30 min) + 100 (≤450... ≤420 s tier) + 1450 (2000 − touches) + 500 (<600
		// touches) + 1000 (ending bonus) = 4550. A run over 30 minutes gets no time points but
		// keeps the base 100.
		score += Math.max((30 * 60) - sec, 0L);
		if(sec <= 300){
			score += 2000;
		}else if(sec <= 330){
			score += 1000;
		}else if(sec <= 360){
			score += 500;
		}else if(sec <= 390){
			score += 200;
		}else if(sec <= 420){
			score += 100;
		}else if(sec <= 450){
			score += 50;
		}
		// タッチ
		int touch = parent.touch;

		this.vals[1] = String.valueOf(parent.touch);
		score += Math.max(2000 - parent.touch, 0);
		if(parent.touch < 500){
			score += 1000;
		}else if(parent.touch < 600){
			score += 500;
		}else if(parent.touch < 700){
			score += 200;
		}else if(parent.touch < 800){
			score += 100;
		}else if(parent.touch < 1000){
			score += 50;
		}
		// The ending bonus is added before shareMsg is formatted, so the shared score matches
		// vals[3]. For a subclass that is none of the three, vals[2] and shareMsg stay null.
		if(this instanceof EndingEscape){
			if(!this.getMain().isCompleteRecord(RECORD_ENDING_ESCAPE)){
				this.getMain().doCompleteRecord(RECORD_ENDING_ESCAPE);
			}
			this.vals[2] = "NORMAL";
			this.shareMsg = String.format(this.getMain().getString(R.string.share_msg1), this.vals[0], score);
		}
		if(this instanceof EndingVoyage){
			if(!this.getMain().isCompleteRecord(RECORD_ENDING_VOYAGE)){
				this.getMain().doCompleteRecord(RECORD_ENDING_VOYAGE);
			}
			score += 1000;
			this.vals[2] = "GOOD";
			this.shareMsg = String.format(this.getMain().getString(R.string.share_msg2), this.vals[0], score);
		}
		if(this instanceof EndingEarth){
			if(!this.getMain().isCompleteRecord(RECORD_ENDING_EARTH)){
				this.getMain().doCompleteRecord(RECORD_ENDING_EARTH);
			}
			score += 3000;
			this.vals[2] = "BEST";
			this.shareMsg = String.format(this.getMain().getString(R.string.share_msg3), this.vals[0], score);
		}
		// 全エンディング達成
		if(!this.getMain().isCompleteRecord(RECORD_ENDING_COMPLETE)
				&& this.getMain().isCompleteRecord(RECORD_ENDING_ESCAPE)
				&& this.getMain().isCompleteRecord(RECORD_ENDING_VOYAGE)
				&& this.getMain().isCompleteRecord(RECORD_ENDING_EARTH)) {
			this.getMain().doCompleteRecord(RECORD_ENDING_COMPLETE);
		}
		this.vals[3] = String.valueOf(score);

		// ハイスコア更新
		// タイム
		if(time < parent.getSp().getLong(SP_HISCORE_TIME, Long.MAX_VALUE)) {
			parent.getSpEditor().putLong(SP_HISCORE_TIME, time);
			update = true;
		}
		// タッチ
		if(touch < parent.getSp().getInt(SP_HISCORE_TOUCH, Integer.MAX_VALUE)) {
			parent.getSpEditor().putInt(SP_HISCORE_TOUCH, touch);
			update = true;
		}
		// スコア
		if(score > parent.getSp().getInt(SP_HISCORE_SCORE, 0)) {
			parent.getSpEditor().putInt(SP_HISCORE_SCORE, score);
			update = true;
		}
		// 変更があった場合のみコミット
		if(update) {
			// The puts above are written in one commit, which is skipped when nothing improved.
			parent.getSpEditor().commit();
		}
		// Loaded here but started only in load, which also restarts it after an unload.
		this.getMain().loadBgm(R.raw.ending, false);
	}
	@Override
	public final void load() {
		this.isActive = true;
		// 背景ロード ( 設定されていた場合のみ )
		if(this.bg == null && this.bgResId != 0) {
			this.bg = this.createImage(this.bgResId);
		}
		// テクスチャロード
		this.titleImg = this.createImage(R.drawable.clear_frame);
		this.btImg    = new Image[]{
			this.createImage(R.drawable.title_bt_up)
			, this.createImage(R.drawable.title_bt_down)};
		this.shareImg      = new Image[] {
				this.createImage(R.drawable.share_line)
				, this.createImage(R.drawable.share_twitter)
				, this.createImage(R.drawable.share_facebook)
			};
		this.sharePressImg = new Image[] {
				this.createImage(R.drawable.share_line_press)
				, this.createImage(R.drawable.share_twitter_press)
				, this.createImage(R.drawable.share_facebook_press)
			};
		// スプライトロード
		this.titleBt  = new Sprite(this.btImg[0], this.btImg[1]);
		// The positions are fixed screen coordinates. The share buttons sit 150 px apart from x
		// 1140 in LINE, Twitter, Facebook order, matching the indexes used in touch.
		this.titleBt.setLoc(575, 810);
		this.share = new Sprite[3];
		for(int i = 0; i < this.share.length; i++) {
			this.share[i] = new Sprite(this.shareImg[i], this.sharePressImg[i]);
			this.share[i].setLoc(1140 + (i * 150), 810);
		}
		// onLoad runs after the base textures exist and with isActive already true, so
		// setBackgroundImage calls made from it create the image right away.
		this.onLoad();
		this.getMain().playBgm();
	}
	@Override
	public final void unload() {
		super.unload();

		// Pausing here and playing again in load lets the ending BGM continue across unload and
		// load; it is released only in destroy.
		this.getMain().pauseBgm();

		// テクスチャ開放
		this.bg         = null;
		this.titleImg   = null;
		this.btImg      = null;
		this.titleBt    = null;
		// With isActive false, later setBackgroundImage calls only store the id, and the next load
		// recreates bg from it.
		this.isActive = false;
		this.onUnload();
	}
	@Override
	public final void destroy() {
		super.destroy();

		this.getMain().unloadBgm();

		this.onDestroy();
	}
	@Override
	public final void sceneChangeing() {

	}
	@Override
	public final void sceneChangeCompleted(Class<? extends Scene> oldScene) {

	}
	@Override
	public final void mainLoop() {
		// フレームを進める
		if(this.isEnd) {
			// endFrame stays 0 until doEndMovie, then counts to 120 and stops there; touch and
			// paint test for exactly 120 to enable the buttons.
			if(this.endFrame < LAST_END_FRAME) {
				this.endFrame++;
			}
		}
		this.onMainLoop();
	}
	@Override
	public final void touch(TouchEvent e) {
		// 終了フレームチェック
		if(this.onTouch(e)) {
			if(this.endFrame == LAST_END_FRAME) {
				if(this.titleBt.checkPressed(e) && e.isReleased()) {
					this.changeScene(Title.class);
				}
				if(this.share[0].checkPressed(e) && e.isReleased()) {
					this.getMain().sendLine(this.shareMsg);
				} else if(this.share[1].checkPressed(e) && e.isReleased()) {
					this.getMain().sendTwitter(this.shareMsg);
				} else if(this.share[2].checkPressed(e) && e.isReleased()) {
					this.getMain().sendFacebook(this.shareMsg);
				}
			}
		}
	}
	@Override
	public final void paint(Graphics g) {
		// 背景描画
		if(this.bg != null) {
			g.drawImage(this.bg, 0, 0);
		}

		// Subclass content lies above the background but beneath the message bar and the result
		// overlay.
		this.onPaint(g);

		// メッセージを描画
		if(this.msg != null && !"".equals(this.msg)) {
			g.setFont(48, 0);
			int msgHeight = (int)(g.getFontHeight() + 20);
			int msgTop   = this.getHeight() - msgHeight;
			g.setColor(255, 255, 255, 180);
			g.fillRect(0, msgTop, this.getWidth(), msgHeight);
			g.setColor(0, 0, 0, 180);
			g.drawLine(0, msgTop, this.getWidth(), msgTop);
			g.setColor(0, 0, 0);
			g.drawString(this.msg, this.getWidth()/2, msgTop + (msgHeight / 2), 9);
		}

		// 画面を白で埋める
		if(this.endFrame < 10) {
			g.setColor(255, 255, 255, (this.endFrame * 180) / 10);
		} else {
			g.setColor(255, 255, 255, 180);
		}
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		// クリアテキストの描画
		g.setFont(120, 10);
		g.setColor(255, 255, 255);
		for(int i = 0; i < TITLE_LABEL.length; i++) {
			// Letter i appears once endFrame reaches 20 + 10·i, so C shows at 20 and R at 60. dx
			// spaces the five frames one frame width plus 50 px apart, with the third letter (i =
			// 2) centred on screen.
			if(this.endFrame - 10 >= (i + 1) * 10) {
				int dx = ((this.getWidth() - this.titleImg.getWidth())/2 - ((this.titleImg.getWidth() + 50)*2)) + ((this.titleImg.getWidth() + 50)*i);
				int dy = 20;
				g.drawImage(this.titleImg, dx, dy);
				g.drawString(TITLE_LABEL[i], dx + (this.titleImg.getWidth() / 2), dy + ((this.titleImg.getHeight()-20) / 2), 9);
			}
		}

		// タイトルテキストの描画
		if(this.endFrame > 70) {
			// Alpha rises from 25 at frame 71 to 255 at frame 80. The title is drawn twice, first
			// in black with a heavier weight as an outline, then in white on top.
			int alpha = Math.min(((this.endFrame - 70) * 255) / 10, 255);
			// 縁取り
			g.setColor(0, 0, 0, alpha);
			g.setFont(70, 10);
			g.drawString(this.title, this.getWidth()/2, 310, 17);
			// テキスト
			g.setColor(255, 255, 255, alpha);
			g.setFont(70, 2);
			g.drawString(this.title, this.getWidth()/2, 310, 17);
		}
		// 詳細テキストの描画
		if(this.endFrame > 90) {
			int alpha = Math.min(((this.endFrame - 90) * 255) / 10, 255);
			// テキスト
			g.setColor(40, 10, 0, alpha);
			g.setFont(50, 2);
			// item[i] is drawn at x 520 and vals[i] at x 1080 on rows 80 px apart, and the last
			// row is pushed a further 10 px down. vals has four entries, so result_item must not
			// list more than four.
			for(int i = 0; i < this.item.length; i++) {
				int add = (i == this.item.length - 1) ? 10 : 0;
				g.drawString(this.item[i], 520, add + 500 + (i * 80), 34);
				g.drawString(this.vals[i], 1080, add + 500 + (i * 80), 36);
			}
			// 区切り線
			int dX = (this.getWidth() - 600)/2;
			// From frame 91 the divider grows 60 px per frame until it spans 600 px at frame 100,
			// centred horizontally at y 675.
			int dL = Math.min(((this.endFrame - 90) * 600) / 10, 600);
			g.setColor(40, 10, 0);
			g.setWeight(5.0f);
			g.drawLine(dX, 675, dX + dL, 675);
		}

		if(this.endFrame == LAST_END_FRAME) {
			// 戻るボタン
			if(this.titleBt.isVisible()) {
				this.titleBt.paint(g);
				// 値計算
				int x = this.titleBt.getX()+(this.titleBt.getWidth())/2, y = this.titleBt.getY()+(this.titleBt.getHeight())/2-5;
				// The label drops 10 px while the button is held, following the pressed image.
				y = this.titleBt.isPressed() ? y + 10: y;
				// 縁取り付きで描画
				// 縁取りテキスト
				g.setColor(this.menuColor[0][0], this.menuColor[0][1], this.menuColor[0][2]);
				g.setFont(40, 7.5f);
				g.drawString(this.ret, x, y, 9);
				// 表面テキスト
				g.setColor(255, 255, 255);
				g.setFont(40, 1);
				g.drawString(this.ret, x, y, 9);
			}
			// シェアボタン
			for(int i = 0; i < this.share.length; i++) {
				this.share[i].paint(g);
			}
		}
		// Called last, so it draws over the whole ending.
		this.getMain().paintFrame(g);
	}
	
	public void setMsg(String msg){
		this.msg = msg;
	}
	
	public void setBackgroundImage(int resId){
		this.bgResId = resId;
		// While the scene is loaded, the image is swapped at once and the previous one is
		// destroyed; otherwise only the id is kept for load to use.
		if(this.isActive){
			if(this.bg != null) {
				this.destroyImage(this.bg);
			}
			this.bg = this.createImage(this.bgResId);
		}
		
	}
	
	/**
	 * Starts the endFrame countdown in mainLoop; calling it again changes nothing.
	 */
	public void doEndMovie(){
		this.isEnd = true;
	}
	
}
