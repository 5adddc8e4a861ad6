/*
 * Plays the power room, escape pod, outside and hull puzzles, each from a new game in GameHost's
 * 1600x960 screen, with taps and drags at screen pixels. Each test first sets up what the puzzle
 * needs through the base class, by giving items, placing them at fixed spots, or setting flags and
 * codes while the loop is paused. It then goes to the room and acts. Between steps it waits on the
 * game's flags together with isEnabledTouch, because a tap that arrives while an animation has
 * touch turned off is lost.
 */
package com.tortevex.escape.catcafe.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.item.CodeGravity;
import com.tortevex.escape.catcafe.sp.item.Item;
import com.tortevex.escape.catcafe.sp.item.ItemDriver;
import com.tortevex.escape.catcafe.sp.item.ItemFood;
import com.tortevex.escape.catcafe.sp.item.ItemGear1;
import com.tortevex.escape.catcafe.sp.item.ItemGear2;
import com.tortevex.escape.catcafe.sp.item.ItemKeyCage;
import com.tortevex.escape.catcafe.sp.item.ItemKeyGravity;
import com.tortevex.escape.catcafe.sp.item.ItemMouse;
import com.tortevex.escape.catcafe.sp.item.ItemNet;
import com.tortevex.escape.catcafe.sp.item.ItemPuzzle;
import com.tortevex.escape.catcafe.sp.item.ItemSpaceSuit;
import com.tortevex.escape.catcafe.sp.room.CockpitNorthComputerTv;
import com.tortevex.escape.catcafe.sp.room.Escape;
import com.tortevex.escape.catcafe.sp.room.EscapeBox1;
import com.tortevex.escape.catcafe.sp.room.EscapeSw;
import com.tortevex.escape.catcafe.sp.room.Out;
import com.tortevex.escape.catcafe.sp.room.OutSw;
import com.tortevex.escape.catcafe.sp.room.PowerEast;
import com.tortevex.escape.catcafe.sp.room.PowerNorth;
import com.tortevex.escape.catcafe.sp.room.PowerNorthChest;
import com.tortevex.escape.catcafe.sp.room.PowerSouth;
import com.tortevex.escape.catcafe.sp.room.PowerWest;
import com.tortevex.escape.catcafe.sp.room.Room;
import com.tortevex.escape.catcafe.sp.room.SpaceAntenna;
import com.tortevex.escape.catcafe.sp.room.SpaceBottom;
import com.tortevex.escape.catcafe.sp.room.SpaceSide;
import com.tortevex.escape.catcafe.sp.room.SpaceTop;

import org.junit.Test;

/** The power room, escape pod, outside and ship-hull puzzles, each played with taps from a new game. */
public class PowerEscapeSpacePuzzleTest extends GameTestBase {
    /** PowerSouth.GEAR_SET_LOC: the top-left corners of the ten gear slots on the base. */
    private static final int[][] SLOT = {
        {403, 198}, {423, 48}, {533, 148}, {613, 28}, {693, 138},
        {783, 8}, {843, 158}, {963, 48}, {963, 208}, {1083, 158}
    };

    /**
     * Down, a move to the midpoint, a move to the end, then up, with pauses between them.
     * drag(100, 100, 300, 200) passes through (200, 150).
     */
    private void drag(int x1, int y1, int x2, int y2) {
        host.touch(MotionEvent.ACTION_DOWN, x1, y1);
        host.waitMs(100);
        host.touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        host.waitMs(100);
        host.touch(MotionEvent.ACTION_MOVE, x2, y2);
        host.waitMs(100);
        host.touch(MotionEvent.ACTION_UP, x2, y2);
        host.waitMs(200);
    }

