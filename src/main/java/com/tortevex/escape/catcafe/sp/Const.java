/*
 * Shared constants for the game: SharedPreferences file and key names, index layouts for the saved
 * value, flag and puzzle-code arrays, hint numbers with per-hint coin costs, hint-item numbers
 * with their costs, planet numbers, and achievement counter indices. The cost arrays are read by
 * hint or item number, so their order must follow those numbers. DIGITAL_NUM is built once by
 * buildDigitalNum when the interface is initialised.
 */
package com.tortevex.escape.catcafe.sp;

public  interface Const {
	//--------------------------------------------
	// 共通となる定数値を定義
	//--------------------------------------------
	int FP = -1;
	int WC = -2;
	String TEMP_SP_NAME = "tmp";	// 一時データ保存用のSharedPreferences名
	String SP_FIRST_START = "first_start";	// 初回起動の判定
	String SP_FIRST_RUN = "first_run";
	String SP_SOUND_PLAY = "sound_play";	// 音再生のオンオフ
	String SP_AUTO_SAVE = "auto_save";	// 自動セーブ
	String SP_AD_LAUNCH_COUNT = "ad_launch_count";	// 広告表示判別用のアプリ起動回数
	String SP_NAME = "catcafe_data";	// 各種セーブデータ保存
	String SP_HISCORE_SCORE = "hiscore_score";	// ハイスコアーの各データ
	String SP_HISCORE_TIME = "hiscore_time";
	String SP_HISCORE_TOUCH = "hiscore_touch";
	String SP_ALL_TIME  = "all_time";	// 各プレイ中のデータ
	String SP_HINT_COIN = "hint_coin";
	String SP_HINT_UNLOCK = "hint_unlock";
	String SP_HINT_ITEM_UNLOCK = "hint_item_unlock";
	/**
	 * Holds the sound and auto-save keys together as one array of settings keys.
	 */
	String[] SP_SETTINGS = new String[] {
			SP_SOUND_PLAY,
			SP_AUTO_SAVE,
	};
	
	/**各種値のインデックス*/	
	int VALSIZE = 11;
	/**
	 * Indices run from 0 to 10, which matches VALSIZE of 11; adding a value needs the next index
	 * and VALSIZE raised by one.
	 */
	int VAL_ANTENNA_X = 0;	// アンテナ調整
	int VAL_ANTENNA_Y = 1;
	int VAL_CH = 2;
	int VAL_CAT_COOK_STATE = 3;	// 猫キッチンの調理状態
	int VAL_GEAR_SET_IDX1 = 4;	// ギアの配置
	int VAL_GEAR_SET_IDX2 = 5;
	int VAL_GEAR_SET_IDX3 = 6;
	int VAL_GEAR_SET_IDX4 = 7;
	int VAL_GEAR_SET_IDX5 = 8;
	int VAL_GEAR_ITEM_SET_IDX1 = 9;	// ギアアイテムの配置
	int VAL_GEAR_ITEM_SET_IDX2 = 10;
	
