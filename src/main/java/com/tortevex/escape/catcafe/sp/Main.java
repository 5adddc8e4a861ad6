/*
 * Runs the whole game in one full-screen activity. A background thread, started in onResume, runs
 * a fixed-rate loop that draws onto the SurfaceView through the shared Graphics object. UI-thread
 * callbacks only set flags or queue touches for that loop. Each frame the loop takes one of three
 * branches: a fade-to-black scene transition, an in-loop dialog (message, help or settings), or
 * normal play that passes touches and Back/Menu presses to the current Scene. Settings, play time,
 * hint coins and unlocked records are kept in one preferences file; an unfinished Game is written
 * to a second, temporary file when the loop ends and resumed from it at the next launch. The other
 * members wrap sound effects, background music, ad views, Google games sign-in and leaderboards,
 * and sharing text through the Facebook session or share URLs.
 */
package com.tortevex.escape.catcafe.sp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.metaps.Exchanger;
import com.tortevex.escape.catcafe.sp.core.Dimension;
import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.core.TouchEvent;
import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.scene.Game;
import com.tortevex.escape.catcafe.sp.scene.Scene;
import com.tortevex.escape.catcafe.sp.scene.Splash;
import com.tortevex.escape.catcafe.sp.scene.Title;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.basicinc.gamefeat.android.sdk.view.GameFeatIconView;

import net.metaps.sdk.Factory;
import net.metaps.sdk.Offer;
import net.metaps.sdk.Receiver;
import net.nend.android.NendAdIconLayout;

/**
 * Acts as the thread body (Runnable), the surface callback, the Google achievement-load callback,
 * the offer-wall reward receiver and the sign-in ResultListener. Each of these roles is handled by
 * its own override below.
 */
