package com.tortevex.escape.catcafe.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.tortevex.escape.catcafe.sp.item.Item;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.scene.Game;
import com.tortevex.escape.catcafe.sp.scene.Opening;
import com.tortevex.escape.catcafe.sp.scene.Title;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Runs the game in its host at 1600x960; helpers walk it as a player does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1600dp-h960dp-land-mdpi", shadows = GameHost.BitmapSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
    protected final GameHost host = new GameHost();
    protected Game game;

    @After
    public void stopGame() {
        host.stop();
    }

    protected Object get(Object o, String field) {
        return GameHost.field(o, field);
    }

    protected Object main(String field) {
        return GameHost.field(host.main, field);
    }

    /** Waits until the scene is current and its fade-in has ended. */
    protected <T> T waitFor(Class<T> scene) {
        for (int i = 0; i < 600; i++) {
            Object s = host.scene();
            if (scene.isInstance(s) && !(Boolean) main("isChangeScene")
                    && !(s instanceof Game && host.room() == null)) {
                host.waitMs(150);
                return scene.cast(s);
            }
            host.waitMs(100);
        }
        throw new AssertionError("no " + scene.getSimpleName() + " but " + host.scene());
    }

    /** Waits up to ms for a condition of the running game. */
    protected void waitUntil(java.util.function.BooleanSupplier done, int ms) {
        for (int i = 0; i < ms / 50 && !done.getAsBoolean(); i++) {
            host.waitMs(50);
        }
        assertTrue(done.getAsBoolean());
    }

    protected Title toTitle() {
        host.start();
        return waitFor(Title.class);
    }

    /** A Title button by its number (0 new game .. 5 quit). */
    protected void tapTitle(int i) {
        host.tap(1325, 129 + 140 * i);
    }

    /** Waits until the dialog that Main draws is open (or closed). */
    protected void waitDialog(boolean open) {
        for (int i = 0; i < 200 && ((Boolean) main("isShowDialog") != open
                || open && (Integer) main("dialogFrame") < 5); i++) {
            host.waitMs(50);
        }
        assertEquals(open, main("isShowDialog"));
    }

    /** A new game from the title, opening skipped, the start messages run out. */
    protected Game newGame() {
        toTitle();
        tapTitle(0);
        waitFor(Opening.class);
        host.tap(1560, 790);
        game = waitFor(Game.class);
        for (int i = 0; i < 50 && !game.getFlg(Const.FLG_START_MSG_END); i++) {
            setField(host.room(), "frame", 300);
            host.waitMs(100);
        }
        assertTrue(game.isEnabledTouch());
        return game;
    }

    /**
     * Changes the game's state while its loop is stopped, then lets the new loop thread start
     * (a pause right after a resume would not wait for it).
     */
    protected void paused(Runnable change) {
        host.whilePaused(change);
        host.waitMs(300);
    }

    protected void goTo(Class<? extends Room> room) {
        paused(() -> game.changeRoom(room));
        waitUntil(() -> host.room().getClass() == room, 3000);
        host.waitMs(200);
    }

    @SafeVarargs
    protected final void give(Class<? extends Item>... classes) {
        paused(() -> {
            for (Class<? extends Item> cls : classes) {
                ((Item[]) get(game, "haveItems"))[game.getItem(cls).getNum()] = game.getItem(cls);
            }
        });
    }

    /** Taps the item's inventory slot. */
    protected void select(Class<? extends Item> cls) {
        host.tap(280 + 130 * game.getItem(cls).getNum(), 890);
        assertTrue(game.isSelectItem(cls));
    }

    /** Puts an item, again, in one of the places the new game picks from. */
    protected void placeAt(Class<? extends Item> cls, int x, int y, float scale, Class<? extends Room> room) {
        paused(() -> {
            Item item = game.getItem(cls);
            ((List<?>) get(item, "puts")).clear();
            ((List<?>) get(item, "putRooms")).clear();
            item.addPut(x, y, scale, room, true);
            item.setFlg(Item.FLG_PUT);
        });
    }

    protected void closeDetail() {
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitMs(150);
    }

    protected void setField(Object o, String name, Object value) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(o, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    protected String string(int id) {
        return host.main.getString(id);
    }

    protected String[] array(int id) {
        return host.main.getResources().getStringArray(id);
    }
}