    @Test
    public void lampCaseLitThroughGivesGear2() {
        game = newGame();
        give(ItemPuzzle.class);
        select(ItemPuzzle.class);
        host.tap(1490, 890);
        // The code holds nine comma-separated values read with Boolean.parseBoolean, so "true" in
        // any case means lit and any other text means off.
        String[] lit = game.getCode(Const.CODE_LAMP_PUZZLE).split(",");
        // a tap flips the lamp and the lamps above, below, left and right of it
        int taps = 0;
        // Tries all 512 sets of lamps. Flips commute and two taps on one lamp cancel, so no lamp
        // needs more than one tap. A mask of 0 can't end the loop, because taps == 0 means nothing
        // has been found yet.
        for (int mask = 0; mask < 512 && taps == 0; mask++) {
            boolean[] on = new boolean[9];
            for (int i = 0; i < 9; i++) {
                on[i] = Boolean.parseBoolean(lit[i]);
            }
            // In the flip model i % 3 is the column and i / 3 the row. The centre, i = 4, flips 1,
            // 3, 4, 5 and 7, and the corner i = 0 flips only 0, 1 and 3.
            for (int i = 0; i < 9; i++) {
                if ((mask >> i & 1) != 0) {
                    on[i] = !on[i];
                    if (i % 3 != 0) on[i - 1] = !on[i - 1];
                    if (i % 3 != 2) on[i + 1] = !on[i + 1];
                    if (i / 3 != 0) on[i - 3] = !on[i - 3];
                    if (i / 3 != 2) on[i + 3] = !on[i + 3];
                }
            }
            boolean all = true;
            for (boolean b : on) {
                all &= b;
            }
            taps = all ? mask : 0;
        }
        for (int i = 0; i < 9; i++) {
            if ((taps >> i & 1) != 0) {
                // On screen i / 3 picks the column and i % 3 the row, so i = 5 is tapped at (800,
                // 542). The flip model transposes this, but the plus-shaped rule comes out the
                // same either way.
                host.tap(670 + 130 * (i / 3), 282 + 130 * (i % 3));
            }
        }
        waitUntil(() -> game.getFlg(Const.FLG_CLEAR_LAMP_PUZZLE) && game.isEnabledTouch(), 2000);
        // The case is used up and replaced by the gear: the assertions check for ItemGear2 present
        // and ItemPuzzle gone.
        host.tap(800, 410);
        assertTrue(game.haveItem(ItemGear2.class));
        assertFalse(game.haveItem(ItemPuzzle.class));
    }

    @Test
    public void gearsSetAsTheNoteShowsPowerTheShipAndTheManholeLeadsOut() {
        game = newGame();
        give(ItemKeyGravity.class, ItemGear1.class, ItemGear2.class);
        // the gravity note's marks per slot: 0, 2, 4, 5, 8 the loose gears, 3 and 6 the gear
        // items, 7 an empty slot (CodeGravity's mark numbers 0 .. 7)
        int[] note = {7, 6, 5, 4, 3, 2, 1, 0, 7, 7};
        // Sets the gear code to the same marks as note, so the drags below match what the room
        // checks.
        paused(() -> game.setCode(Const.CODE_GEAR, "7,6,5,4,3,2,1,0,7,7"));
        goTo(PowerSouth.class);
        Room room = (Room) host.room();

        select(ItemKeyGravity.class);
        // With the gravity key selected this tap unlocks the switch. A second tap on the same
        // spot, once touch is back, turns zero gravity on.
        host.tap(279, 325);
        waitUntil(() -> game.getFlg(Const.FLG_GRAVITY_UNLOCK) && game.isEnabledTouch(), 2000);
        host.tap(279, 325);
        assertTrue(game.getFlg(Const.FLG_ZERO_GRAVITY));
        host.tap(1305, 734);
        waitUntil(() -> game.getFlg(Const.FLG_MANHOLE_MOVED) && game.isEnabledTouch(), 2000);

        // Index into the room's gear sprites for each mark. Marks 0, 1, 3, 4 and 6 map to sprites
        // 0 to 4, and -1 stands at marks 2 and 5, which are placed from the inventory.
        int[] looseGear = {0, 1, -1, 2, 3, -1, 4};
        for (int slot = 0; slot < SLOT.length; slot++) {
            int mark = note[slot];
            if (mark == 2 || mark == 5) {
                select(mark == 2 ? ItemGear1.class : ItemGear2.class);
                host.tap(SLOT[slot][0] + 65, SLOT[slot][1] + 65);
            } else if (mark != 7) {
                // The drag starts 65 px right of the sprite's left edge at half its height and
                // moves by the gap between the sprite's and the slot's top-left corners. A gear at
                // (100, 600) with height 130 going to slot 3 is dragged from (165, 665) to (678,
                // 93).
                Sprite gear = ((Sprite[]) get(room, "gear"))[looseGear[mark]];
                int x = gear.getX() + 65;
                int y = gear.getY() + gear.getHeight() / 2;
                drag(x, y, x + SLOT[slot][0] - gear.getX(), y + SLOT[slot][1] - gear.getY());
            }
        }
        // the base rises with the gears turning, no taps meanwhile, then the power is on
        assertTrue(game.getFlg(Const.FLG_CLEAR_GEAR));
        // Straight after the last gear, touch is off and the power flag is still false until the
        // base has risen.
        assertFalse(game.isEnabledTouch());
        assertFalse(game.getFlg(Const.FLG_POWER_ON));
        waitUntil(() -> game.getFlg(Const.FLG_POWER_ON) && game.isEnabledTouch(), 3000);

        // With the power on, the same switch turns zero gravity off, and the tap near the moved
        // manhole then leads to Out.
        host.tap(279, 325);
        waitUntil(() -> !game.getFlg(Const.FLG_ZERO_GRAVITY) && game.isEnabledMove(), 2000);
        host.tap(1330, 734);
        waitUntil(() -> host.room() instanceof Out, 2000);
    }

