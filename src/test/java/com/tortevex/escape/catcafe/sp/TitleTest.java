/*
 * Robolectric tests that drive the app from its title screen through the title buttons: new game
 * and opening, continue with save and restore, help pages, settings, ranking with Google sign-in,
 * and quit, plus the ads shown on arrival. Each test reaches the title through GameTestBase
 * helpers, taps screen coordinates through host, and waits for a scene class or a dialog. It then
 * checks private fields read by reflection through get and main, along with saved preferences,
 * played sounds and started intents. Some tests set a scene's frame counter with setField so that
 * timed steps happen without waiting out their full length.
 */
package com.tortevex.escape.catcafe.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;

import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.item.Item;
import com.tortevex.escape.catcafe.sp.item.ItemNet;
import com.tortevex.escape.catcafe.sp.room.CockpitEast;
import com.tortevex.escape.catcafe.sp.room.CockpitNorth;
import com.tortevex.escape.catcafe.sp.scene.Game;
import com.tortevex.escape.catcafe.sp.scene.Opening;
import com.tortevex.escape.catcafe.sp.scene.Ranking;
import com.tortevex.escape.catcafe.sp.scene.Title;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

public class TitleTest extends GameTestBase {

    @Test
    public void newGamePlaysOpeningLinesThenSkipGoesToGameWithStartMessages() {
        toTitle();
        tapTitle(0);
        Opening opening = waitFor(Opening.class);
        assertEquals(array(R.array.opening_msg)[0], get(opening, "msg"));
        int next = host.main.getResources().getIntArray(R.array.opening_time)[0];
        // Puts the opening two frames before the first entry of opening_time, so the 300 ms wait
        // is enough for the second opening line to replace the first.
        setField(opening, "frame", next - 2);
        host.waitMs(300);
        assertEquals(array(R.array.opening_msg)[1], get(opening, "msg"));

        // The test expects this tap to leave the opening at once, since the next step only waits
        // for the Game scene.
        host.tap(1560, 790);
        Game game = waitFor(Game.class);
        assertEquals(CockpitNorth.class, host.room().getClass());
        // Touch must stay off while the start messages play; the frame jump below then lets the
        // asserts check that finishing the sequence turns touch back on and clears msg.
        assertFalse(game.isEnabledTouch());
        assertEquals(array(R.array.start_msg)[0], get(game, "msg"));
        setField(host.room(), "frame", 299);
        host.waitMs(300);
        assertTrue(game.isEnabledTouch());
        assertNull(get(game, "msg"));
    }

    @Test
    public void openingEndsInGameAfterItsFrames() {
        toTitle();
        tapTitle(0);
        Opening opening = waitFor(Opening.class);
        // Jumps the opening to frame 940 with no tap, so reaching Game shows that the opening ends
        // by itself once its frames run out.
        setField(opening, "frame", 940);
        waitFor(Game.class);
    }

    @Test
    public void continueWithoutSaveShowsErrorThenRestoresASavedGame() {
        toTitle();
        tapTitle(1);
        waitDialog(true);
        assertEquals(string(R.string.error_can_not_load), main("dialogMsg"));
        host.tap(800, 480);
        waitDialog(false);
        // Ends the first session before newGame starts a fresh one, so the failed continue leaves
        // nothing behind.
        host.stop();

        Game game = newGame();
        host.tap(1550, 410);
        host.waitMs(300);
        assertEquals(CockpitEast.class, host.room().getClass());
        final Game g = game;
        // Gives the player the net, stored at the index its getNum returns, and turns the power
        // flag on, so the later save has non-default state that the restore asserts can check.
        host.whilePaused(() -> {
            ((Item[]) get(g, "haveItems"))[g.getItem(ItemNet.class).getNum()] = g.getItem(ItemNet.class);
            g.setFlg(Const.FLG_POWER_ON, true);
        });
        host.tap(1530, 70);
        // A horizontal drag from x 400 to 600 is the only drawing input here, and it is what the
        // pixel check after the reload looks for.
        host.touch(android.view.MotionEvent.ACTION_DOWN, 400, 400);
        host.touch(android.view.MotionEvent.ACTION_MOVE, 500, 400);
        host.touch(android.view.MotionEvent.ACTION_UP, 600, 400);
        host.waitMs(200);
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitMs(300);
        host.tap(110, 890);
        host.waitMs(400);
        host.tap(800, 160);
        waitDialog(true);
        assertEquals(string(R.string.save_complete), main("dialogMsg"));
        host.tap(800, 480);
        waitDialog(false);
        host.tap(110, 890);
        host.waitMs(400);
        host.tap(800, 610);
        waitFor(Title.class);

        // The title's continue button now loads the save written above, not the error dialog shown
        // at the start of this test.
        tapTitle(1);
        game = waitFor(Game.class);
        assertEquals(CockpitEast.class, host.room().getClass());
        assertTrue(game.haveItem(ItemNet.class));
        assertTrue(game.getFlg(Const.FLG_POWER_ON));
        com.tortevex.escape.catcafe.sp.core.Image memo =
                ((com.tortevex.escape.catcafe.sp.core.Image[]) get(game, "memoImgs"))[0];
        android.graphics.Bitmap bmp = (android.graphics.Bitmap) ((Object[]) get(memo, "bitmaps"))[0];
        // 0xFF000000 is opaque black in ARGB, so the drawn stroke must have survived both the save
        // and the load.
        assertEquals(0xFF000000, bmp.getPixel(95, 100));
    }

