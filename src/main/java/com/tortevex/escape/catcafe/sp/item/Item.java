/*
 * Base class for items: it holds the name, icon and detail message, the rooms where the item is
 * placed with per-room placement data, per-room flag and visibility slots, and the images it owns.
 * Images made through createImage are tracked so unload can close them together, and load must run
 * before setIcon can build an icon image. Room drawing and touch go through paintPutRoom and
 * isHitPut, which act only where the room's flag is FLG_PUT, the item is visible and the room is
 * among the placements. Subclasses supply the put and detail images and hook into the detail view
 * through loadDetail, openDetail, paintDetail, touchDetail and unloadDetail. saveData and loadData
 * persist placements, visibility and flags in SharedPreferences.
 */
package com.tortevex.escape.catcafe.sp.item;

import android.content.SharedPreferences;

import com.tortevex.escape.catcafe.sp.Const;
import com.tortevex.escape.catcafe.sp.Main;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.core.Util;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;

import java.util.ArrayList;

public abstract class Item implements Const{
	/**
	 * num is stored minus one, so passing 0 gives -1, which isHitPut treats as a view-only item
	 * that opens its detail instead of being taken.
	 */
	public Item(Game game, int num) { // num is one origin
		this.main = game.getMain();
		this.game = game;
		this.num = num - 1;
		// getPutVisibleCount and getFlgCount are called from the constructor, so an override runs
		// before the subclass's own field initialisers and must not depend on them. Visibility
		// slots all start true; flag slots start at 0, which is FLG_PUT.
		isPutVisible = new boolean[getPutVisibleCount()];
		for(int i = 0;i < isPutVisible.length;i++){
			isPutVisible[i] = true;
		}
		flg = new int[getFlgCount()];
	}
	public Item(Game game,int num,int icon, int name,int detailMsg) {
		this(game, num, icon, game.getMain().getString(name),
				game.getMain().getString(detailMsg));
	}
	public Item(Game game, int num, int icon, String name, String detailMsg){
		this(game, num);
		// Keeps the starting icon and name so reset can restore them after setIcon or setName
		// change them.
		this.orgIcon = icon;
		this.orgName = name;
		setIcon(icon);
		setName(name);
		setDetailMsg(detailMsg);
	}
	private Main main;
	public Main getMain() {
		return main;
	}
	private Game game;
	public Game getGame() {
		return game;
	}
	public int getGameWidth(){
		return getGame().getWidth();
	}
	public int getGameHeight(){
		return getGame().getMainHeight();
	}
	private int num; // zero origin
	public int getNum() {
		return num;
	}
	private boolean isActive;
	private int icon;
	private int orgIcon;
	private int iconW;
	private int iconH;
	private Image iconImg;
	public void setIcon(int icon) {
		this.icon = icon;
		// Before load the id is only recorded; load calls setIcon again to create the image.
		if(isActive){
			if(iconImg != null){
				destroyImage(iconImg);
			}
			iconImg = createImage(icon);
			// Fits the longer side to 100 pixels; a 200x150 icon gets scale 0.5 and is shown at
			// 100x75.
			float scale = 100f / Math.max(iconImg.getWidth(), iconImg.getHeight());
			iconW = (int)(iconImg.getWidth() * scale);
			iconH = (int)(iconImg.getHeight() * scale);
		}
	}
	public int getIconW() {
		return iconW;
	}
	public int getIconH() {
		return iconH;
	}
	public int getIcon() {
		return icon;
	}
	public Image getIconImg(){
		return iconImg;
	}
	private String name;
	private String orgName;
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	private String detailMsg;
	public String getDetailMsg() {
		return detailMsg;
	}
	public void setDetailMsg(String detailMsg) {
		this.detailMsg = detailMsg;
	}
	/**
	 * Every image from createImage goes into this list, so unload can close them all at once.
	 */
	private ArrayList<Image> imgs = new ArrayList<Image>();
	/**
	 * puts and putRooms are parallel lists filled together by addPut, so an index found in
	 * putRooms selects the matching PutData.
	 */
	private ArrayList<PutData> puts = new ArrayList<PutData>();
	private ArrayList<Class<? extends Room>> putRooms = new ArrayList<Class<? extends Room>>();
	int getPutIndex(Room room) {
		return getPutIndex(room.getClass());
	}
	int getPutIndex(Class<? extends Room> roomClass){
		// Returns -1 when the item is not placed in that room class; with duplicate classes the
		// first entry wins.
		return putRooms.indexOf(roomClass);
	}
	public PutData getPutData(Room room){
		// Callers check the room first, as an index of -1 makes get throw.
		return puts.get(getPutIndex(room));
	}
	public void addPut(int putX, int putY, float putScale,
			Class<? extends Room> roomClass,boolean canTouch) {
		addPut(putX, putY, putScale, 0, 0, roomClass, canTouch);
	}
	public void addPut(int putX, int putY, float putScale, int flipMode, int angle,
			Class<? extends Room> roomClass, boolean canTouch) {
		puts.add(new PutData(putX, putY, putScale, flipMode, angle, roomClass, canTouch));
		putRooms.add(roomClass);
	}