    @Test
    public void fedHungryCatJumpsOffTheCageKey() {
        game = newGame();
        give(ItemFood.class);
        goTo(PowerWest.class);
        host.tap(1140, 690);
        // Without food selected, tapping the cat only sets the hungry message.
        assertEquals(string(R.string.msg_cat_hungry_down), get(game, "msg"));
        select(ItemFood.class);
        host.tap(1140, 690);
        waitUntil(() -> game.getFlg(Const.FLG_CAT_HUNGRY_EAT) && game.isEnabledTouch(), 2000);
        host.tap(1152, 695);
        assertTrue(game.haveItem(ItemKeyCage.class));
    }

    @Test
    public void lockerSlidesOffTheNetAndChestDrawersHoldTheCaseAndTheGearNote() {
        game = newGame();
        // Fixes where the case and the gear note lie in the chest, so the taps below land on them.
        placeAt(ItemPuzzle.class, 646, 100, 1.0F, PowerNorthChest.class);
        placeAt(CodeGravity.class, 732, 357, 0.9F, PowerNorthChest.class);
        goTo(PowerNorth.class);
        // The first tap moves the locker, and the 400 ms pause lets it finish before the net under
        // it is tapped.
        host.tap(880, 460);
        host.waitMs(400);
        host.tap(950, 370);
        assertTrue(game.haveItem(ItemNet.class));
        closeDetail();

        host.tap(1200, 380);
        waitUntil(() -> host.room() instanceof PowerNorthChest, 2000);
        host.tap(800, 200);
        host.tap(736, 160);
        assertTrue(game.haveItem(ItemPuzzle.class));
        closeDetail();
        host.tap(800, 450);
        host.tap(813, 415);
        // Tapping the note shows it in detail without a haveItem check, and its gear code has one
        // entry for each of the ten slots.
        assertEquals(game.getItem(CodeGravity.class), get(game, "detailItem"));
        assertEquals(10, game.getCode(Const.CODE_GEAR).split(",").length);
    }

    @Test
    public void poweredEastDoorOpensToThePodRoom() {
        game = newGame();
        // Sets the power on directly, so the door can be tried without the gear puzzle.
        paused(() -> game.setFlg(Const.FLG_POWER_ON, true));
        goTo(PowerEast.class);
        // The same spot is tapped twice with an 800 ms wait: the first tap opens the door, the
        // second goes through it.
        host.tap(1100, 598);
        host.waitMs(800);
        host.tap(1100, 598);
        waitUntil(() -> host.room() instanceof Escape, 2000);
    }

    @Test
    public void podSwitchTurnsTheLampGreenAndABoxHoldsTheDriver() {
        game = newGame();
        placeAt(ItemDriver.class, 522, 341, 1.0F, EscapeBox1.class);
        goTo(Escape.class);
        host.tap(1407, 384);
        waitUntil(() -> host.room() instanceof EscapeSw, 2000);
        host.tap(782, 332);
        waitUntil(() -> host.room() instanceof Escape, 2000);
        // Pressing the pod switch returns to Escape, and the green lamp is checked both by flag
        // and by its sprite's visibility.
        waitUntil(() -> game.getFlg(Const.FLG_ESCAPE_LAMP_GREEN) && game.isEnabledTouch(), 2000);
        assertTrue(((Sprite) get(host.room(), "lampGreen")).isVisible());

        host.tap(559, 490);
        waitUntil(() -> host.room() instanceof EscapeBox1, 2000);
        host.tap(632, 371);
        assertTrue(game.haveItem(ItemDriver.class));
    }