	/**フラグ周り*/
	int FLGSIZE = 29;
	/**
	 * Flags run from 0 to 28, which matches FLGSIZE of 29; adding a flag needs index 29 and
	 * FLGSIZE raised to 30.
	 */
	int FLG_UNLOCK_POWERROOM = 0;	// 電源ルームのアンロック実行フラグ
	int FLG_COMPUTER_IN_CARD = 1;	// コンピューターにカードを入れた
	int FLG_POWER_ON = 2;	// 船の電源をオンにした
	int FLG_GRAVITY_UNLOCK = 3;	// 無重力状態の解除実行フラグ
	int FLG_SCREW1_HIDE = 4;	// 各ネジが外された
	int FLG_SCREW2_HIDE = 5;
	int FLG_SCREW3_HIDE = 6;
	int FLG_SCREW4_HIDE = 7;
	int FLG_OUT_BT_COVER_HIDE = 8;
	int FLG_OUT_BT_PRESS = 9;	// 外のボタンを押した
	int FLG_OUT_GRASS_HIDE = 10;
	int FLG_ESCAPE_BT_PRESS = 11;	// 脱出ボタンを押した
	int FLG_ESCAPE_GATE_OPEN = 12;	// 脱出ゲートの開閉フラグ
	int FLG_ESCAPE_LAMP_GREEN = 13;	// 脱出用スイッチの電源ランプが緑
	int FLG_SHIP_REPAIR = 14;	// 船の修復実行フラグ
	int FLG_SUN_GET_STAR = 15;	// 太陽から星を回収した
	int FLG_SUN_PUT_PLANET = 16;	// 太陽に惑星を配置済み
	int FLG_CLEAR_STAR = 17;	// 星の謎をクリアした
	int FLG_CLEAR_SLID_PUZZLE = 18;	// スライドパズルをクリアした
	int FLG_CLEAR_PLANET = 19;	// 惑星パズルをクリアした
	int FLG_ZERO_GRAVITY = 20;	// 無重力状態
	int FLG_CLEAR_LAMP_PUZZLE = 21;	// ランプパズルをクリアした
	int FLG_MANHOLE_MOVED = 22;	//  マンホールの撤去実行フラグ
	int FLG_CLEAR_GEAR = 23;	// ギア配置をクリアした
	int FLG_CAT_HUNGRY_EAT = 24;	// おなかをすかせた猫がエサを食べた
	int FLG_UNLOCK_CAGE = 25;	// 檻のカギを解除した
	int FLG_MOUSE_SEARCH = 26;	// ネズミに探させた
	int FLG_GOTO_CATCAFE = 27;	// 猫カフェに向かうフラグ
	int FLG_START_MSG_END = 28;	// 開始時メッセージの終了
	
	/**ヒントの番号*/
	int HINT_STAR_COUNT = 0;
	int HINT_PLANET_SORT = 1;
	int HINT_DIGITAL_DOOR = 2;
	/**
	 * Hint numbers 3 and 4 are declared out of order. NEED_HINT_COINS is read by number, so index
	 * 3 holds HINT_CAT_COOK's cost and index 4 holds HINT_CAT_CAPTAIN's.
	 */
	int HINT_CAT_CAPTAIN = 4;
	int HINT_CAT_COOK = 3;
	int HINT_SLID_PUZZLE = 5;
	int HINT_GEAR = 6;
	int HINT_CAT_HUNGRY = 7;
	int HINT_LAMP_PUZZLE = 8;
	int HINT_REPAIR = 9;
	int HINT_EARTH = 10;
	/**
	 * One cost per hint number, indexed by that number: 11 entries for hints 0 to 10. HINT_REPAIR
	 * (9) costs 2 and HINT_EARTH (10) costs 3; every other hint costs 1.
	 */
	int[] NEED_HINT_COINS = new int[] {
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			2,
			3,
	};
	
	/**ヒントアイテム周り */
	int HINT_ITEM_CARDKEY = 0;
	int HINT_ITEM_TOY = 1;
	int HINT_ITEM_SLIDPANEL1 = 2;
	int HINT_ITEM_SLIDPANEL2 = 3;
	int HINT_ITEM_SLIDPANEL3 = 4;
	int HINT_ITEM_SUN = 5;
	int HINT_ITEM_PUZZLE = 6;
	int HINT_ITEM_NET = 7;
	int HINT_ITEM_FISH = 8;
	int HINT_ITEM_KEY_GRAVITY = 9;
	int HINT_ITEM_GEAR1 = 10;
	int HINT_ITEM_GEAR2 = 11;
	int HINT_ITEM_FOOD = 12;
	int HINT_ITEM_KEY_CAGE = 13;
	int HINT_ITEM_MOUSE = 14;
	int HINT_ITEM_DRIVER = 15;
	int HINT_ITEM_SPACE_SUIT = 16;
	/**
	 * Seventeen entries, one for each hint item from 0 to 16, each costing 1; a new item number
	 * needs an entry appended here in the same position.
	 */
	int[] NEED_HINT_ITEM_COINS = new int[] {
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
	};
	
