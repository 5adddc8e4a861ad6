/*
 * Shows a banner image ad. When the device has an active connection at construction, it loads the
 * first image off the main thread, adds it centred at 320x50 dp, and opens a fixed store link on
 * tap. startAd arms a timer that swaps to the next image every TIMER_SEC seconds. stopAd, onPause
 * and onResume stop or restart that timer, and isActive records whether onResume should restart
 * it. Without a connection imView stays null, and startAd, stopAd, onResume, onPause and onDestroy
 * do nothing.
 */
package com.tortevex.escape.catcafe.sp;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自社広告枠を表示するクラス
 */
public class AdView extends LinearLayout {
	private static final String LINK_URL = "https://play.google.com/store/apps/details?id=com.example.adgame";
	/**
	 * Images shown in rotation; imgIndex walks through them in order and wraps back to the first.
	 */
	private static final int[] IMG_RES = { R.drawable.ad06, R.drawable.ad07, R.drawable.ad08, R.drawable.ad09 };
	private static final int TIMER_SEC = 15;	// 表示時間
	
	private Context context;
	private ImageView imView;
	private int imgIndex;
	private Timer timer;					// 広告差し替え用タイマー
	private TimerTask timerTask;			// 広告差し替え用タイマー実行タスク
	private Handler handler;
	private NetworkInfo nInfo;
	private boolean isActive;				// 広告表示許可フラグ

	
	public AdView(Context context) {
		super(context);
		this.context = context;
		
		// Created with no looper argument, so it posts to the thread that constructs the view;
		// timer ticks and taps reach that thread through it.
		handler = new Handler();
		
		// アクティブなネットワーク情報を取得
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		nInfo = cm.getActiveNetworkInfo();

		// Checked only once here, so if the device is offline at construction no ad is built, even
		// if the network returns later.
		if (nInfo != null && nInfo.isConnected()) {
			new AsyncTask<Void, Object, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					readNextAd();
					publishProgress();
					return null;
				}

				// Runs on the UI thread after doInBackground finishes, so the view is wired and
				// added there rather than from the background thread.
				protected void onProgressUpdate(Object... progress) {
					imView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									context.startActivity(
											new Intent(Intent.ACTION_VIEW).setData(Uri.parse(LINK_URL))
									);
								}
							});
						}
					});
					
					// Converts the 320x50 dp banner to pixels; at density 2.0 that is 640x100 px.
					float dp = getResources().getDisplayMetrics().density;
					LayoutParams linPram = new LayoutParams((int)(320*dp), (int)(50*dp));
					linPram.gravity = android.view.Gravity.CENTER;
					
					imView.setScaleType(ImageView.ScaleType.FIT_XY);
					addView(imView, linPram);
				}
			}.execute();
		}
	}
	
	/**広告の表示を開始する*/
	public void startAd() {
		if (imView != null) {
			startTimer();
			isActive = true;
		}
	}
	
	/**広告の表示を停止する*/
	public void stopAd() {
		if (imView != null) {
			isActive = false;
			stopTimer();
		}
	}

	/**復帰時処理*/
	public void onResume() {
		// isActive stops an ad that was turned off by stopAd from being restarted on resume.
		if (imView != null && isActive) {
			startTimer();
		}
	}

	/**中断時処理*/
	public void onPause() {
		if (imView != null) {
			stopTimer();
		}
	}

	/**終了時処理*/
	public void onDestroy() {
		if (imView != null) {
			cleanView();
		}
	}
	
	/**ImageViewのバインドを開放しメモリを解放する*/
	public void cleanView() {
		imView.setImageDrawable(null);
		imView.setBackgroundDrawable(null);
		imView.setOnClickListener(null);
		imView.setOnKeyListener(null);
		
		// gcによりメモリ解放
		System.gc();
		System.runFinalization();
	}
	
	/**次の広告に差し替える*/
	private void readNextAd() {
		if (imView == null) {
			imView = new ImageView(context);
		}else {
			imView.setImageDrawable(null);
		}

		imView.setImageResource(IMG_RES[imgIndex]);
		// Advances the cursor after loading and wraps with the array length: from index 3 it goes
		// to (3+1)%4 = 0.
		imgIndex = (imgIndex+1)%IMG_RES.length;
	}
	
	/**広告差し替え用タイマーの設定*/
	private void startTimer() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// A TimerTask runs on the Timer's own thread, so the image swap is posted to the
				// handler's thread.
				handler.post(new Runnable() {
					public void run() {
						readNextAd();
					}
				});
			}
		};
		
		long msec = TIMER_SEC*1000;
		timer = new Timer();
		// The first swap comes after 15000 ms, then one every 15000 ms; a cancelled Timer cannot
		// be scheduled again, so each start builds a new one.
		timer.schedule(timerTask, msec, msec);
	}
	
	/**広告差し替え用タイマーの停止*/
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			// Nulling the timer lets a second stop pass the null check without touching a
			// cancelled timer.
			timer = null;
		}
	}
}
