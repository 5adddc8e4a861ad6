package com.tortevex.escape.catcafe.sp;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The game's host under Robolectric: gives the SurfaceView a canvas over a bitmap, lets
 * MediaPlayer.create work, idles the main looper as real time passes and turns game coordinates
 * into screen touches. Used by the run command (Play) and the tests.
 */
public class GameHost {
    /** Needs @Config(shadows = GameHost.BitmapSurfaceView.class) on the running class. */
    @Implements(SurfaceView.class)
    public static class BitmapSurfaceView extends ShadowSurfaceView {
        private final BitmapHolder holder = new BitmapHolder();

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /** The last frame the game posted; drawn into, never replaced, so no memory is lost. */
    private static Bitmap lastFrame;

    private static class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        private Bitmap back;
        private Canvas canvas;
        private int saved;

        @Override
        public Canvas lockCanvas() {
            if (back == null) {
                android.util.DisplayMetrics m = org.robolectric.RuntimeEnvironment.getApplication()
                        .getResources().getDisplayMetrics();
                back = Bitmap.createBitmap(m.widthPixels, m.heightPixels, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(back);
                synchronized (GameHost.class) {
                    lastFrame = Bitmap.createBitmap(m.widthPixels, m.heightPixels, Bitmap.Config.ARGB_8888);
                }
            }
            saved = canvas.save();
            return canvas;
        }

        @Override
        public void unlockCanvasAndPost(Canvas c) {
            canvas.restoreToCount(saved);
            synchronized (GameHost.class) {
                new Canvas(lastFrame).drawBitmap(back, 0, 0, null);
            }
        }
    }

    public ActivityController<Main> controller;
    public Main main;
    private long downTime;

    public GameHost() {
        // Tracks last a minute: the shadow player is not thread-safe, and the game starts and
        // stops music on its loop thread, so short tracks that end or loop on the main thread
        // often race with it (once seen to hang the main looper).
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Starts a new Main: onCreate, onStart, onResume, as a launcher does. */
    public GameHost start() {
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        return this;
    }

    /** Ends the current Main (pause, stop, destroy) and starts a new one in the same process. */
    public void restart() {
        stop();
        start();
    }

    public void stop() {
        if (main != null && !main.isFinishing()) {
            controller.pause().stop().destroy();
        } else if (main != null) {
            controller.pause().stop();
        }
    }

    /** Lets ms of real time pass, running what the game posts to the main thread meanwhile. */
    public void waitMs(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            long step = Math.min(20, end - System.currentTimeMillis());
            try {
                Thread.sleep(Math.max(step, 1));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(step, 1)));
        }
    }

    /** Sends one touch at game coordinates: MotionEvent.ACTION_DOWN, ACTION_MOVE or ACTION_UP. */
    public void touch(int action, int x, int y) {
        float sx = x * main.getScale() + gameInt(main, "g", "startX");
        float sy = y * main.getScale() + gameInt(main, "g", "startY");
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent e = MotionEvent.obtain(downTime, now, action, sx, sy, 0);
        main.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Press and release, with two frames between so the game sees both. */
    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        waitMs(150);
        touch(MotionEvent.ACTION_UP, x, y);
        waitMs(300);
    }

    /** Runs a change to the game's state while its loop thread is stopped (paused). */
    public void whilePaused(Runnable change) {
        controller.pause();
        change.run();
        controller.resume();
        // A pause before the new loop thread has started would not wait for it to end.
        for (int i = 0; i < 100 && !(Boolean) field(main, "isThreadActive"); i++) {
            waitMs(20);
        }
    }

    public void key(int keyCode) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the open AlertDialog; returns its message, or null if none is open. */
    public String answer(boolean yes) {
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        String msg = String.valueOf(shadowOf(d).getMessage());
        d.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return msg;
    }

    public Intent nextIntent() {
        return shadowOf(main).getNextStartedActivity();
    }

    public Object scene() {
        return field(main, "currentScene");
    }

    public Object room() {
        Object scene = scene();
        return scene instanceof com.tortevex.escape.catcafe.sp.scene.Game ? field(scene, "currentRoom") : null;
    }

    public static void shot(String file) throws java.io.IOException {
        synchronized (GameHost.class) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                lastFrame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** The colour of the last frame at game coordinates. */
    public int pixel(int x, int y) {
        synchronized (GameHost.class) {
            return lastFrame.getPixel((int) (x * main.getScale()) + gameInt(main, "g", "startX"),
                    (int) (y * main.getScale()) + gameInt(main, "g", "startY"));
        }
    }

    public static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    private static int gameInt(Object o, String holder, String name) {
        return (Integer) field(field(o, holder), name);
    }
}