	/**主な謎解きCODE */
	int CODESIZE = 6;
	/**
	 * Codes run from 0 to 5 within CODESIZE of 6.
	 */
	int CODE_STAR = 0;
	int CODE_DIGITAL = 1;
	int CODE_SLID_PUZZLE = 2;
	int CODE_PLANET = 3;
	int CODE_LAMP_PUZZLE = 4;
	int CODE_GEAR = 5;
	
	/**ドアのフレーム数 */
	int DOOR_FRAME = 15;
	
	/**デジタル表示のセグメントパターン */
	boolean[][] DIGITAL_NUM = buildDigitalNum();
	
	/**惑星周り*/
	int PLANET_SUN = -1;
	/**
	 * PLANET_SUN sits at -1, outside the 0-to-6 colour range, so it cannot be used as an index
	 * into arrays keyed by planet number.
	 */
	int PLANET_WHITE = 0;
	int PLANET_RED = 1;
	int PLANET_GREEN = 2;
	int PLANET_BLUE = 3;
	int PLANET_YELLOW = 4;
	int PLANET_PINK = 5;
	int PLANET_PURPLE = 6;
	/**
	 * Four ARGB colour ints, each with full alpha.
	 */
	int[] STAR_COLOR = {
			0xFFFF0000,
			0xFF00FF00,
			0xFF0000FF,
			0xFFFFFF00,
	};
	
	int[][] PLANET_LOC = {
			{231, 639},
			{251, 146},
			{360, 201},
			{1326, 161},
			{1097, 410},
	};
	
	/**実績達成判定用の各種カウント数*/
	int RECORD_ENDING_ESCAPE = 0;	// 脱出エンディング
	int RECORD_ENDING_VOYAGE = 1;	// 旅のエンディング
	int RECORD_ENDING_EARTH = 2;	// 地球のエンディング
	int RECORD_ENDING_COMPLETE = 3;	// すべてのエンディングを見た
	int RECORD_TOUCH_200 = 4;	// タッチ回数
	int RECORD_TOUCH_500 = 5;
	int RECORD_TOUCH_1000 = 6;
	int RECORD_TOUCH_2000 = 7;
	int RECORD_CLEARTIME_30 = 8;	// クリアまでにかかった時間
	int RECORD_CLEARTIME_20 = 9;
	int RECORD_CLEARTIME_10 = 10;
	int RECORD_CLEARTIME_5 = 11;
	int RECORD_PLAYTIME_30 = 12;	// プレイ時間
	int RECORD_PLAYTIME_60 = 13;
	int RECORD_PLAYTIME_120 = 14;
	int RECORD_PLAYTIME_180 = 15;
	
	//--------------------------------------------
	// その他ユーティリティ関数
	//--------------------------------------------	
	/**デジタル表示のパターンを生成する（各要素はセグメントの点灯有無）*/
	static boolean[][] buildDigitalNum() {
		// Thirteen patterns of seven booleans each, read as lit or unlit segments; pattern 0 has
		// every segment off.
		boolean[][] patterns = new boolean[13][];
		patterns[0] = new boolean[] {
				false, false, false, false, false, false, false,
		};
		
		patterns[1] = new boolean[] {
				true, true, false, true, true, true, true,
		};
		
		patterns[2] = new boolean[] {
				true, false, true, true, true, false, false,
		};
		
		patterns[3] = new boolean[] {
				true, true, true, true, true, false, false,
		};
		
		patterns[4] = new boolean[] {
				true, true, false, true, true, false, false,
		};
		
		patterns[5] = new boolean[] {
				false, true, false, true, true, true, true,
		};
		
		patterns[6] = new boolean[] {
				false, true, true, false, false, true, true,
		};
		
		patterns[7] = new boolean[] {
				false, false, true, true, true, false, false,
		};
		
		patterns[8] = new boolean[] {
				true, true, false, true, true, true, false,
		};
		
		patterns[9] = new boolean[] {
				true, true, true, true, false, false, true,
		};
		
		patterns[10] = new boolean[] {
				false, false, true, true, true, true, true,
		};
		
		patterns[11] = new boolean[] {
				true, false, true, true, true, true, true,
		};

		patterns[12] = new boolean[] {
				false, false, false, false, false, true, true,
		};
		
		return patterns;
	}
}
