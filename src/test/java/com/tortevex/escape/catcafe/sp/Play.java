/*
 * Reads commands one line at a time from the file named by the play system property and runs each
 * against a GameHost started at the beginning. After each command it prints any intents, a new
 * alert dialog and new toasts. The loop ends at end of input or when run returns false, which only
 * quit does, and host.stop follows either way. The fields lastDialog and toasts last across report
 * calls, so a dialog or toast count already printed is not printed again.
 */
package com.tortevex.escape.catcafe.sp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The run command: plays the game in its host from typed commands, one per line, read from the
 * file named by -Dplay (a named pipe works too). See README.md.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1600dp-h960dp-land-mdpi", shadows = GameHost.BitmapSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    private GameHost host;
    private Object lastDialog;
    private int toasts;

    @Test
    public void play() throws Exception {
        // Sends uncaught exceptions from any thread to standard output, so they show up among the
        // echoed commands.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            System.out.println("exception in " + t.getName() + ": " + e);
            e.printStackTrace(System.out);
        });
        host = new GameHost().start();
        try (BufferedReader in = new BufferedReader(new FileReader(System.getProperty("play")))) {
            String line;
            while ((line = in.readLine()) != null) {
                // Trims, then splits on runs of whitespace: "tap 800 450" gives {"tap", "800",
                // "450"}, and a blank line gives one empty string, which the check below skips.
                String[] a = line.trim().split("\\s+");
                if (a[0].isEmpty() || a[0].startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line.trim());
                // A missing or non-numeric argument throws out of play and ends the run.
                if (!run(a)) {
                    break;
                }
                report();
            }
        }
        host.stop();
    }

    private boolean run(String[] a) throws Exception {
        switch (a[0]) {
            case "wait":
                host.waitMs(Long.parseLong(a[1]));
                break;
            case "tap":
                host.tap(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                break;
            case "down":
            case "move":
            case "up":
                // Maps the word to a MotionEvent action; any word that is not down or up here is
                // move.
                int action = a[0].equals("down") ? MotionEvent.ACTION_DOWN
                        : a[0].equals("up") ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                host.touch(action, Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                host.waitMs(60);
                break;
            case "back":
                host.key(KeyEvent.KEYCODE_BACK);
                break;
            case "menu":
                host.key(KeyEvent.KEYCODE_MENU);
                break;
            case "yes":
            case "no":
                // answer returns null when no dialog is open, and that case is reported instead of
                // failing.
                if (host.answer(a[0].equals("yes")) == null) {
                    System.out.println("no dialog is open");
                }
                break;
            case "pause":
                host.controller.pause();
                break;
            case "resume":
                host.controller.resume();
                break;
            case "restart":
                host.restart();
                break;
            case "shot":
                host.waitMs(60);
                GameHost.shot(a[1]);
                System.out.println("wrote " + a[1]);
                break;
            case "state":
                Object scene = host.scene();
                Object room = host.room();
                // Prints the scene's simple name, then the room when there is one, then whether
                // the activity is finishing.
                System.out.println("scene " + (scene == null ? "none" : scene.getClass().getSimpleName())
                        + (room != null ? " room " + room.getClass().getSimpleName() : "")
                        + (host.main.isFinishing() ? " (activity finished)" : ""));
                break;
            case "quit":
                return false;
            default:
                System.out.println("unknown command " + a[0]);
        }
        return true;
    }

    /** Prints what the game showed outside its own screen since the last command. */
    private void report() {
        // Runs the main looper's pending tasks first, so intents, dialogs and toasts posted during
        // the command are there for the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i;
        // Drains the started intents until nextIntent returns null, and prints each with its
        // action, data and every extra as key=value.
        while ((i = host.nextIntent()) != null) {
            StringBuilder sb = new StringBuilder("intent " + i.getAction() + " " + i.getData());
            Bundle extras = i.getExtras();
            if (extras != null) {
                for (String k : extras.keySet()) {
                    sb.append(' ').append(k).append('=').append(extras.get(k));
                }
            }
            System.out.println(sb);
        }
        // Only the newest alert dialog is checked, and it is compared by identity, so a dialog is
        // printed once even if it stays open over several commands.
        Object d = ShadowAlertDialog.getLatestAlertDialog();
        if (d != null && d != lastDialog) {
            lastDialog = d;
            System.out.println("dialog " + shadowOf((android.app.AlertDialog) d).getMessage());
        }
        // Catches up on the count and prints the newest toast's text for each step, so if the
        // count went from 2 to 4 that one text is printed twice.
        while (ShadowToast.shownToastCount() > toasts) {
            toasts++;
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
    }
}
