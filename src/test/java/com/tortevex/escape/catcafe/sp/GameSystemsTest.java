/*
 * Tests the game's shared systems with taps and key presses. These cover room arrows and
 * close-ups, picking up, selecting and using items, the system menu with its banner, and the memo
 * pad's pen, eraser, pages and clear. They also cover hints bought with coins, the order in which
 * the back key closes overlays, saving and resuming, touch and time records, and that wrapped text
 * drawing finishes. State is read through get and main. Memo ink is read straight from the memo
 * image's first bitmap.
 */
package com.tortevex.escape.catcafe.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tortevex.escape.catcafe.sp.core.Graphics;
import com.tortevex.escape.catcafe.sp.core.Image;
import com.tortevex.escape.catcafe.sp.item.Item;
import com.tortevex.escape.catcafe.sp.item.ItemToy;
import com.tortevex.escape.catcafe.sp.room.CockpitEast;
import com.tortevex.escape.catcafe.sp.room.CockpitNorth;
import com.tortevex.escape.catcafe.sp.room.CockpitNorthComputer;
import com.tortevex.escape.catcafe.sp.room.DiningNorthDiorama;
import com.tortevex.escape.catcafe.sp.room.DiningWest;
import com.tortevex.escape.catcafe.sp.scene.Game;
import com.tortevex.escape.catcafe.sp.scene.Title;

import org.junit.Test;

public class GameSystemsTest extends GameTestBase {
    /**
     * hintPage values for the first hint tab. The test that opens every hint shows tab p using
     * list page 1 + p and detail page 3 + p.
     */
    private static final int HINT_PAGE_LIST = 1;
    private static final int HINT_PAGE_DETAIL = 3;

    /**
     * Reads a pixel of the first bitmap of the memo image in the given slot. Pen ink reads opaque
     * black 0xFF000000, and erased or cleared areas read 0.
     */
    private int memoPixel(Game game, int slot, int x, int y) {
        Image memo = ((Image[]) get(game, "memoImgs"))[slot];
        return ((Bitmap) ((Object[]) get(memo, "bitmaps"))[0]).getPixel(x, y);
    }

    /**
     * Down at 400, move to 500, up at 600 along y 400, with pauses so each event reaches the game.
     * Tests check the result at memo pixel 95,100.
     */
    private void stroke() {
        host.touch(MotionEvent.ACTION_DOWN, 400, 400);
        host.waitMs(60);
        host.touch(MotionEvent.ACTION_MOVE, 500, 400);
        host.waitMs(60);
        host.touch(MotionEvent.ACTION_UP, 600, 400);
        host.waitMs(200);
    }

    @Test
    public void arrowsCloseUpsBackArrowAndMessages() {
        Game game = newGame();
        // Side arrows at x 1550 and x 50 turn between walls, and the centre enters the computer
        // close-up. The bottom at 770 goes back.
        host.tap(1550, 410);
        assertEquals(CockpitEast.class, host.room().getClass());
        host.tap(50, 410);
        assertEquals(CockpitNorth.class, host.room().getClass());
        host.tap(800, 420);
        assertEquals(CockpitNorthComputer.class, host.room().getClass());
        host.tap(800, 770);
        assertEquals(CockpitNorth.class, host.room().getClass());
        host.tap(800, 100);
        assertEquals(string(R.string.msg_window), get(game, "msg"));
        // A tap on empty space clears msg to null.
        host.tap(800, 600);
        assertNull(get(game, "msg"));
    }

    @Test
    public void takeSelectShowDetailAndUseAnItem() {
        Game game = newGame();
        goTo(DiningNorthDiorama.class);
        host.tap(338, 238);
        assertTrue(game.haveItem(ItemToy.class));
        // Picking up an item opens its detail and sets msg to the item's name. The tap at 1240,130
        // closes it.
        assertEquals(game.getItem(ItemToy.class), get(game, "detailItem"));
        assertEquals(game.getItem(ItemToy.class).getName(), get(game, "msg"));
        host.tap(1240, 130);
        assertNull(get(game, "detailItem"));

        // The first item slot is at 930,890, and 1490,890 opens the detail of the selected item.
        // The back key also closes the detail.
        host.tap(930, 890);
        assertTrue(game.isSelectItem(ItemToy.class));
        host.tap(1490, 890);
        assertEquals(game.getItem(ItemToy.class), get(game, "detailItem"));
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitMs(200);
        assertNull(get(game, "detailItem"));

        goTo(DiningWest.class);
        host.tap(930, 890);
        // Using the selected toy on the captain consumes it and sets msg to msg_meow.
        host.tap(992, 703);
        assertFalse(game.haveItem(ItemToy.class));
        assertEquals(string(R.string.msg_meow), get(game, "msg"));
    }