    @Test
    public void unscrewedSwitchSinksTheGlassAndTheSuitOpensTheDoorOut() {
        game = newGame();
        give(ItemDriver.class);
        goTo(Out.class);
        host.tap(800, 638);
        waitUntil(() -> host.room() instanceof OutSw, 2000);
        select(ItemDriver.class);
        int[][] screws = {{467, 107}, {467, 557}, {1097, 107}, {1097, 557}};
        for (int i = 0; i < 4; i++) {
            host.tap(screws[i][0], screws[i][1]);
            // Assumes the four screw flags are consecutive constants from FLG_SCREW1_HIDE, one for
            // each corner in the order tapped.
            final int flg = Const.FLG_SCREW1_HIDE + i;
            waitUntil(() -> game.getFlg(flg) && game.isEnabledTouch(), 2000);
        }
        waitUntil(() -> game.getFlg(Const.FLG_OUT_BT_COVER_HIDE) && game.isEnabledTouch(), 2000);
        // Once the fourth screw is out, the cover hides and the driver leaves the inventory.
        assertFalse(game.haveItem(ItemDriver.class));
        host.tap(782, 332);
        waitUntil(() -> host.room() instanceof Out, 2000);
        waitUntil(() -> game.getFlg(Const.FLG_OUT_GRASS_HIDE) && game.isEnabledTouch(), 3000);

        host.tap(1250, 470);
        // Going out before the suit is taken only sets the danger message, and the room stays Out.
        assertEquals(string(R.string.msg_out_danger), get(game, "msg"));
        host.tap(805, 336);
        assertTrue(game.haveItem(ItemSpaceSuit.class));
        closeDetail();
        host.tap(1250, 470);
        waitUntil(() -> host.room() instanceof SpaceSide, 2000);
    }

    @Test
    public void switchedOnMouseRepairsTheShipBottom() {
        game = newGame();
        give(ItemMouse.class);
        select(ItemMouse.class);
        host.tap(1490, 890);
        // With the mouse shown in detail, these two taps switch it on, which sets
        // FLG_MOUSE_SEARCH.
        host.tap(1000, 410);
        host.tap(820, 490);
        assertTrue(game.getFlg(Const.FLG_MOUSE_SEARCH));
        waitUntil(game::isEnabledTouch, 2000);
        closeDetail();

        goTo(SpaceBottom.class);
        select(ItemMouse.class);
        host.tap(801, 406);
        // The repair runs longer than the other animations, so this wait allows up to 8 s.
        waitUntil(() -> game.getFlg(Const.FLG_SHIP_REPAIR) && game.isEnabledTouch(), 8000);
        assertFalse(game.haveItem(ItemMouse.class));
    }

    @Test
    public void antennaOnThePlanetBringsChannel4AndYesSetsCourseForEarth() {
        game = newGame();
        goTo(SpaceTop.class);
        host.tap(777, 442);
        waitUntil(() -> host.room() instanceof SpaceAntenna, 2000);
        // A tap at (250, 620) on the planet is expected to store the antenna position as (231,
        // 639).
        host.tap(250, 620);
        host.waitMs(500);
        assertEquals(231, game.getVal(Const.VAL_ANTENNA_X));
        assertEquals(639, game.getVal(Const.VAL_ANTENNA_Y));

        paused(() -> game.setFlg(Const.FLG_COMPUTER_IN_CARD, true));
        goTo(CockpitNorthComputerTv.class);
        host.tap(1465, 685);
        assertEquals(string(R.string.msg_4ch1), get(game, "msg"));
        // After the channel 4 message, the test waits 2.5 s for the dialog. answer returns that
        // dialog's message, and yes sets the course flag.
        host.waitMs(2500);
        assertEquals(string(R.string.msg_ask_earth), host.answer(true));
        assertTrue(game.getFlg(Const.FLG_GOTO_CATCAFE));
    }
}
