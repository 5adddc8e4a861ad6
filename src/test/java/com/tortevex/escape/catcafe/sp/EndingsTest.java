/*
 * Plays each of the three endings from a game seeded with flags, a room and play counters. Each
 * run goes to the CLEAR screen and checks the rank, touch count and score in the scene's vals
 * array, along with the record and hiscore keys in shared preferences. gameIn prepares the state
 * while the loop thread is stopped. playToClear waits for the first line and then sets the scene's
 * own fields to jump to the end. The last test checks the share message and the three share
 * buttons.
 */
package com.tortevex.escape.catcafe.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tortevex.escape.catcafe.sp.room.CockpitNorthComputer;
import com.tortevex.escape.catcafe.sp.room.Escape;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.AbstractEnding;
import com.tortevex.escape.catcafe.sp.scene.EndingEarth;
import com.tortevex.escape.catcafe.sp.scene.EndingEscape;
import com.tortevex.escape.catcafe.sp.scene.EndingVoyage;
import com.tortevex.escape.catcafe.sp.scene.Game;
import com.tortevex.escape.catcafe.sp.scene.Title;

import org.junit.Test;

import java.net.URLEncoder;

public class EndingsTest extends GameTestBase {
    /** Starts a game standing in the room with the given flags set and the play counters given. */
    private Game gameIn(Class<? extends Room> room, long time, int touch, int... flags) {
        Game game = newGame();
        // Flags, room and the Main counters time and touch are all set under one pause, before the
        // loop runs again.
        host.whilePaused(() -> {
            for (int f : flags) {
                game.setFlg(f, true);
            }
            game.changeRoom(room);
            host.main.time = time;
            host.main.touch = touch;
        });
        host.waitMs(300);
        return game;
    }

    /** Checks the first line, skips to the end of the scene's lines and waits for the CLEAR screen. */
    private String[] playToClear(AbstractEnding ending, int msgs, String skipField, int skipTo) {
        // Polls up to 200 times at 100 ms (20 s) for the first line, then asserts it so a timeout
        // fails with the expected text.
        for (int i = 0; i < 200 && !array(msgs)[0].equals(get(ending, "msg")); i++) {
            host.waitMs(100);
        }
        assertEquals(array(msgs)[0], get(ending, "msg"));
        host.whilePaused(() -> {
            // Setting idx to the line count and skipField to skipTo jumps past the dialogue
            // without waiting through it.
            setField(ending, "idx", array(msgs).length);
            setField(ending, skipField, skipTo);
        });
        // Waits up to 30 s for endFrame to reach 120, then reads vals.
        for (int i = 0; i < 300 && (Integer) get(ending, "endFrame") < 120; i++) {
            host.waitMs(100);
        }
        host.waitMs(200);
        return (String[]) get(ending, "vals");
    }

    private boolean record(int i) {
        // Reads the boolean stored under the i-th record_id key, defaulting to false when absent.
        return host.main.getSp().getBoolean(array(R.array.record_id)[i], false);
    }

    @Test
    public void escapeEndingFromTheShipDoorToClearAndTitle() {
        // A short run of 100 time and 10 touches ranks NORMAL and sets records 0, 8 and 11 but not
        // 3. The saved hiscores match vals[3] and vals[1].
        gameIn(Escape.class, 100, 10, Const.FLG_ESCAPE_LAMP_GREEN);
        host.tap(1053, 573);
        assertEquals(string(R.string.msg_ask_escape), host.answer(true));
        EndingEscape ending = waitFor(EndingEscape.class);
        String[] vals = playToClear(ending, R.array.ending1_msg, "frame", 400);
        assertEquals("NORMAL", vals[2]);
        assertTrue(record(0));
        assertTrue(record(8));
        assertTrue(record(11));
        assertFalse(record(3));
        assertEquals(vals[3], String.valueOf(host.main.getSp().getInt("hiscore_score", 0)));
        assertEquals(vals[1], String.valueOf(host.main.getSp().getInt("hiscore_touch", 0)));
        host.tap(800, 870);
        waitFor(Title.class);
    }