    @Test
    public void menuOpensByAreaKeyAndBackWithBannerAndLeadsToHelpSettingsAndTitle() throws Exception {
        Game game = newGame();
        View banner = (View) main("adView");
        // The menu area at 110,890 opens the system menu and shows the banner. A tap on the banner
        // at 160,935 starts an ACTION_VIEW intent.
        host.tap(110, 890);
        host.waitMs(400);
        assertTrue((Boolean) get(game, "isShowSystemMenu"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        host.tap(160, 935);
        Intent link = host.nextIntent();
        assertNotNull(link);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // readNextAd is private, so it is invoked through reflection to change the banner's ad. A
        // tap still starts an intent after the change.
        java.lang.reflect.Method swap = AdView.class.getDeclaredMethod("readNextAd");
        swap.setAccessible(true);
        swap.invoke(banner);
        host.tap(160, 935);
        assertNotNull(host.nextIntent());

        // Closing the menu at 1200,90 hides the banner with GONE, not INVISIBLE.
        host.tap(1200, 90);
        assertFalse((Boolean) get(game, "isShowSystemMenu"));
        assertEquals(View.GONE, banner.getVisibility());
        host.key(KeyEvent.KEYCODE_MENU);
        host.waitMs(400);
        assertTrue((Boolean) get(game, "isShowSystemMenu"));
        // Menu rows at y 310 and 460 open dialogs of type 0 and 1, and the row at y 610 leaves for
        // Title.
        host.tap(800, 310);
        waitDialog(true);
        assertEquals(0, main("dialogType"));
        host.tap(1200, 90);
        waitDialog(false);
        host.tap(800, 460);
        waitDialog(true);
        assertEquals(1, main("dialogType"));
        host.tap(1200, 90);
        waitDialog(false);
        host.tap(800, 610);
        waitFor(Title.class);
    }

    @Test
    public void memoPenEraserAllClearAndPages() {
        Game game = newGame();
        // The memo opens at 1530,70 and closes at 1480,140. Ink in slot 0 remains after reopening.
        host.tap(1530, 70);
        assertTrue((Boolean) get(game, "isShowMemo"));
        stroke();
        assertEquals(0xFF000000, memoPixel(game, 0, 95, 100));
        host.tap(1480, 140);
        assertFalse((Boolean) get(game, "isShowMemo"));
        host.tap(1530, 70);
        assertEquals(0xFF000000, memoPixel(game, 0, 95, 100));

        // 60,220 selects page 1, and 1480,600 switches to the eraser, which clears that page's
        // stroke.
        host.tap(60, 220);
        stroke();
        assertEquals(0xFF000000, memoPixel(game, 1, 95, 100));
        host.tap(1480, 600);
        stroke();
        assertEquals(0, memoPixel(game, 1, 95, 100));

        host.tap(60, 90);
        // All-clear at 1480,820 asks first. Answering no keeps slot 0's ink, and yes clears it.
        host.tap(1480, 820);
        assertEquals(string(R.string.all_clear), host.answer(false));
        assertEquals(0xFF000000, memoPixel(game, 0, 95, 100));
        host.tap(1480, 820);
        host.answer(true);
        host.waitMs(100);
        assertEquals(0, memoPixel(game, 0, 95, 100));
    }

    @Test
    public void hintsHiddenLockedBoughtWithCoinsAndOpened() {
        Game game = newGame();
        // The hint button at 1390,70 opens the hints, and the row at 800,310 opens the list. Hint
        // 0 at 350,280 is hidden at first and only shows msg_hint_hide.
        host.tap(1390, 70);
        host.waitMs(400);
        host.tap(800, 310);
        host.waitMs(400);
        assertEquals(HINT_PAGE_LIST, get(game, "hintPage"));
        host.tap(350, 280);
        waitDialog(true);
        assertEquals(string(R.string.msg_hint_hide), main("dialogMsg"));
        host.tap(800, 480);
        waitDialog(false);

        // Once visible, the hint asks to spend one coin, with the cost in useHintCoinMsg[1].
        // Accepting at 640,690 with no coins shows msg_hint_cant_open.
        host.whilePaused(() -> game.setHintVisible(0, true));
        host.tap(350, 280);
        host.waitMs(400);
        assertTrue((Boolean) get(game, "isShowUseHintCoin"));
        assertEquals(host.main.getString(R.string.msg_ask_use_coin, 1),
                ((String[]) get(game, "useHintCoinMsg"))[1]);
        host.tap(640, 690);
        waitDialog(true);
        assertEquals(string(R.string.msg_hint_cant_open), main("dialogMsg"));
        host.tap(800, 480);
        waitDialog(false);

        // After retrieve(2, null) the purchase succeeds. It saves hint_unlock0 and leaves
        // hint_coin at 1.
        host.main.retrieve(2, null);
        host.tap(350, 280);
        host.waitMs(400);
        host.tap(640, 690);
        assertEquals(HINT_PAGE_DETAIL, get(game, "hintPage"));
        assertTrue(host.main.getSp().getBoolean("hint_unlock0", false));
        assertEquals(1, host.main.getSp().getInt("hint_coin", 0));
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitMs(300);
        // Reopening an unlocked hint goes straight to its detail page and leaves the coin count
        // unchanged.
        host.tap(350, 280);
        assertEquals(HINT_PAGE_DETAIL, get(game, "hintPage"));
        assertEquals(1, host.main.getSp().getInt("hint_coin", 0));
    }

    @Test
    public void everyUnlockedHintOpensItsDetailPage() {
        host.start();
        // Every hint_unlock and hint_item_unlock key is saved in a first Main run, so no hint asks
        // for coins.
        android.content.SharedPreferences.Editor e = host.main.getSpEditor();
        for (int i = 0; i < Const.NEED_HINT_COINS.length; i++) {
            e.putBoolean("hint_unlock" + i, true);
        }
        for (int i = 0; i < Const.NEED_HINT_ITEM_COINS.length; i++) {
            e.putBoolean("hint_item_unlock" + i, true);
        }
        e.commit();
        host.stop();
        Game game = newGame();
        host.tap(1390, 70);
        host.waitMs(400);
        for (int p = 0; p < 2; p++) {
            final int page = p;
            host.tap(800, 310 + 150 * page);
            // Each step waits for systemMenuFrame to reach 5 before reading hintPage.
            waitUntil(() -> (Integer) get(game, "hintPage") == HINT_PAGE_LIST + page
                    && (Integer) get(game, "systemMenuFrame") == 5, 3000);
            int n = page == 0 ? Const.NEED_HINT_COINS.length : Const.NEED_HINT_ITEM_COINS.length;
            for (int i = 0; i < n; i++) {
                if (page == 0) {
                    // Tab 0 lays hints four to a row at x = 350 + 300 * (i % 4), y = 280 + 200 *
                    // (i / 4). Tab 1 lays them five to a row from 200,230. For example, hint 5 on
                    // tab 0 is at 650,480.
                    host.tap(350 + 300 * (i % 4), 280 + 200 * (i / 4));
                } else {
                    host.tap(200 + 300 * (i % 5), 230 + 200 * (i / 5));
                }
                waitUntil(() -> (Integer) get(game, "systemMenuFrame") == 5, 3000);
                assertEquals("hint " + page + "/" + i, HINT_PAGE_DETAIL + page, get(game, "hintPage"));
                assertEquals(i, get(game, "hintIndex"));
                host.key(KeyEvent.KEYCODE_BACK);
                waitUntil(() -> (Integer) get(game, "hintPage") == HINT_PAGE_LIST + page
                        && (Integer) get(game, "systemMenuFrame") == 5, 3000);
            }
            // Back from a list page returns hintPage to 0.
            host.key(KeyEvent.KEYCODE_BACK);
            waitUntil(() -> (Integer) get(game, "hintPage") == 0
                    && (Integer) get(game, "systemMenuFrame") == 5, 3000);
        }
    }

    @Test
    public void pauseSavesAndARestartResumesTheGame() {
        Game game = newGame();
        host.tap(1550, 410);
        give(ItemToy.class);
        // Taking an item after the move leaves a temporary save, checked with isLoadTmp. A restart
        // then resumes in CockpitEast with the toy still held.
        assertTrue(host.main.isLoadTmp());
        host.restart();
        game = waitFor(Game.class);
        assertEquals(CockpitEast.class, host.room().getClass());
        assertTrue(game.haveItem(ItemToy.class));
    }

    @Test
    public void autoSaveOnLeavingTheGameMakesContinueWork() {
        host.start();
        // With auto_save on, leaving for Title through the menu keeps the game. Title button 1
        // (tapTitle(1)) then resumes in CockpitEast.
        host.main.getSpEditor().putBoolean("auto_save", true).commit();
        host.stop();
        newGame();
        host.tap(1550, 410);
        host.tap(110, 890);
        host.waitMs(400);
        host.tap(800, 610);
        waitFor(Title.class);
        tapTitle(1);
        waitFor(Game.class);
        assertEquals(CockpitEast.class, host.room().getClass());
    }

    @Test
    public void backClosesOverlaysInOrderAndMenuKeyOpensTheMenu() {
        Game game = newGame();
        give(ItemToy.class);
        host.whilePaused(() -> game.setHintVisible(0, true));
        host.tap(930, 890);
        host.tap(1490, 890);
        host.tap(1530, 70);
        assertTrue((Boolean) get(game, "isShowMemo"));
        // Back closes the memo first and leaves the item detail open.
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitMs(300);
        assertFalse((Boolean) get(game, "isShowMemo"));
        assertNotNull(get(game, "detailItem"));

        host.tap(1390, 70);
        host.waitMs(400);
        host.tap(800, 310);
        host.waitMs(400);
        host.tap(350, 280);
        host.waitMs(400);
        assertTrue((Boolean) get(game, "isShowUseHintCoin"));
        // Each back then closes one layer in turn: the coin prompt, the hint list, the hint
        // overlay and the detail. With nothing left open, back opens the system menu and the next
        // back closes it.
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitMs(300);
        assertFalse((Boolean) get(game, "isShowUseHintCoin"));
        assertEquals(HINT_PAGE_LIST, get(game, "hintPage"));
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitMs(300);
        assertEquals(0, get(game, "hintPage"));
        assertTrue((Boolean) get(game, "isShowHint"));
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitMs(300);
        assertFalse((Boolean) get(game, "isShowHint"));
        assertNotNull(get(game, "detailItem"));
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitMs(300);
        assertNull(get(game, "detailItem"));
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitMs(400);
        assertTrue((Boolean) get(game, "isShowSystemMenu"));
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitMs(300);
        assertFalse((Boolean) get(game, "isShowSystemMenu"));
        host.key(KeyEvent.KEYCODE_MENU);
        host.waitMs(300);
        assertTrue((Boolean) get(game, "isShowSystemMenu"));
    }

    @Test
    public void touchCountAndPlayTimeUnlockTheirRecordsOnce() {
        Game game = newGame();
        String[] ids = array(R.array.record_id);
        host.whilePaused(() -> {
            // Seeds 199 touches and an all_time 10 short of 36000 while paused. One tap unlocks
            // record 4 but not 5. About a second later, record 12 is set but not 13.
            host.main.touch = 199;
            host.main.getSpEditor().putLong("all_time", 36000 - 10).commit();
        });
        host.tap(800, 600);
        assertTrue(host.main.getSp().getBoolean(ids[4], false));
        assertFalse(host.main.getSp().getBoolean(ids[5], false));
        host.waitMs(1000);
        assertTrue(host.main.getSp().getBoolean(ids[12], false));
        assertFalse(host.main.getSp().getBoolean(ids[13], false));
    }

    @Test
    public void wrappedTextEndsWhenARowIsNarrowerThanOneCharacter() throws Exception {
        Graphics g = new Graphics();
        g.setCanvas(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        g.setScale(1, 1);
        g.setFont(50, 1);
        // Runs drawText on a daemon thread with font size 50 and a 10 among its arguments. If
        // wrapping never ended, the thread would still be alive after join(5000) and the test
        // would fail. Being a daemon, a stuck thread does not keep the JVM running.
        Thread draw = new Thread(() -> g.drawText("Hint", 0, 0, 10, 50, 18));
        draw.setDaemon(true);
        draw.start();
        draw.join(5000);
        assertFalse(draw.isAlive());
    }
}