    @Test
    public void helpPagesWithArrowsAndClose() {
        toTitle();
        tapTitle(2);
        waitDialog(true);
        int pages = array(R.array.help_text).length;
        assertFalse(((Sprite) main("arrowLeft")).isVisible());
        // Help starts on page 0 and each right-arrow tap moves one page; with 4 pages, three taps
        // reach page 3, and the left tap below returns to page 2, which is pages - 2.
        for (int i = 1; i < pages; i++) {
            host.tap(1000, 740);
            assertEquals(i, main("helpPage"));
        }
        assertFalse(((Sprite) main("arrowRight")).isVisible());
        assertTrue(((Sprite) main("arrowLeft")).isVisible());
        host.tap(600, 740);
        assertEquals(pages - 2, main("helpPage"));
        host.tap(1200, 90);
        waitDialog(false);
    }

    @Test
    public void settingsSwitchAndPersistAndSoundOffSilences() {
        toTitle();
        tapTitle(3);
        waitDialog(true);
        SoundPool pool = (SoundPool) main("soundPool");
        shadowOf(pool).clearPlayed();
        host.tap(1124, 415);
        // The default passed to getBoolean is the opposite of the expected value, so each assert
        // fails if the key was never written.
        assertTrue(host.main.getSp().getBoolean("auto_save", true) == false);
        host.tap(984, 415);
        assertTrue(host.main.getSp().getBoolean("auto_save", false));
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.button));
        shadowOf(pool).clearPlayed();
        host.tap(1124, 285);
        assertFalse(host.main.getSp().getBoolean("sound_play", true));
        host.tap(1124, 285);
        // The pool was cleared before the first sound-off tap, so this checks that neither tap on
        // that button played the button sound.
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.button));

        host.restart();
        waitFor(Title.class);
        assertFalse(host.main.getSp().getBoolean("sound_play", true));
        assertTrue(host.main.getSp().getBoolean("auto_save", false));
        tapTitle(3);
        waitDialog(true);
        // After the restart, the first off option must show the selected image, so the screen
        // follows the saved sound setting.
        assertEquals(main("selectOnImg"), ((Sprite[]) main("selectOff"))[0].getImg());
        host.tap(1200, 90);
        waitDialog(false);
        tapTitle(0);
        waitFor(Opening.class);
        MediaPlayer bgm = (MediaPlayer) main("bgm");
        assertNotNull(bgm);
        // The background music player still exists, but with sound off the opening must not start
        // it.
        assertFalse(bgm.isPlaying());
    }

    @Test
    @Config(qualifiers = "w1920dp-h720dp-land-mdpi")
    public void touchesOnALetterboxedScreenLandOnTheirGameCoordinates() {
        toTitle();
        tapTitle(3);
        waitDialog(true);
        host.tap(1124, 285);
        assertFalse(host.main.getSp().getBoolean("sound_play", true));
    }

    @Test
    public void rankingShowsBestRecordsAndReturnsToTitle() {
        host.start();
        // Scores are committed before the title appears, so the ranking reads these values;
        // value[1] holds the touch count and value[2] the score.
        host.main.getSpEditor().putLong("hiscore_time", 754000).putInt("hiscore_touch", 321)
                .putInt("hiscore_score", 9876).commit();
        waitFor(Title.class);
        tapTitle(4);
        Ranking ranking = waitFor(Ranking.class);
        assertEquals("9876", ((String[]) get(ranking, "value"))[2]);
        assertEquals("321", ((String[]) get(ranking, "value"))[1]);
        host.tap(800, 870);
        waitFor(Title.class);
        tapTitle(4);
        waitFor(Ranking.class);
        host.key(KeyEvent.KEYCODE_BACK);
        waitFor(Title.class);
    }

    @Test
    public void googleSignInLeaderboardAndAchievements() {
        toTitle();
        tapTitle(4);
        waitFor(Ranking.class);
        host.tap(1225, 510);
        waitDialog(true);
        assertEquals(string(R.string.error_not_signin), main("dialogMsg"));
        host.tap(800, 480);
        waitDialog(false);
        assertNull(host.nextIntent());
        // The record is completed while signed out. Achievements.unlock rejects an unconnected
        // client, yet the assert below expects record_id[0] among the unlocked ids, so the
        // completion must be sent after sign-in.
        host.main.doCompleteRecord(0);

        host.tap(1440, 320);
        // GameHelper posts sign-in to the main looper, so the test waits before checking it.
        host.waitMs(300);
        assertTrue(host.main.isSignInGoogle());
        host.main.getSpEditor().putInt("hiscore_score", 500).commit();
        host.tap(1225, 510);
        Intent board = host.nextIntent();
        assertNotNull(board);
        // Leaderboards keeps the highest score per board; 500 is the only score submitted, so the
        // extra is 500, and the default of 0 would mean nothing was sent.
        assertEquals(500L, board.getLongExtra("score", 0));
        host.tap(1225, 660);
        Intent records = host.nextIntent();
        assertTrue(records.getStringArrayListExtra("unlocked_achievement_ids")
                .contains(array(R.array.record_id)[0]));

        host.tap(1440, 320);
        host.waitMs(300);
        assertFalse(host.main.isSignInGoogle());
    }

    @Test
    public void quitButtonAndBackKeyEndTheActivity() {
        toTitle();
        tapTitle(5);
        host.waitMs(200);
        assertTrue(host.main.isFinishing());
        // Stops the finishing activity so the back-key case starts from a fresh title.
        host.stop();
        toTitle();
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitMs(200);
        assertTrue(host.main.isFinishing());
    }

    @Test
    public void firstArrivalShowsInterstitialAndNendIconWithoutBlockingInput() {
        toTitle();
        host.waitMs(200);
        assertEquals(View.VISIBLE, ((View) main("nend")).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("GameFeat").stream()
                .anyMatch(l -> l.msg.contains("popup")));
        // Opening help right after the ad popup shows that the ads do not block taps.
        tapTitle(2);
        waitDialog(true);
    }
}
