/*
 * Wraps a GameHelper to sign the user in to Google Play Games, submit leaderboard scores, show
 * leaderboard and achievement screens, and unlock or load achievements. The owning Activity must
 * call onCreate first, because it builds the helper and the Handler that later methods use, and
 * must then forward onStart, onStop and onActivityResult to the helper. Sign-in results come back
 * through this object's GameHelperListener methods and are passed on to the ResultListener given
 * to signIn. The score, display and unlock calls first check that Play services are available, and
 * post an install or enable dialog when the problem can be fixed that way.
 */
package com.tortevex.escape.catcafe.sp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.example.games.basegameutils.GameHelper;

/**
 * Google+認証に関するクラス
 */
public class GoogleManager implements GameHelper.GameHelperListener {
	/**
	 * Request code passed to the services error dialog; the next two tag the leaderboard and
	 * achievement screens started for a result.
	 */
	private final static int REQUEST_ERROR = 999;	// Googleプレイのインストール周り
	private final static int REQUEST_GOOGLE_RANKING = 222;
	private final static int REQUEST_GOOGLE_RECORD = 333;
	
	public final static int ID_SIGNIN_BUTTON = R.drawable.signin_google;
	public final static int ID_SIGNIN_BUTTON_PRESS = R.drawable.signin_google_press;
	
	// 要求するクライアントの種別
	public final static int CLIENT_GAMES = 1;
	public final static int CLIENT_PLUS = 2;
	public final static int CLIENT_APPSTATE = 4;
	/**
	 * Bit flags: CLIENT_ALL is 1 | 2 | 4 = 7, which requests all three clients.
	 */
	public final static int CLIENT_ALL = 7;
	
	public static String MSG_SIGNIN_SUCCESS = "Google+にサインインしました";
	public static String MSG_SIGNIN_FAILD = "Google+の認証に失敗しました";
	public static String MSG_SIGNOUT = "Google+からサインアウトしました";
	
	// ヘルパークラス
	protected GameHelper mHelper;
	/**
	 * Default only; the constructor always overwrites it with the caller's value.
	 */
	protected int mRequestedClients = CLIENT_GAMES;
	private Activity activity;
	
	Handler handler;
	private ResultListener listener;
	
	public GoogleManager(Activity context, int client) {
		activity = context;
		
		mRequestedClients = client;
	}
	
	//--------------------------------------------------------------------------------
	// ライフサイクルメソッド
	//--------------------------------------------------------------------------------
	public void onCreate(Bundle savedInstanceState) {
		// GameHelperオブジェクトの生成
		if (mHelper == null) {
			// Built only once; a repeated onCreate keeps the existing helper but passes this
			// object to setup again.
			mHelper = new GameHelper(activity, mRequestedClients);
		}

		// GoogleAPIClientのセットアップ
		mHelper.setup(this);
		mHelper.setMaxAutoSignInAttempts(1);
		  
		// Bound to the thread that calls onCreate; signIn and the error dialog post their work
		// here.
		handler = new Handler();
	}
	
	/**Activityでのスタート処理*/
	public void onStart() {
		mHelper.onStart(activity);
	}

	/**Activityでのストップ処理*/
	public void onStop() {
		mHelper.onStop();
	}

	/** 各種認証やgoogleplayServiceのインストール系の処理の後呼び出される */
	public void onActivityResult(int request, int response, Intent data) {
		mHelper.onActivityResult(request, response, data);
	}
 	
	protected GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}
	
	/**この時点でサインインしているかチェック*/
	public boolean isSignIn() {
		return mHelper.isSignedIn();
	}
 	
	/**サインイン実行*/
	public void signIn(ResultListener lis) {
		// Only this method sets the listener, so sign-in results that arrive before any signIn
		// call are dropped, and a later signIn replaces the earlier listener.
		listener = lis;
		
		// Posting defers the user-initiated sign-in until the current message on the handler's
		// thread has finished.
		handler.post(new Runnable() {
			@Override
			public void run() {
				mHelper.beginUserInitiatedSignIn();
			}
		});
	}

	/**サインアウト実行*/
	public void signOut() {
		mHelper.signOut();
	}
 
	//--------------------------------------------------------------------------------
	// 実績系処理
	//--------------------------------------------------------------------------------
	/**ランキングにスコア登録*/
	public void submitGoogleLeaderboard(String psgLeaderboardId, int psgPointData) {
		if (isGooglePlayServicesAvailable()) {
			Games.Leaderboards.submitScore(getApiClient(), psgLeaderboardId, psgPointData);
		}
	}
	
	/**ランキング表示*/
	public void showGoogleLeaderboard(String psgLeaderboardId) {
		if (isGooglePlayServicesAvailable()) {
			activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
					getApiClient(), psgLeaderboardId), REQUEST_GOOGLE_RANKING);
		}
	}
	
	/**実績表示*/
	public void showGoogleAchievements() {
		if (isGooglePlayServicesAvailable()) {
			activity.startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), REQUEST_GOOGLE_RECORD);
		}
	}
	
	/**実績開放*/
	public boolean unlockAchievement(String psgAchievementID) {
		boolean ret = false;
		if (isGooglePlayServicesAvailable()) {
			// Returns true only when services are available and the client is connected; false
			// means no unlock request was sent.
			if (getApiClient().isConnected()) {
				Games.Achievements.unlock(getApiClient(), psgAchievementID);
				ret = true;
			}
		}
		return ret;
	}
	
	//--------------------------------------------------------------------------------
	// ゲームヘルパーが持つAPI
	//--------------------------------------------------------------------------------
	protected String getInvitationId() {
		return mHelper.getInvitationId();
	}

	protected boolean hasSignInError() {
		return mHelper.hasSignInError();
	}

	protected GameHelper.SignInFailureReason getSignInError() {
		return mHelper.getSignInError();
	}
	
	@Override
	public void onSignInSucceeded() {
		if (listener != null) {
			listener.resultSucceeded();
		}
	}
	
	@Override
	public void onSignInFailed() {
		if (listener != null) {
			listener.resultFailed();
		}
	}
	
	/**現状開放済みの実績情報を取得*/
	public void loadAchievements(ResultCallback<Achievements.LoadAchievementsResult> callback)
	{
	    // No availability check is made here; true asks for a fresh load rather than cached data,
	    // and the result arrives through the callback.
	    Games.Achievements.load(getApiClient(), true).setResultCallback(callback);
	}
	
	/** Google Play Games機能が利用できるか確認する
	 @return 利用できるかどうか
	 */
	private boolean isGooglePlayServicesAvailable()	{
		final int ret = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		boolean available = false;
		// Only SUCCESS counts as available; the three fixable codes also post a dialog, and any
		// other code returns false with no prompt.
		if (ret == ConnectionResult.SUCCESS) {
			available = true;
		} else if(ret == ConnectionResult.SERVICE_MISSING || 
				ret == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ||
				ret == ConnectionResult.SERVICE_DISABLED ){
			// これらのエラーの時はインストールまたは、有効化を促す
			handler.post(new Runnable() {
				@Override
				public void run() {
					// インストールまたは、バージョンアップ、有効化を促すダイアログを表示する
					Dialog dialog = GooglePlayServicesUtil.getErrorDialog(ret, activity, REQUEST_ERROR);
					// getErrorDialog can return null, so a dialog is shown only when one was
					// created.
					if (dialog != null) {
						dialog.show();
					}
				}
			});
		}
		
		return available;
	}
}