	private int putPadding;
	public void setPutPadding(int putPadding) {
		this.putPadding = putPadding;
	}
	public abstract Image getPutImage(Room currentRoom);
	public Image createImage(int resId){
		Image img = Image.createImage(getMain(), resId, getMain().getScale());
		imgs.add(img);
		return img;
	}
	public void destroyImage(Image img) {
		imgs.remove(img);
		img.close();
	}
	private int[] flg;
	/**
	 * By default every room, and null, map to slot 0, so one flag is shared by all rooms; per-room
	 * slots need this and getFlgCount overridden together.
	 */
	int getFlgNum(Class<? extends Room> cls){
		return 0;
	}
	int getFlgCount(){
		return 1;
	}
	private boolean[] isPutVisible;
	int getPutVisibleNum(Class<? extends Room> cls){
		return 0;
	}
	int getPutVisibleCount(){
		return 1;
	}
	public int getFlg(int idx) {
		return flg[idx];
	}
	public void setFlg(int idx,int flg) {
		this.flg[idx] = flg;
	}
	public int getFlg(){
		return getFlg((Class<? extends Room>)null);
	}
	public int getFlg(Class<? extends Room> cls) {
		return flg[getFlgNum(cls)];
	}
	public void setFlg(int flg) {
		setFlg((Class<? extends Room>)null,flg);
	}
	public void setFlg(Class<? extends Room> cls,int flg) {
		// A null class sets every slot, which is how setFlg(int) updates all rooms together.
		if(cls == null){
			for(int i = 0;i < this.flg.length;i++){
				this.flg[i] = flg;
			}
			return;
		}
		this.flg[getFlgNum(cls)] = flg;
	}
	// room flg
	public static final int	FLG_PUT		= 0;
	public static final int	FLG_TAKE	= 1;
	public static final int	FLG_USE		= 255;
	public boolean isPutVisible() {
		return isPutVisible((Class<? extends Room>)null);
	}
	public boolean isPutVisible(Class<? extends Room> cls) {
		return isPutVisible[getPutVisibleNum(cls)];
	}
	public void setPutVisible(boolean isPutVisible) {
		setPutVisible((Class<? extends Room>)null, isPutVisible);
	}
	public void setPutVisible(Class<? extends Room> cls, boolean isPutVisible) {
		this.isPutVisible[getPutVisibleNum(cls)] = isPutVisible;
	}
	public boolean isHitPut(TouchEvent e, Room currentRoom) {
		// Reacts only in a room where the item is placed, still FLG_PUT and visible.
		if(getFlg(currentRoom.getClass()) == FLG_PUT && isPutVisible(currentRoom.getClass()) && getPutIndex(currentRoom) != -1){
			int tx = e.getX();
			int ty = e.getY();
			PutData put = getPutData(currentRoom);
			int x = put.getX();
			int y = put.getY();
			int dw = (int)(getPutWidth(currentRoom) * put.getScale());
			int dh = (int)(getPutHeight(currentRoom) * put.getScale());
			int padding = putPadding;
			// Padding grows the hit area on each side; a put at (100,200) with a 50x40 image at
			// scale 2 and padding 10 is hit inside x 90..210, y 190..290.
			if(put.isCanTouch() && e.isPressed() && Util.isHitRect(x - padding, y - padding, padding * 2 + dw, padding * 2 + dh, tx, ty)){
				if(num != -1){
					takeItem();
					// Marks only this room's flag slot as taken, so with per-room slots the item
					// stays in other rooms.
					setFlg(currentRoom.getClass(), FLG_TAKE);
				}else{
					getGame().showDetail(this);
				}
				// Returning true tells the caller the touch was consumed.
				return true;
			}
		}
		return false;
	}
	public void paintIcon(Graphics g, int x) {
		if(iconImg != null){
			// Slots are 130 pixels apart starting at 230, and the icon is centred 50 in; slot 0
			// centres at x 280, slot 2 at 540.
			int cx = 230 + x * 130 + 50;
			int cy = 890;
			g.drawImage(iconImg, cx - iconW / 2, cy - iconH / 2, iconW, iconH);
		}
	}
	private boolean isOpenDetail;
	public void openDetail(){
		isOpenDetail = true;
	}
	public void closeDetail(){
		isOpenDetail = false;
	}
	public void loadDetail(){
	}
	public void unloadDetail(){
	}
	public void mainLoopDetail(){
	}
	public boolean isOpenDetail(){
		return isOpenDetail;
	}
	public void reset() {
		setIcon(orgIcon);
		setName(orgName);
	}
	public void load() {
		isActive = true;
		if(icon != 0){
			setIcon(icon);
		}
	}
	public void unload() {
		isActive = false;
		// Closes every tracked image, icon included; clearing the list keeps a later unload from
		// closing them again.
		for(int i = 0;i < imgs.size();i++){
			imgs.get(i).close();
		}
		imgs.clear();
	}
	public void saveData(SharedPreferences.Editor ed) {
		String name = getClass().getSimpleName();
		// Keys are prefixed by the simple class name, such as "CodePlanet_putX_0", and placements
		// are written in list order so loadData rebuilds the same indices.
		ed.putInt(name + "_putSize", puts.size());
		for(int i = 0;i < puts.size();i++){
			PutData put = puts.get(i);
			ed.putBoolean(name + "_putCanTouch_" + i, put.isCanTouch());
			ed.putInt(name + "_putX_" + i, put.getX());
			ed.putInt(name + "_putY_" + i, put.getY());
			ed.putFloat(name + "_putScale_" + i, put.getScale());
			ed.putString(name + "_putCls_" + i, put.getCls().getName());
			ed.putInt(name + "_flipMode_" + i, put.getFlipMode());
			ed.putInt(name + "_angle_" + i, put.getAngle());
		}
		for(int i = 0;i < isPutVisible.length;i++){
			ed.putBoolean(name + "_putVisible_" + i, isPutVisible[i]);
		}
		for(int i = 0;i < flg.length;i++){
			ed.putInt(name + "_flg_" + i, flg[i]);
		}
	}
	public void loadData(SharedPreferences sp) {
		String name = getClass().getSimpleName();
		// Both lists are cleared so that puts and putRooms stay aligned with the saved order.
		puts.clear();
		putRooms.clear();
		int putSize = sp.getInt(name + "_putSize", 0);
		for(int i = 0;i < putSize;i++){
			boolean canTouch = sp.getBoolean(name + "_putCanTouch_" + i, false);
			int x = sp.getInt(name + "_putX_" + i, 0);
			int y = sp.getInt(name + "_putY_" + i, 0);
			float scale = sp.getFloat(name + "_putScale_" + i, 0f);
			Class<? extends Room> cls = null;
			// An empty or unknown class name leaves cls null; the placement is still added, but no
			// room class matches it in getPutIndex.
			String clsName = sp.getString(name + "_putCls_" + i, "");
			if(!"".equals(clsName)){
				try {
					cls = Class.forName(clsName).asSubclass(Room.class);
				} catch (ClassNotFoundException e) {
					// ignore.
				}
			}
			int flipMode = sp.getInt(name + "_flipMode_" + i, 0);
			int angle = sp.getInt(name + "_angle_" + i, 0);
			addPut(x, y, scale, flipMode, angle, cls, canTouch);
		}
		for(int i = 0;i < isPutVisible.length;i++){
			isPutVisible[i] = sp.getBoolean(name + "_putVisible_" + i, true);
		}
		for(int i = 0;i < flg.length;i++){
			// Missing keys default to FLG_PUT and visible, the same as a fresh item.
			flg[i] = sp.getInt(name + "_flg_" + i, FLG_PUT);
		}
	}
	public void paintPutRoom(Graphics g, Room currentRoom) {
		if(getFlg(currentRoom.getClass()) == FLG_PUT && isPutVisible(currentRoom.getClass()) && getPutIndex(currentRoom) != -1){
			PutData put = getPutData(currentRoom);
			doPaintPutRoom(g, currentRoom, put);
		}
	}
	void doPaintPutRoom(Graphics g,Room currentRoom, PutData put) {
		// The flip mode is set only when needed and reset after drawing, so later draws on the
		// same Graphics are not flipped.
		if(put.getFlipMode() != Graphics.FLIP_NONE){
			g.setFlipMode(put.getFlipMode());
		}
		Image img = getPutImage(currentRoom);
		if(put.getAngle() != 0){
			// Rotates around the source image's centre while drawing at the scaled size.
			g.drawImageRotation(img, put.getX(), put.getY(), (int)(img.getWidth() * put.getScale()), (int)(img.getHeight() * put.getScale()),
				img.getSrcWidth() / 2, img.getSrcHeight() / 2, put.getAngle());
		} else {
			g.drawImage(img, put.getX(), put.getY(), (int)(img.getWidth() * put.getScale()), (int)(img.getHeight() * put.getScale()));
		}
		if(put.getFlipMode() != Graphics.FLIP_NONE){
			g.setFlipMode(Graphics.FLIP_NONE);
		}
	}
	public boolean isPutRoom(Room currentRoom) {
		return getPutIndex(currentRoom) != -1;
	}
	public boolean isPutRoom(Class<? extends Room> cls) {
		return getPutIndex(cls) != -1;
	}
	public int getPutX(Room currentRoom) {
		return getPutData(currentRoom).getX();
	}
	public int getPutY(Room currentRoom) {
		return getPutData(currentRoom).getY();
	}
	public int getPutWidth(Room currentRoom) {
		return getPutImage(currentRoom).getWidth();
	}
	public int getPutHeight(Room currentRoom) {
		return getPutImage(currentRoom).getHeight();
	}
	public void touchDetail(TouchEvent e) {
		// Taps inside the centred detail image show the detail message; items with a null message
		// ignore taps.
		if(e.isPressed() && detailMsg != null){
			int x = (getGameWidth()  - getDetailImage().getWidth()) / 2;
			int y = (getGameHeight() - getDetailImage().getHeight()) / 2;
			int w = getDetailImage().getWidth();
			int h = getDetailImage().getHeight();
			if(Util.isHitRect(x, y, w, h, e.getX(), e.getY())){
				getGame().showMsg(detailMsg);
			}
		}
	}
	public void paintDetail(Graphics g) {
		g.drawImage(getDetailImage(),
				(getGameWidth()  - getDetailImage().getWidth()) / 2,
				(getGameHeight() - getDetailImage().getHeight()) / 2);
	}
	public abstract Image getDetailImage();
	/**
	 * One placement of the item in a room: position, scale, flip, angle, room class and whether it
	 * can be tapped; the fields are set only by the constructor.
	 */
	protected class PutData{
		private int x;
		private int y;
		private float scale;
		private int flipMode;
		private int angle;
		private Class<? extends Room> cls;
		private boolean canTouch;
		public PutData(int x, int y, float scale,int flipMode, int angle, Class<? extends Room> cls, boolean canTouch) {
			this.x = x;
			this.y = y;
			this.scale = scale;
			this.flipMode = flipMode;
			this.angle = angle;
			this.cls = cls;
			this.canTouch = canTouch;
		}
		public int getX() {
			return x;
		}
		public int getY() {
			return y;
		}
		public float getScale() {
			return scale;
		}
		public int getFlipMode() {
			return flipMode;
		}
		public int getAngle() {
			return angle;
		}
		public Class<? extends Room> getCls() {
			return cls;
		}
		public boolean isCanTouch(){
			return canTouch;
		}
	}
	protected void playSe(int se){
		getMain().playSe(se);
	}
	protected void useItem(){
		getGame().useItem(getClass());
	}
	protected void takeItem(){
		getGame().takeItem(getClass());
	}
}