    @Test
    public void voyageEndingFromTheComputerAfterTheRepair() {
        // Seeds 449 touches, and vals[1] reads 450 after the single tap on the button. With 36000
        // time the score is 3650 and the rank GOOD.
        gameIn(CockpitNorthComputer.class, 36000, 449,
                Const.FLG_COMPUTER_IN_CARD, Const.FLG_SHIP_REPAIR);
        host.tap(1304, 580);
        assertEquals(string(R.string.msg_ask_voyage), host.answer(true));
        EndingVoyage ending = waitFor(EndingVoyage.class);
        String[] vals = playToClear(ending, R.array.ending2_msg, "frame", 730);
        assertEquals("GOOD", vals[2]);
        assertEquals("450", vals[1]);
        assertEquals("3650", vals[3]);
        assertTrue(record(1));
        assertFalse(record(8));
        assertEquals(3650, host.main.getSp().getInt("hiscore_score", 0));
    }

    @Test
    public void earthEndingAfterChannelFourCompletesAllEndings() {
        // Records 0 and 1 are stored in an earlier Main run before the game starts. With those
        // set, this ending sets record 3 as well as its own record 2.
        host.start();
        host.main.getSpEditor().putBoolean(array(R.array.record_id)[0], true)
                .putBoolean(array(R.array.record_id)[1], true).commit();
        host.stop();
        gameIn(CockpitNorthComputer.class, 36000, 449,
                Const.FLG_COMPUTER_IN_CARD, Const.FLG_SHIP_REPAIR, Const.FLG_GOTO_CATCAFE);
        host.tap(1304, 580);
        assertEquals(string(R.string.msg_ask_goto_earth), host.answer(true));
        EndingEarth ending = waitFor(EndingEarth.class);
        // The same time and touch seed as the voyage test, plus FLG_GOTO_CATCAFE, scores 5650
        // instead of 3650.
        String[] vals = playToClear(ending, R.array.ending3_msg, "frame", 980);
        assertEquals("BEST", vals[2]);
        assertEquals("5650", vals[3]);
        assertTrue(record(2));
        assertTrue(record(3));
    }

    @Test
    public void shareButtonsSendTheScoreByLineTwitterAndFacebook() throws Exception {
        newGame();
        // Jumps straight to the ending scene and starts its end movie, skipping the dialogue.
        host.whilePaused(() -> host.main.changeScene(EndingEscape.class));
        EndingEscape ending = waitFor(EndingEscape.class);
        ending.doEndMovie();
        for (int i = 0; i < 100 && (Integer) get(ending, "endFrame") < 120; i++) {
            host.waitMs(100);
        }
        host.waitMs(200);
        String msg = (String) get(ending, "shareMsg");
        String[] vals = (String[]) get(ending, "vals");
        // shareMsg is share_msg1 formatted with vals[0] and vals[3] parsed as an int.
        assertEquals(String.format(string(R.string.share_msg1), vals[0], Integer.parseInt(vals[3])), msg);

        // The buttons at x 1205 and 1355 start ACTION_VIEW intents whose data ends with the UTF-8
        // URL-encoded message. The button at x 1505 instead ends in a dialog reading
        // send_complete.
        host.tap(1205, 875);
        Intent line = host.nextIntent();
        assertEquals(Intent.ACTION_VIEW, line.getAction());
        assertTrue(line.getDataString().endsWith(URLEncoder.encode(msg, "UTF-8")));
        host.tap(1355, 875);
        Intent tweet = host.nextIntent();
        assertTrue(tweet.getDataString().startsWith("http://twitter.com/intent/tweet?text="));
        assertTrue(tweet.getDataString().endsWith(URLEncoder.encode(msg, "UTF-8")));

        host.tap(1505, 875);
        host.waitMs(500);
        waitDialog(true);
        assertEquals(string(R.string.send_complete), main("dialogMsg"));
        assertTrue(host.main.hasPermissionsFacebook());
    }
}