public class Main extends FragmentActivity implements
        Runnable, SurfaceHolder.Callback, Const,
        ResultCallback<Achievements.LoadAchievementsResult>, Receiver, ResultListener {

    /**
     * Logical canvas size. Scenes draw in these units, and Graphics scales them by scale and
     * shifts them by the start point, so the 1600x960 area is letterboxed on any display.
     */
    private static final int VIEW_WIDTH = 1600;
    private static final int VIEW_HEIGHT = 960;
    /**
     * Length of a scene transition in loop frames: the first half fades to black and the second
     * half fades back. At 50 ms per frame, 20 frames take about one second.
     */
    private static final int SCENE_EFFECT_FRAMES = 20;
    public static final int FPS = 20;
    /**
     * Target milliseconds per frame: 1000 / 20 = 50. run sleeps for whatever part of this the
     * frame's work did not use.
     */
    public static final int WAIT_TIME = 1000 / FPS;
    /**
     * Values of dialogType. They choose the drawing branch in paintDialog and the touch branch in
     * touchDialog.
     */
    private static final int DIALOG_HELP = 0;
    private static final int DIALOG_SETTING = 1;
    private static final int DIALOG_MSG = 2;
    /**
     * Number of frames the dialog opening animation takes. Touches are not handled and icon ads
     * are not placed until dialogFrame reaches this value.
     */
    private static final int DIALOG_FRAMES = 5;

    /** アイコン広告用 */
    public static final int MAX_ICON_AD = 5;

    /**
     * Only stored here through setLoadGame and returned by isLoadGame; nothing in this class reads
     * it otherwise.
     */
    private boolean isLoadGame;

    public long time;
    /**
     * Not changed in this class. The play branch of run compares it with 200, 500, 1000 and 2000
     * after each handled touch and unlocks the matching record the first time a value is reached.
     */
    public int touch;
    private SurfaceView view;
    private SurfaceHolder holder;
    private Graphics g;
    private Scene nextScene;
    private Scene oldScene;
    private Scene currentScene;
    /**
     * Ownership token for the loop. onResume starts a thread only when this is null, onPause sets
     * it to null, and run keeps looping only while it is non-null. It is volatile so the loop
     * thread sees the change made on the UI thread.
     */
    private volatile Thread thread;
    /**
     * True from the start of run until its cleanup has finished. onPause polls it to know when the
     * loop has really ended.
     */
    private volatile boolean isThreadActive;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Separate file for an interrupted game. Its boolean "save" key decides at launch whether to
     * go straight to Game, and clearTmpData wipes the whole file.
     */
    private SharedPreferences tmpSp;
    private SharedPreferences.Editor tmpEditor;
    /**
     * Total play time, read from preferences in each onResume and written back in onPause after
     * the loop has stopped.
     */
    public long allTime;
    private Handler handler;
    private Paint paint = new Paint();
    /**
     * Frame counter of the running transition, from 0 to SCENE_EFFECT_FRAMES. changeScene resets
     * it and the loop advances it once per frame.
     */
    private int sceneEffect;
    private MediaPlayer bgm;
    private SoundPool soundPool;
    /**
     * Set by loadSe, so that loadSeWait only waits when new samples were requested since its last
     * run.
     */
    private boolean isLoadSe;
    /**
     * Every image made through createImg. run closes all of them and empties the list when the
     * loop exits.
     */
    private ArrayList<Image> imgs = new ArrayList<Image>();

    /** 画面の倍率 */
    private float scale;

    // ******************************
    // アセット
    // ******************************
    public Image windowImg;
    public Image closeImg;
    public Image arrowImg;
    public Image buttonOffImg;
    public Image selectOffImg;
    public Image selectOnImg;

    /**
     * Dialog controls. run creates them in logical coordinates before its loop begins, so the
     * dialog methods that touch them rely on a loop having started.
     */
    private Sprite closeBt;
    private Sprite arrowLeft;
    private Sprite arrowRight;
    /**
     * ON and OFF toggle buttons, one pair per setting. The button that shows selectOnImg marks the
     * current value, and the pair swap images when the setting flips.
     */
    private Sprite[] selectOff;
    private Sprite[] selectOn;

    /**
     * While true, the analytics calls in onStart, onStop, first launch and doCompleteRecord are
     * skipped.
     */
    private boolean isTestmode = true;
    private GoogleManager mGoogle = new GoogleManager(this, GoogleManager.CLIENT_GAMES);
    /**
     * Listener passed to signInGoogle. It is called once on the next sign-in result and then
     * cleared.
     */
    private ResultListener googleResult;
    /**
     * Shared callback for every session open request. When the session opens as the answer to a
     * permission request, it checks that publish_actions was granted and signs out if it was not.
     * Otherwise it resends any pending facebookMsg, which can now pass the sign-in and permission
     * steps of sendFacebook.
     */
    private Session.StatusCallback statusCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state,
                Exception exception) {
            if (SessionState.OPENED_TOKEN_UPDATED.equals(state)
                    || SessionState.OPENED.equals(state)) {
                if (isFacebookRequestPermissions) {
                    isFacebookRequestPermissions = false;
                    if (!hasPermissionsFacebook()) {
                        showMsg(R.string.error_facebook_login_faild);
                        if (isSignInFacebook()) {
                            signOutFacebook();
                        }
                        return;
                    }
                }
                // Continues the post that sendFacebook put off while sign-in or a permission
                // request was running.
                if (facebookMsg != null) {
                    sendFacebook(facebookMsg);
                }
            } else if (SessionState.CLOSED_LOGIN_FAILED.equals(state)) {
                if (isFacebookRequestPermissions) {
                    isFacebookRequestPermissions = false;
                }
                showMsg(R.string.error_facebook_login_faild);
            }
        }
    };
    /**
     * Text waiting to be posted. sendFacebook sets it, and the post runnable clears it just before
     * building the request.
     */
    private String facebookMsg;
    /**
     * True between requestPermissionsFacebook and the next session callback, so that callback
     * knows it must check the granted permission.
     */
    private boolean isFacebookRequestPermissions;
    /**
     * Maps a raw resource id to its SoundPool sample id.
     */
    private SparseIntArray seId = new SparseIntArray();
    /**
     * Maps a raw resource id to the stream id of its latest play, which stopSe uses.
     */
    private SparseIntArray streamId = new SparseIntArray();

    private String[] helpTitle;
    private String[] helpText;
    private String[] recordId;
    private String settingTitle;
    private String[] settingItem;
    private String leaderboardId;

    private Dimension displaySize;

    /**
     * Index of the help page shown. It keeps its value between openings, and the arrow at each end
     * of the page range is hidden.
     */
    private int helpPage;
    /**
     * Set on the UI thread by dispatchKeyEvent and handled, then cleared, by the loop thread.
     */
    private boolean isMenuPressed;
    private boolean isBackPressed;
    /**
     * True while a dialog owns the loop. The show methods refuse to open another one while this is
     * set or while dialogFrame is non-zero.
     */
    private boolean isShowDialog;
    /**
     * True during a transition. Touches are dropped both when they arrive and when the loop drains
     * the queue.
     */
    private boolean isChangeScene;

    /**
     * Touch queue shared by the UI thread and the loop. Every access is synchronized on the list
     * itself.
     */
    private ArrayList<TouchEvent> touchs = new ArrayList<TouchEvent>();
    /**
     * Progress of the dialog opening animation, from 0 to DIALOG_FRAMES. closeDialog resets it to
     * 0.
     */
    private int dialogFrame;
    private String dialogMsg;
    private int dialogType;

    private GameFeatAppController gameFeat;
    /**
     * One icon view per slot, each wrapped in its own full-screen RelativeLayout so that margins
     * place it. All of them are built in the delayed setup in onCreate.
     */
    private GameFeatIconView[] gfIconAd = new GameFeatIconView[MAX_ICON_AD];
    private RelativeLayout[] iconLayout = new RelativeLayout[MAX_ICON_AD];
    private RelativeLayout.LayoutParams[] iconParams = new RelativeLayout.LayoutParams[MAX_ICON_AD];

    private NendAdIconLayout nend;
    private FrameLayout.LayoutParams nendParams;

    /**
     * Bottom banner. It stays hidden until showBannerAd, and its lifecycle calls follow onResume,
     * onPause and onDestroy.
     */
    private AdView adView;

    // ************************************
    // スタート
    // ************************************
    @Override
    protected void onStart() {
        super.onStart();
        if (!isTestmode) {
            EasyTracker.getInstance(this).activityStart(this);
        }

        // The callback is attached only between onStart and onStop, so session changes while the
        // activity is stopped do not reach it.
        Session.getActiveSession().addCallback(statusCallback);

        // Uses the controller that onCreate built, so this needs onCreate to have taken its full
        // branch.
        gameFeat.activateGF(this, false, true, true);

        mGoogle.onStart();
    }

    // ************************************
    // 終了
    // ************************************
    @Override
    protected void onStop() {
        super.onStop();
        if (!isTestmode) {
            EasyTracker.getInstance(this).activityStop(this);
        }

        // Mirrors onStart, so the callback is not registered twice after the next onStart.
        Session.getActiveSession().removeCallback(statusCallback);

        mGoogle.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When an existing task is brought forward, this new instance closes at once and leaves
        // the running one in place. Only super.onCreate runs, so none of the fields below are set.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            super.onCreate(savedInstanceState);
            finish();
        } else {

            // The volume keys control the music stream, which the SoundPool created in onResume
            // plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            // Window features and the fullscreen flag are set before super.onCreate and
            // setContentView, as the platform requires for requestWindowFeature.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(savedInstanceState);

            // 初期設定
            sp = getSharedPreferences(SP_NAME, MODE_PRIVATE);
            editor = sp.edit();
            tmpSp = getSharedPreferences(TEMP_SP_NAME, MODE_PRIVATE);
            tmpEditor = tmpSp.edit();

            // First-launch defaults: sound on and auto-save off. SP_FIRST_RUN is then cleared, so
            // this block runs only once per install.
            if (sp.getBoolean(SP_FIRST_RUN, true)) {
                // 初回起動時
                if (!isTestmode) {
                    // GATag
                    Tracker tracker = EasyTracker.getInstance(Main.this);
                    tracker.send(MapBuilder.createEvent("Ad",
                            "Boot", "JPN", null).build());
                }
                editor.putBoolean(SP_SOUND_PLAY, true);
                editor.putBoolean(SP_AUTO_SAVE, false);
                editor.putBoolean(SP_FIRST_RUN, false);
                editor.commit();
            }
            // データの設定
            g = new Graphics();
            handler = new Handler();
            // 最初はSplashシーン
            currentScene = new Splash();
            currentScene.create(this);
            setContentView(R.layout.main);

            // 画面の倍率とオフセット
            Display d = getWindow().getWindowManager().getDefaultDisplay();
            int dWidth = d.getWidth();
            int dHeight = d.getHeight();
            float scaleX = (float) dWidth / VIEW_WIDTH;
            float scaleY = (float) dHeight / VIEW_HEIGHT;
            // Example: a 1280x720 display gives scaleX 0.8 and scaleY 0.75, so scale is 0.75. The
            // drawn area is then 1200x720 with start point (40, 0), which leaves 40-pixel black
            // bars at left and right.
            scale = Math.min(scaleX, scaleY);
            g.setScale(scale, scale);
            int width = (int) (VIEW_WIDTH * scale);
            int height = (int) (VIEW_HEIGHT * scale);
            g.setStartPoint((dWidth - width) / 2, (dHeight - height) / 2);
            // SurfaceView設定
            view = (SurfaceView) findViewById(R.id.mainView);
            holder = view.getHolder();
            holder.addCallback(this);

            // Restores a session saved by onSaveInstanceState, or creates a new one. It then opens
            // the session without login UI when a cached token was loaded.
            Session session = Session.getActiveSession();
            if (session == null) {
                if (savedInstanceState != null) {
                    session = Session.restoreSession(this, null,
                            statusCallback, savedInstanceState);
                }
                if (session == null) {
                    session = new Session(this);
                }
                Session.setActiveSession(session);
                if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                    session.openForRead(new Session.OpenRequest(this)
                            .setCallback(statusCallback));
                }
            }

            gameFeat = new GameFeatAppController();
            gameFeat.init(this);
            gameFeat.setRefreshInterval(30);

            // An error from the offer-wall setup is shown as a toast and does not stop startup.
            try {
                Factory.initialize(this, this,
                        getString(R.string.metaps_app_id), 0);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            adView = new AdView(Main.this);
            adView.setVisibility(View.GONE);
            // The banner is 50 dp tall, converted to pixels and rounded. For example, density 2.0
            // gives 100 pixels.
            final float density = getResources().getDisplayMetrics().density;
            FrameLayout.LayoutParams bannerParam = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, (int) (50 * density + 0.5f));
            bannerParam.gravity = Gravity.BOTTOM | Gravity.LEFT;
            final FrameLayout owner = (FrameLayout) findViewById(R.id.ownerFrame);
            owner.addView(adView, bannerParam);

            mGoogle.onCreate(savedInstanceState);

            // 3秒遅らせて初期化する
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // =======
                    // 初期化
                    // =======
                    helpTitle = getResources().getStringArray(
                            R.array.help_title);
                    helpText = getResources().getStringArray(R.array.help_text);
                    settingItem = getResources().getStringArray(
                            R.array.setting_title);
                    settingTitle = getResources().getStringArray(
                            R.array.menu_label)[2];
                    leaderboardId = getResources().getString(
                            R.string.leaderboard_id);
                    recordId = getResources().getStringArray(
                            R.array.record_id);
                    Exchanger.start(Main.this,
                            getString(R.string.exchanger_code), 3,
                            false);

                    // Icons are 150 logical pixels square, converted to physical pixels.
                    float iconSize = 150 * scale;

                    // アイコン広告作成
                    for (int i = 0; i < gfIconAd.length; i++) {
                        gfIconAd[i] = new GameFeatIconView(Main.this);
                        gfIconAd[i].addLoader(gameFeat);
                    }

                    nend = new NendAdIconLayout(Main.this, Integer
                            .parseInt(getString(R.string.nend_spot_id)),
                            getString(R.string.nend_api_key), 4);
                    nend.loadAd();
                    nendParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    nendParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    // Adds the letterbox start, so the icon row sits 30 logical pixels inside the
                    // drawn area rather than inside the bar.
                    nendParams.leftMargin = Main.this.g.getStartX()
                            + (int) (30 * Main.this.scale);
                    nendParams.bottomMargin = (int) (30 * Main.this.scale);
                    nend.setLayoutParams(nendParams);
                    nend.setVisibility(View.GONE);
                    owner.addView(nend);
                    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    // Each icon sits alone in its own full-screen layout, so showIconAd can place
                    // it with left and top margins in physical pixels.
                    for (int i = 0; i < iconLayout.length; i++) {
                        iconLayout[i] = new RelativeLayout(Main.this);
                        iconLayout[i].setVisibility(View.GONE);
                        owner.addView(iconLayout[i], param);
                        iconParams[i] = new RelativeLayout.LayoutParams(
                                (int) iconSize, (int) iconSize);
                        gfIconAd[i].setLayoutParams(iconParams[i]);
                        iconLayout[i].addView(gfIconAd[i]);
                    }

                    // 一時保存があればゲームから再開する
                    if (tmpSp.getBoolean("save", false)) {
                        changeScene(Game.class);
                    } else {
                        changeScene(Title.class);
                    }
                    requestMetapsSuccess();
                }
            }, 3000);

        }
    }

    @Override
    protected void onDestroy() {
        // An instance closed at once in onCreate has no banner.
        if (adView != null) {
            adView.onDestroy();
        }
        super.onDestroy();
    }

    // ************************************************************************
    // レジューム
    // ************************************************************************
    @Override
    protected void onResume() {
        super.onResume();

        // Play time is read again on every resume because onPause wrote it back.
        allTime = sp.getLong(SP_ALL_TIME, 0);
        // A new pool is created on every resume because onPause releases the old one. It allows up
        // to 5 streams at once on the music stream.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        // Each sample is registered under its raw resource id, which playSe and stopSe take as
        // their argument.
        loadSe(R.raw.button);
        loadSe(R.raw.get);
        loadSe(R.raw.pi);
        loadSe(R.raw.paper);
        loadSe(R.raw.unlock);
        loadSe(R.raw.door);
        loadSe(R.raw.jump);
        loadSe(R.raw.bomb);
        loadSe(R.raw.driver);
        loadSe(R.raw.meteo);
        loadSe(R.raw.chest);
        loadSe(R.raw.puzzle);
        loadSe(R.raw.water);
        loadSe(R.raw.gravity);
        loadSe(R.raw.meow_down);
        loadSe(R.raw.meow_fine);

        // Blocks the UI thread until each sample has been primed; see loadSeWait.
        loadSeWait();
        // A new loop starts only when none is running. Since onPause clears thread, each resume
        // starts a fresh loop that rebuilds its images and reloads the current scene.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
        // アイコン広告開始
        gameFeat.startIconAd();
        requestMetapsSuccess();
        adView.onResume();
    }

    // ************************************************************************
    // ポーズ
    // ************************************************************************
    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the token makes the loop leave after its current frame and then run its
        // cleanup: the temporary save, scene unload and closing of images.
        thread = null;

        // スレッドの終了を待つ
        for (int i = 0; i < 1000; i++) {
            if (isThreadActive) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            } else {
                break;
            }
        }
        // Released only once the loop has ended, since its last frame may still play a sound.
        releaseAllSe();
        // Play time is written only after the loop has stopped.
        editor.putLong(SP_ALL_TIME, allTime);
        editor.commit();

        // アイコン広告中断
        gameFeat.stopIconAd();
        adView.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same result is passed both to the session, for login and permission screens, and to
        // the Google helper, for sign-in resolution.
        Session.getActiveSession().onActivityResult(this, requestCode,
                resultCode, data);

        mGoogle.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Session session = Session.getActiveSession();
        Session.saveSession(session, outState);
    }

    /**
     * タッチが必要かどうかは各シーンに任せる
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored while a scene transition runs.
        if (!isChangeScene) {

            if (currentScene != null) {
                int action = event.getAction();
                // Pointer index taken from the action bits. Only events of the first pointer are
                // queued.
                int ptNum = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;

                // シングルタッチのみ扱う
                if (ptNum != 0) {
                    return super.onTouchEvent(event);
                }

                int id = event.getPointerId(ptNum);
                int ptIndex = event.findPointerIndex(id);

                // Maps physical pixels to logical coordinates by removing the letterbox offset and
                // dividing by scale. For example, with scale 0.75 and start (40, 0), a touch at
                // (640, 360) becomes (800, 480).
                int x = (int) ((event.getX(ptIndex) - g.getStartX()) / scale);
                int y = (int) ((event.getY(ptIndex) - g.getStartY()) / scale);
                int type;
                // Type codes are 0 for down, 1 for up and 2 for move. Other actions, such as
                // cancel, are not queued.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        type = 0;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        type = 1;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        type = 2;
                        break;
                    default:
                        return super.onTouchEvent(event);
                }
                // Touches are queued here on the UI thread. The game loop drains this list once
                // per frame, holding its lock.
                synchronized (touchs) {
                    touchs.add(new TouchEvent(type, x, y));
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A down press of Back or Menu only sets a flag for the loop and is reported as handled.
        // Every other key event, including their key-up, goes to the default dispatch.
        boolean isProcessed = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            isBackPressed = true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            isMenuPressed = true;
        } else {
            isProcessed = super.dispatchKeyEvent(event);
        }
        return isProcessed;
    }

    public int getPaintWidth() {
        return VIEW_WIDTH;
    }

    public int getPaintHeight() {
        return VIEW_HEIGHT;
    }

    /**
     * ディスプレイサイズ
     *
     * @return
     */
    public Dimension getDisplaySize() {
        // Computed once on first call and cached after that.
        if (displaySize == null) {
            Display d = getWindow().getWindowManager().getDefaultDisplay();
            displaySize = new Dimension(d.getWidth(), d.getHeight());
        }
        return displaySize;
    }

    public final int getScreenWidth() {
        // Display width in logical units. It is larger than VIEW_WIDTH when the bars are on the
        // sides; for example 1280 / 0.75 gives 1706.
        return (int) (getDisplaySize().width / scale);
    }

    public final int getScreenHeight() {
        return (int) (getDisplaySize().height / scale);
    }

    // ************************************************************************
    // SE
    // ************************************************************************
    public void loadSe(int resId) {
        // Loading is asynchronous. The sample id is stored at once, but the sample may not play
        // until loading has finished.
        int id = soundPool.load(Main.this, resId, 1);
        seId.put(resId, id);
        isLoadSe = true;
    }

    // *****************************************************************
    // ロードが終わるまで無音で再生して待つ
    // *****************************************************************
    public void loadSeWait() {
        // SoundPool.play returns 0 while a sample is still loading. So each sample is played at
        // zero volume every 10 ms until a stream starts, and that stream is stopped at once. This
        // runs only after new loads and clears isLoadSe first.
        if (isLoadSe) {
            isLoadSe = false;
            for (int i = 0; i < seId.size(); i++) {
                int id = seId.get(seId.keyAt(i));
                if (id != 0) {
                    int streamId = 0;
                    try {
                        while (true) {
                            // Zero left and right volume keeps the priming silent.
                            streamId = soundPool.play(id, 0, 0, 1, 0, 1);
                            if (streamId != 0) {
                                break;
                            } else {
                                Thread.sleep(10);
                            }
                        }
                    } catch (Exception e) {
                    }
                    if (streamId > 0) {
                        soundPool.stop(streamId);
                    }
                }
            }
        }
    }

    public void playSe(int resId) {
        if (isSoundPlay()) {
            // An id that was never loaded maps to sample 0. The stream id is recorded so stopSe
            // can stop this latest play of the sound.
            int id = seId.get(resId);
            int streamId = soundPool.play(id, 1, 1, 0, 0, 1);
            this.streamId.put(resId, streamId);
        }
    }

    // ************************************************************************
    // 停止する
    // ************************************************************************
    public void stopSe(int resId) {
        // Stops only the most recent stream of that sound; earlier overlapping plays of it keep
        // running.
        soundPool.stop(this.streamId.get(resId));
    }

    public void stopAllSe() {
        for (int i = 0; i < streamId.size(); i++) {
            stopSe(streamId.keyAt(i));
        }
    }

    public void releaseAllSe() {
        // The null check and reset let this be called more than once; onResume creates a new pool
        // afterwards.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Defaults to true, the same value the first-launch setup writes.
     */
    public boolean isSoundPlay() {
        return sp.getBoolean(SP_SOUND_PLAY, true);
    }

    // ************************************************************************
    // BGMのロード
    // ************************************************************************
    public void loadBgm(int resId, boolean isLooping) {
        // When a non-looping track finishes, the completion listener releases the player. After
        // that, playBgm does nothing until loadBgm is called again.
        bgm = MediaPlayer.create(this, resId);
        bgm.setLooping(isLooping);
        bgm.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                unloadBgm();
            }
        });
    }

    public void playBgm() {
        // Starts only when a player is loaded, not already playing and sound is enabled. After
        // pauseBgm it continues from the paused position.
        if (bgm != null && !bgm.isPlaying() && isSoundPlay()) {
            bgm.start();
        }
    }

    public void pauseBgm() {
        if (bgm != null && bgm.isPlaying()) {
            bgm.pause();
        }
    }

    public void unloadBgm() {
        if (bgm != null) {
            if (bgm.isPlaying()) {
                bgm.stop();
            }
            bgm.release();
            bgm = null;
        }
    }

    // ************************************************************************
    // シーンを変える
    // ************************************************************************
    public void changeScene(Class<? extends Scene> scene) {
        // Icon ads are hidden at the start of every scene change.
        hideIconAd();
        try {
            // The scene class needs an accessible no-argument constructor. Instantiation errors
            // are caught and produce no message.
            nextScene = scene.newInstance();
            nextScene.create(this);
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        // With a scene showing, the loop runs the fade and swaps scenes at its midpoint. With
        // none, the swap happens now, on the caller's thread.
        if (currentScene != null) {
            isChangeScene = true;// 画面効果入
            sceneEffect = 0;
        } else {
            fireSceneChange();
        }
    }

    public float getScale() {
        return scale;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * 設定を受け取る
     *
     * @return
     */
    public SharedPreferences getSp() {
        return sp;
    }

    public SharedPreferences.Editor getSpEditor() {
        return editor;
    }

    public boolean isLoadGame() {
        return isLoadGame;
    }

    public boolean isLoadTmp() {
        return tmpSp.getBoolean("save", false);
    }

    public void loadTmpData(Game game) {
        // The temporary save is used up: it is loaded under the TMP prefix and then wiped, so a
        // game resumes from it only once.
        game.loadDatas(tmpSp, "TMP");
        clearTmpData();
    }

    public void clearTmpData() {
        tmpEditor.clear();
        tmpEditor.commit();
    }

    public void setLoadGame(boolean isLoadGame) {
        this.isLoadGame = isLoadGame;
    }

    public void showNendIcon() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                nend.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * アイコン広告表示
     *
     * @param index
     * @param x
     * @param y
     */
    public void showIconAd(final int index, final int x, final int y) {
        // Posted to the UI thread because the loop thread calls it. x and y are logical
        // coordinates mapped back to physical ones; with scale 0.75 and start (40, 0), x 10 gives
        // a left margin of 47.
        handler.post(new Runnable() {
            @Override
            public void run() {
                iconParams[index]
                        .setMargins((int) (x * scale) + g.getStartX(),
                                (int) (y * scale) + g.getStartY(), 0, 0);
                iconLayout[index].setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * アイコン広告非表示
     */
    public void hideIconAd() {
        // Posted to the UI thread because changeScene, closeDialog and the loop call it from any
        // thread. It hides the icon row and every icon slot.
        handler.post(new Runnable() {
            @Override
            public void run() {
                nend.setVisibility(View.GONE);
                for (int i = 0; i < iconLayout.length; i++) {
                    iconLayout[i].setVisibility(View.GONE);
                }
            }
        });
    }

    public void showBannerAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                adView.startAd();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideBannerAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                adView.stopAd();
                adView.setVisibility(View.GONE);
            }
        });
    }

    public void showInterstitialAd() {
        showGameFeatAd();
    }

    /**
     * GFデフォルト表示
     */
    public void showGameFeatAd() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                gameFeat.setPopupProbability(1);
                gameFeat.showPopupAdDialog(Main.this);
            }
        });
    }

    public void showMetaps() {
        Factory.launchOfferWall(this, null, null);
    }

    public void requestMetapsSuccess() {
        Factory.runInstallReport();
    }

    @Override
    public boolean retrieve(final int currencyAmount, final Offer offer) {
        // Adds the reward amount to the stored hint-coin total and commits at once.
        editor.putInt(SP_HINT_COIN, sp.getInt(SP_HINT_COIN, 0) + currencyAmount);
        editor.commit();
        return true;
    }

    @Override
    public boolean finalizeOnError(final Offer offer) {
        return true;
    }

    public void showYNDialog(final int msgResId, final ResultListener listener) {
        // A native dialog built on the UI thread. It cannot be cancelled, so the listener only
        // hears back through its two buttons.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        Main.this);
                alertDialogBuilder.setMessage(getString(msgResId));
                alertDialogBuilder.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                listener.resultSucceeded();
                            }
                        });
                alertDialogBuilder.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                listener.resultFailed();
                            }
                        });
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.create().show();
            }
        });
    }

    public void showMsg(int messageId) {
        showMsg(getString(messageId));
    }

    public void showMsg(String msg) {
        // Ignored while another dialog is open or still animating. The loop picks up the flags on
        // its next frame.
        if (!isShowDialog && dialogFrame == 0) {
            dialogType = DIALOG_MSG;
            isShowDialog = true;
            dialogMsg = msg;
        }

    }

    public void showHelp() {
        if (!isShowDialog && dialogFrame == 0) {
            dialogType = DIALOG_HELP;
            isShowDialog = true;
            // Sets arrow visibility for the current page, because helpPage keeps its value from
            // the last opening.
            arrowLeft.setVisible(helpPage != 0);
            arrowRight.setVisible(helpPage != helpText.length - 1);
        }
    }

    public void showSetting() {
        if (!isShowDialog && dialogFrame == 0) {
            dialogType = DIALOG_SETTING;
            isShowDialog = true;
        }
    }

    public void closeDialog() {
        hideIconAd();
        // Resetting dialogFrame lets the next dialog open from frame 0 and pass the guard in the
        // show methods. The scene is notified last.
        isShowDialog = false;
        dialogFrame = 0;
        currentScene.closeDialog();
    }

    /**
     * 終了時のダイアログ
     */
    public void showFinishDialog() {
        Exchanger.showFinishScreen(this, null, false);
    }

    // ************************************************************************
    //
    // Googleランキング
    //
    // ************************************************************************

    public void showGoogleRanking() {
        // Submits the stored high score before showing the board, so the board can include the
        // latest local best.
        mGoogle.submitGoogleLeaderboard(leaderboardId,
                sp.getInt(SP_HISCORE_SCORE, 0));
        mGoogle.showGoogleLeaderboard(leaderboardId);
    }

    public void showGoogleRecord() {
        mGoogle.showGoogleAchievements();
    }

    /**
     * 実績解除済みか
     *
     * @param index
     * @return
     */
    public boolean isCompleteRecord(int index) {
        return sp.getBoolean(recordId[index], false);
    }

    /**
     * 解除する
     *
     * @param index
     */
    public void doCompleteRecord(int index) {
        // Unlocks the record online and marks it locally. The local flag is what isCompleteRecord
        // reads, and onResult uses it to send the unlock again after a later sign-in.
        mGoogle.unlockAchievement(recordId[index]);

        if (!isTestmode) {
            Tracker tracker = EasyTracker.getInstance(Main.this);
            tracker.send(MapBuilder.createEvent("Rt", "Achievement", "JPN",
                    (long) index).build());
        }

        editor.putBoolean(recordId[index], true);
        editor.commit();
    }

    /**
     * サイン状態だとtrueがかえる
     *
     * @return
     */
    public boolean isSignInGoogle() {
        return mGoogle.isSignIn();
    }

    /**
     * サインインを開始する
     *
     * @param result
     */
    public void signInGoogle(ResultListener result) {
        // The answer arrives through resultSucceeded or resultFailed below, which pass it on once
        // to this listener.
        googleResult = result;
        mGoogle.signIn(this);
    }

    /**
     * サインアウトする
     */
    public void signOutGoogle() {
        mGoogle.signOut();
    }

    @Override
    public void resultSucceeded() {
        // After sign-in, loads the player's achievement list; onResult then sends again the
        // records unlocked locally.
        mGoogle.loadAchievements(this);
        if (googleResult != null) {
            googleResult.resultSucceeded();
            googleResult = null;
        }
    }

    @Override
    public void resultFailed() {
        if (googleResult != null) {
            googleResult.resultFailed();
            googleResult = null;
        }
    }

    @Override
    public void onResult(Achievements.LoadAchievementsResult result) {
        if (result.getStatus().isSuccess()) {
            AchievementBuffer buf = result.getAchievements();
            // Collects the ids of all achievements in the loaded list.
            HashMap<String, Boolean> isSend = new HashMap<String, Boolean>();
            int cnt = buf.getCount();
            for (int i = 0; i < cnt; i++) {
                Achievement a = buf.get(i);
                isSend.put(a.getAchievementId(), true);
            }
            for (int i = 0; i < recordId.length; i++) {
                // Sends an unlock again only for records marked done locally whose id appears in
                // the loaded list. Ids missing from the list are skipped.
                if (sp.getBoolean(recordId[i], false) && isSend.get(recordId[i]) != null) {
                    mGoogle.unlockAchievement(recordId[i]);
                }
            }
        }
    }

    // ************************************************************************
    // メッセージ類
    //
    // ************************************************************************
    /**
     * Lineに文字列を送る
     *
     * @param msg
     */
    public void sendLine(String msg) {
        try {
            // The text is URL-encoded as UTF-8 and appended to the share URL. A view intent then
            // lets an installed app or a browser handle it; sendTwitter works the same way.
            msg = URLEncoder.encode(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        Uri uri = Uri.parse("http://line.naver.jp/R/msg/text/?" + msg);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Twitterに文字列を送る
     *
     * @param msg
     */
    public void sendTwitter(String msg) {
        try {
            msg = URLEncoder.encode(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        Uri uri = Uri.parse("http://twitter.com/intent/tweet?text=" + msg);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }

    public boolean isSignInFacebook() {
        Session session = Session.getActiveSession();
        return session != null && session.isOpened();
    }

    /**
     * Facebookログイン
     */
    public void signInFacebook() {
        // A session that was never opened or closed can open itself. A closed one cannot reopen,
        // so in that case a new active session is opened with login UI allowed.
        Session session = Session.getActiveSession();

        // ログインしていない
        if (!session.isOpened() && !session.isClosed()) {
            session.openForRead(new Session.OpenRequest(this)
                    .setCallback(statusCallback));
        } else {
            Session.openActiveSession(this, true, statusCallback);
        }
    }

    /**
     * Facebookからサインアウトする
     */
    public void signOutFacebook() {
        Session session = Session.getActiveSession();
        if (!session.isClosed()) {
            // Also clears the cached token, so onCreate does not open the session again without
            // asking on the next launch.
            session.closeAndClearTokenInformation();
        }
    }

    /**
     * publish_actions持っているかを返す
     *
     * @return
     */
    public boolean hasPermissionsFacebook() {
        Session session = Session.getActiveSession();
        return (session != null && session.getPermissions().contains(
                "publish_actions"));
    }

    /**
     * publish_actionsが無い場合に権限をリクエストする
     */
    public void requestPermissionsFacebook() {
        Session session = Session.getActiveSession();
        Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(
                this, Arrays.asList("publish_actions"));
        // The answer comes back through statusCallback, which checks publish_actions because this
        // flag is set.
        session.requestNewPublishPermissions(request);
        isFacebookRequestPermissions = true;
    }

    /**
     * Facebookにメッセージを送る
     *
     * @param msg
     */
    public void sendFacebook(String msg) {
        // The message is kept while sign-in or a permission request runs. statusCallback calls
        // this again to continue, and only the final post step clears it.
        facebookMsg = msg;
        if (!isSignInFacebook()) {
            signInFacebook();
        } else {
            if (!hasPermissionsFacebook()) {
                requestPermissionsFacebook();
            } else {
                // The message is taken and cleared before the asynchronous request starts, so a
                // later session callback finds nothing pending and does not post it again.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String msg = facebookMsg;
                        facebookMsg = null;
                        Request request = Request
                                .newStatusUpdateRequest(
                                        Session.getActiveSession(), msg,
                                        new Request.Callback() {
                                            @Override
                                            public void
                                            onCompleted(Response response) {
                                                // Success is reported through the in-loop message
                                                // dialog, and an error through a toast.
                                                if (response.getError() == null) {
                                                    showMsg(R.string.send_complete);
                                                } else {
                                                    Toast.makeText(
                                                            Main.this,
                                                            response.getError()
                                                                    .getErrorMessage(),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                        request.executeAsync();
                    }
                });
            }
        }
    }

    public Image createImg(int resId) {
        // Images are loaded at the current scale and tracked, so the loop's cleanup closes them.
        Image img = Image.createImage(this, resId, getScale());
        imgs.add(img);
        return img;
    }

    public void paintFrame(Graphics g) {
        g.setColor(Color.BLACK);
        // Letterbox widths in logical units, rounded. With start (40, 0) and scale 0.75, w is 53
        // and h is 0, so only the left and right bars are filled.
        int w = (int) (g.getStartX() / scale + 0.5f);
        int h = (int) (g.getStartY() / scale + 0.5f);
        int ww = getScreenWidth();
        int wh = getScreenHeight();
        // The origin is logical (0, 0) of the drawn area, so the bars start at negative
        // coordinates.
        int x = -w;
        int y = -h;

        int w2 = getPaintWidth();
        int h2 = getPaintHeight();

        if (w > 0) {
            g.fillRect(x, y, w, wh);// LEFT
            g.fillRect(w2, y, w + 100, wh);// RIGHT (余裕分で100追加)
        }
        if (h > 0) {
            g.fillRect(x, y, ww, h);// TOP
            g.fillRect(x, h2, ww, h);// BOTTOM
        }
    }

    @Override
    public void run() {

        // ***************************************************
        // 1回呼び出すだけあればいいものはここで
        // ***************************************************
        isThreadActive = true;
        // Shared dialog assets and sprites are rebuilt each time a loop starts, because the
        // cleanup at loop exit closes the images.
        windowImg = createImg(R.drawable.window);
        closeImg = createImg(R.drawable.close);
        arrowImg = createImg(R.drawable.arrow);
        buttonOffImg = createImg(R.drawable.button_off);
        selectOnImg = createImg(R.drawable.bt_select_press);
        selectOffImg = createImg(R.drawable.bt_select);

        closeBt = new Sprite(closeImg);
        closeBt.setLoc(1160, 50);
        arrowLeft = new Sprite(arrowImg);
        arrowLeft.setLoc(560, 700);
        arrowLeft.setFlipMode(Graphics.FLIP_HORIZONTAL);
        arrowLeft.setPadding(20);
        arrowRight = new Sprite(arrowImg);
        arrowRight.setLoc(960, 700);
        arrowRight.setPadding(20);

        int itemNum = SP_SETTINGS.length;
        selectOn = new Sprite[itemNum];
        selectOff = new Sprite[itemNum];

        for (int i = 0; i < itemNum; i++) {
            // Each setting defaults to on. For a setting that is off, the two buttons start with
            // swapped images.
            if (getSp().getBoolean(SP_SETTINGS[i], true)) {
                selectOn[i] = new Sprite(selectOnImg);
                selectOff[i] = new Sprite(selectOffImg);
            } else {
                selectOn[i] = new Sprite(selectOffImg);
                selectOff[i] = new Sprite(selectOnImg);
            }
            // Rows are 130 logical pixels apart starting at 235, so row 1 sits at 365.
            selectOn[i].setLoc(914, i * 130 + 235);
            selectOff[i].setLoc(1054, i * 130 + 235);
            selectOff[i].setFlipMode(Graphics.FLIP_HORIZONTAL);
        }

        // Loads the scene that is already current: Splash on a fresh start, or the scene the
        // previous loop unloaded when it exited.
        if (currentScene != null) {
            currentScene.load();
        }

        // ***************************************************
        // メインループ
        // ***************************************************
        while (thread != null) {
            // Loop timing starts here, so the sleep below makes up only the rest of the 50 ms.
            long startTime = System.currentTimeMillis();

            // Transition branch: the current scene is drawn under the black overlay, and none of
            // its logic runs.
            if (isChangeScene) {
                // シーン変更中
                Canvas canvas = null;
                try {
                    canvas = holder.lockCanvas();
                    // lockCanvas returns null while the surface is not ready. That frame is then
                    // skipped, but the transition still advances.
                    if (canvas != null) {
                        paintBack(canvas);

                        g.setCanvas(canvas);
                        if (currentScene != null) {
                            currentScene.paint(g);
                        }

                        doEffectPaint(g);
                    }
                } catch (Exception e) {
                } finally {
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
                // At frame 10 of 20 the overlay is fully black, so the new scene replaces the old
                // one unseen.
                if (sceneEffect == SCENE_EFFECT_FRAMES / 2) {
                    // 暗転しきったところでシーンを入れ替える
                    fireSceneChange();
                }
                // At frame 20 the fade-in has ended. The new scene is told the class of the scene
                // it replaced.
                if (sceneEffect == SCENE_EFFECT_FRAMES) {
                    isChangeScene = false;
                    currentScene.sceneChangeCompleted(oldScene.getClass());
                }
                sceneEffect++;

                // Touches queued during the fade are thrown away.
                synchronized (touchs) {
                    touchs.clear();
                }
            } else if (isShowDialog) {

                // Dialog branch: the scene is drawn but gets no mainLoop call and no touches. Icon
                // ads are hidden on the first frame.
                if (dialogFrame == 0) {
                    hideIconAd();
                }

                // Grows by one frame per loop. On the last frame, four icon ads are placed along
                // the bottom, two at each side.
                if (dialogFrame < DIALOG_FRAMES) {
                    // アニメ
                    dialogFrame++;
                    // アイコン広告表示
                    if (dialogFrame == DIALOG_FRAMES) {
                        showIconAd(0, 10, 760);
                        showIconAd(1, 170, 760);
                        showIconAd(2, 1280, 760);
                        showIconAd(3, 1440, 760);
                    }
                }

                // Touches are handled only once the dialog is fully open. Touches queued during
                // the animation wait and are handled then.
                if (dialogFrame == DIALOG_FRAMES) {
                    synchronized (touchs) {
                        for (int i = 0; i < touchs.size(); i++) {
                            touchDialog(touchs.get(i));
                        }
                        touchs.clear();
                    }
                }
                Canvas canvas = null;
                try {
                    canvas = holder.lockCanvas();
                    if (canvas != null) {
                        paintBack(canvas);
                        g.setCanvas(canvas);

                        // SCENE描画
                        currentScene.paint(g);
                        paintDialog(g);

                    }
                } catch (Exception e) {
                } finally {
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
                // Back closes a fully open dialog and Menu is ignored. Presses made during the
                // animation keep their flags set until the dialog is open.
                if (dialogFrame == DIALOG_FRAMES) {
                    if (isBackPressed) {
                        isBackPressed = false;
                        if (isShowDialog && dialogFrame == DIALOG_FRAMES) {
                            closeDialog();
                        }
                    }
                    if (isMenuPressed) {
                        isMenuPressed = false;
                    }
                }
            } else if (currentScene != null) {
                // プレイ中
                currentScene.mainLoop();
                // Play branch order: one logic step, then all queued touches, then drawing, then
                // the key flags.
                synchronized (touchs) {
                    for (int i = 0; i < touchs.size(); i++) {

                        currentScene.touch(touchs.get(i));

                        // The count is compared after each handled event, so a milestone is seen
                        // on the event that reaches it. isCompleteRecord keeps each unlock to one.
                        if (touch == 200) {
                            if (!isCompleteRecord(RECORD_TOUCH_200)) {
                                doCompleteRecord(RECORD_TOUCH_200);
                            }
                        }
                        if (touch == 500) {
                            if (!isCompleteRecord(RECORD_TOUCH_500)) {
                                doCompleteRecord(RECORD_TOUCH_500);
                            }
                        }
                        if (touch == 1000) {
                            if (!isCompleteRecord(RECORD_TOUCH_1000)) {
                                doCompleteRecord(RECORD_TOUCH_1000);
                            }
                        }
                        if (touch == 2000) {
                            if (!isCompleteRecord(RECORD_TOUCH_2000)) {
                                doCompleteRecord(RECORD_TOUCH_2000);
                            }
                        }
                    }
                    touchs.clear();
                }

                // ***************************************************
                // 描画
                // ***************************************************
                Canvas canvas = null;
                try {
                    canvas = holder.lockCanvas();
                    if (canvas != null) {
                        paintBack(canvas);
                        g.setCanvas(canvas);

                        // SCENE描画
                        currentScene.paint(g);

                    }
                } catch (Exception e) {
                } finally {
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }

                if (isBackPressed) {
                    isBackPressed = false;
                    if (currentScene != null) {
                        currentScene.backPressed();
                    }
                }
                if (isMenuPressed) {
                    isMenuPressed = false;
                    if (currentScene != null) {
                        currentScene.menuPressed();
                    }
                }
            }

            // FPSの制御
            long wait = WAIT_TIME - (System.currentTimeMillis() - startTime);
            // Example: a frame that took 30 ms sleeps 20 ms. A frame over 50 ms does not sleep, so
            // the loop then runs slower than 20 FPS.
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                }
            }
        }
        // ループ終了後の後始末

        if (currentScene instanceof Game) {
            ((Game) currentScene).saveDatas(tmpEditor, "TMP");
        }

        // An unfinished Game has just been written to the temporary file under the TMP prefix, the
        // same prefix loadTmpData reads.
        if (currentScene != null) {
            currentScene.unload();
        }

        // Closes every image created through createImg since this loop started.
        for (int i = 0; i < imgs.size(); i++) {
            Image img = imgs.get(i);
            if (img != null) {
                img.close();
            }
        }
        imgs.clear();

        closeBt = null;
        windowImg = null;
        closeImg = null;
        arrowImg = null;
        buttonOffImg = null;
        // Cleared last, so onPause stops waiting only once all the cleanup is done.
        isThreadActive = false;
    }

    /**
     * No surface handling is needed, because the loop calls lockCanvas every frame and skips
     * drawing while it returns null.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Needs nextScene to have been set by changeScene. The outgoing scene is unloaded and
     * destroyed before the next one loads, and it is kept only so sceneChangeCompleted can be
     * given its class.
     */
    private void fireSceneChange() {
        if (currentScene != null) {
            currentScene.unload();
            currentScene.destroy();
        }
        nextScene.load();
        nextScene.sceneChangeing();
        oldScene = currentScene;
        currentScene = nextScene;
        nextScene = null;
    }

    private void doEffectPaint(Graphics g) {
        int alpha;
        // Triangle ramp: alpha rises to 255 over frames 0 to 10 and falls back to 0 by frame 20.
        // For example, frame 5 gives 127 and frame 15 gives 128.
        if (sceneEffect <= SCENE_EFFECT_FRAMES / 2) {
            alpha = 255 * sceneEffect / (SCENE_EFFECT_FRAMES / 2);
        } else {
            alpha = 255 - 255 * (sceneEffect - SCENE_EFFECT_FRAMES / 2)
                    / (SCENE_EFFECT_FRAMES / 2);
        }
        // Skips the fill at frames 0 and 20, where it would be fully transparent.
        if (alpha > 0) {
            g.setColor(0, 0, 0, alpha);
            g.fillRect(0, 0, getPaintWidth(), getPaintHeight());
        }
    }

    private void paintBack(Canvas canvas) {
        // Clears the whole physical surface, bars included, before the scaled scene is drawn over
        // it.
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
    }

    private void paintDialog(Graphics g) {
        if (dialogType == DIALOG_MSG) {
            // The scene is veiled in white rising to alpha 120 while the panel grows from the
            // center. For example, frame 2 gives alpha 48 and 40% of the panel's size.
            int alpha = 120 * dialogFrame / DIALOG_FRAMES;
            g.setColor(255, 255, 255, alpha);
            g.fillRect(0, 0, getPaintWidth(), getPaintHeight());
            int w = buttonOffImg.getWidth() * dialogFrame / DIALOG_FRAMES;
            int h = buttonOffImg.getHeight() * dialogFrame / DIALOG_FRAMES;
            g.drawImage(buttonOffImg, (getPaintWidth() - w) / 2,
                    (getPaintHeight() - h) / 2, w, h);

            // The text is drawn only once the panel is fully open.
            if (dialogFrame == DIALOG_FRAMES) {
                g.setColor(0, 0, 0);
                g.setFont(40, 0);
                g.drawString(dialogMsg, getPaintWidth() / 2,
                        getPaintHeight() / 2, 9);
            }
        } else {
            int alpha = 120 * dialogFrame / DIALOG_FRAMES;
            g.setColor(255, 255, 255, alpha);
            g.fillRect(0, 0, getPaintWidth(), getPaintHeight());
            int w = windowImg.getWidth() * dialogFrame / DIALOG_FRAMES;
            int h = windowImg.getHeight() * dialogFrame / DIALOG_FRAMES;
            int x = (getPaintWidth() - w) / 2;
            // The window is centered within the top 860 logical pixels, so its center sits 50
            // above the screen's center.
            int y = (getPaintHeight() - 100 - h) / 2;
            g.drawImage(windowImg, x, y, w, h);

            if (dialogFrame == DIALOG_FRAMES) {
                if (dialogType == DIALOG_HELP) {
                    g.setColor(40, 10, 0);
                    g.setFont(50, 1);
                    g.drawString(helpTitle[helpPage], 400, 100, 18);
                    g.setFont(40, 0);
                    g.drawText(helpText[helpPage], 120 + 300, 200, 720 + 40, 55, 18);
                    // The page counter is 1-based; for example, the second of five pages shows
                    // 2/5.
                    g.drawString(((helpPage + 1) + "/" + helpText.length), VIEW_WIDTH / 2, 700
                            + arrowImg.getHeight() / 2, 9);
                    closeBt.paint(g);
                    arrowLeft.paint(g);
                    arrowRight.paint(g);
                }

                if (dialogType == DIALOG_SETTING) {
                    g.setColor(40, 10, 0);
                    // The title is drawn twice at the same point with different colors and font
                    // settings, the second pass on top of the first.
                    g.setFont(80, 10);
                    g.drawString(settingTitle, VIEW_WIDTH / 2, 50 + y, 17);
                    g.setColor(255, 255, 255);
                    g.setFont(80, 2);
                    g.drawString(settingTitle, VIEW_WIDTH / 2, 50 + y, 17);
                    g.setColor(40, 10, 0);
                    g.setFont(50, 1);
                    for (int i = 0; i < settingItem.length; i++) {
                        // Rows are 130 apart starting at 330. The toggles built in run sit 95
                        // higher, at 235 + 130 per row.
                        int baseY = i * 130 + 330;
                        g.setWeight(5);
                        g.drawLine(120 + 280, baseY + 10, 120 + 1080,
                                baseY + 10);
                        g.setFont(50, 1);
                        g.drawString(settingItem[i], 120 + 300, baseY, 34);
                        int smallOn = 0;
                        int smallOff = 0;
                        // The button showing the pressed image marks the selected side, and its
                        // label is drawn 5 pixels lower.
                        if (selectOn[i].getImg().equals(selectOnImg)) {
                            smallOn += 5;
                        }
                        if (selectOff[i].getImg().equals(selectOnImg)) {
                            smallOff += 5;
                        }
                        g.setFont(50, 1);
                        selectOn[i].paint(g);
                        g.drawString("ON", selectOn[i].getX() + selectOffImg.getWidth() / 2, selectOn[i].getY()
                                + smallOn + selectOffImg.getHeight() / 2, 9);
                        selectOff[i].paint(g);
                        g.drawString("OFF", selectOff[i].getX()
                                + selectOffImg.getWidth() / 2, selectOff[i].getY()
                                + smallOff + selectOffImg.getHeight()
                                / 2, 9);
                    }

                    closeBt.paint(g);
                }
            }
        }
    }

    private void touchDialog(TouchEvent e) {
        if (dialogType == DIALOG_MSG) {
            // Any press closes a message dialog.
            if (e.isPressed() && dialogFrame == DIALOG_FRAMES) {
                closeDialog();
            }
            return;
        }

        if (dialogType == DIALOG_HELP) {
            // Each event does at most one action, because every match returns.
            if (closeBt.isHit(e) && e.isPressed()) {
                closeDialog();
                return;
            }
            // A page change updates the visibility of both arrows for the new page.
            if (arrowLeft.isHit(e) && e.isPressed()) {
                helpPage--;
                arrowLeft.setVisible(helpPage != 0);
                arrowRight.setVisible(helpPage != helpText.length - 1);
                return;
            }
            if (arrowRight.isHit(e) && e.isPressed()) {
                helpPage++;
                arrowLeft.setVisible(helpPage != 0);
                arrowRight.setVisible(helpPage != helpText.length - 1);
                return;
            }
        }

        if (dialogType == DIALOG_SETTING) {
            // Toggles react only to presses away from the close button. Only the side now showing
            // selectOffImg reacts, so pressing the side already selected does nothing.
            if (closeBt.isHit(e)) {
                if (e.isPressed()) {
                    closeDialog();
                }
            } else {
                if (e.isPressed()) {
                    for (int i = 0; i < selectOn.length; i++) {
                        if (selectOn[i].isHit(e) && selectOn[i].getImg().equals(selectOffImg)) {
                            selectOn[i].setImg(selectOnImg);
                            selectOff[i].setImg(selectOffImg);
                            // Each change is committed at once, and the button sound plays only if
                            // sound is still enabled.
                            editor.putBoolean(SP_SETTINGS[i], true);
                            editor.commit();
                            playSe(R.raw.button);
                        } else if (selectOff[i].isHit(e) && selectOff[i].getImg().equals(selectOffImg)) {
                            selectOn[i].setImg(selectOffImg);
                            selectOff[i].setImg(selectOnImg);
                            editor.putBoolean(SP_SETTINGS[i], false);
                            editor.commit();
                            playSe(R.raw.button);
                        }
                    }
                }
            }
            return;
        }
    }
}
