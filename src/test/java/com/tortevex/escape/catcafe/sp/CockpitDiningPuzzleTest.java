/*
 * Plays the cockpit and dining-room puzzles from a fresh game using screen taps, and checks the
 * game's items, flags, values and codes after the steps that matter. Three helpers wrap host.tap:
 * tapUntil repeats a tap until a condition holds, tapTimes taps a fixed count, and enter taps and
 * then waits until the current room is of a given class. The answers are not fixed in the test.
 * Each test reads the game's generated codes (CODE_DIGITAL, CODE_STAR, CODE_PLANET) and turns them
 * into tap counts, so it passes for any generated layout. Some tests seed state first with give,
 * placeAt or paused instead of playing the earlier steps.
 */
package com.tortevex.escape.catcafe.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortevex.escape.catcafe.sp.event.Sprite;
import com.tortevex.escape.catcafe.sp.item.CodePlanet;
import com.tortevex.escape.catcafe.sp.item.ItemCardKey;
import com.tortevex.escape.catcafe.sp.item.ItemFish;
import com.tortevex.escape.catcafe.sp.item.ItemFood;
import com.tortevex.escape.catcafe.sp.item.ItemGear1;
import com.tortevex.escape.catcafe.sp.item.ItemKeyCage;
import com.tortevex.escape.catcafe.sp.item.ItemKeyGravity;
import com.tortevex.escape.catcafe.sp.item.ItemMouse;
import com.tortevex.escape.catcafe.sp.item.ItemNet;
import com.tortevex.escape.catcafe.sp.item.ItemSlidPanel1;
import com.tortevex.escape.catcafe.sp.item.ItemSlidPanel2;
import com.tortevex.escape.catcafe.sp.item.ItemSlidPanel3;
import com.tortevex.escape.catcafe.sp.item.ItemSun;
import com.tortevex.escape.catcafe.sp.item.ItemToy;
import com.tortevex.escape.catcafe.sp.room.CockpitEast;
import com.tortevex.escape.catcafe.sp.room.CockpitEastPlanet;
import com.tortevex.escape.catcafe.sp.room.CockpitNorthChairLeft;
import com.tortevex.escape.catcafe.sp.room.CockpitNorthComputer;
import com.tortevex.escape.catcafe.sp.room.CockpitNorthComputerTv;
import com.tortevex.escape.catcafe.sp.room.CockpitSouth;
import com.tortevex.escape.catcafe.sp.room.CockpitSouthInput;
import com.tortevex.escape.catcafe.sp.room.CockpitWest;
import com.tortevex.escape.catcafe.sp.room.CockpitWestStar;
import com.tortevex.escape.catcafe.sp.room.DiningEast;
import com.tortevex.escape.catcafe.sp.room.DiningEastSlidPuzzle;
import com.tortevex.escape.catcafe.sp.room.DiningNorth;
import com.tortevex.escape.catcafe.sp.room.DiningNorthDiorama;
import com.tortevex.escape.catcafe.sp.room.DiningNorthDigitalHint;
import com.tortevex.escape.catcafe.sp.room.DiningSouth;
import com.tortevex.escape.catcafe.sp.room.DiningSouthCage;
import com.tortevex.escape.catcafe.sp.room.DiningWest;
import com.tortevex.escape.catcafe.sp.room.DiningWestChairLeft;
import com.tortevex.escape.catcafe.sp.room.DiningWestFreezerBottom;
import com.tortevex.escape.catcafe.sp.room.DiningWestFreezerTop;
import com.tortevex.escape.catcafe.sp.room.DiningWestWindow;
import com.tortevex.escape.catcafe.sp.room.Escape;
import com.tortevex.escape.catcafe.sp.room.PowerSouth;
import com.tortevex.escape.catcafe.sp.room.Room;

import org.junit.Test;

/** The cockpit and dining room puzzles, each played with taps from a new game. */
public class CockpitDiningPuzzleTest extends GameTestBase {
    /**
     * Checks done before each tap and taps at most ten times, then asserts done. A condition that
     * is already true costs no tap, and ten taps without success fail the test.
     */
    private void tapUntil(java.util.function.BooleanSupplier done, int x, int y) {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            host.tap(x, y);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A count of zero taps nothing, and the door-code and star loops can pass such counts.
     */
    private void tapTimes(int times, int x, int y) {
        for (int i = 0; i < times; i++) {
            host.tap(x, y);
        }
    }

    /**
     * Taps once and waits up to 2000 ms for host.room() to be an instance of the class. It then
     * lets another 200 ms pass before the caller's next tap.
     */
    private void enter(int x, int y, Class<? extends Room> room) {
        host.tap(x, y);
        waitUntil(() -> room.isInstance(host.room()), 2000);
        host.waitMs(200);
    }

    @Test
    public void doorCodeIsTheLitBarCountAndOpensThePowerRoom() {
        game = newGame();
        goTo(DiningNorth.class);
        enter(286, 482, DiningNorthDigitalHint.class);
        // Tapping the hint screen in the close-up sets msg to msg_digital_hint.
        host.tap(800, 380);
        assertEquals(string(R.string.msg_digital_hint), get(game, "msg"));

        goTo(CockpitSouth.class);
        enter(360, 460, CockpitSouthInput.class);
        // CODE_DIGITAL holds comma-separated digits. Each digit indexes a DIGITAL_NUM row, and the
        // count of true entries in that row is how many times input i is tapped, at x = 399 + 266
        // * i (399, 665, 931, 1197). For example, a row with five true entries gets five taps on
        // its input.
        String[] digits = game.getCode(Const.CODE_DIGITAL).split(",");
        for (int i = 0; i < 4; i++) {
            int lit = 0;
            for (boolean on : Const.DIGITAL_NUM[Integer.parseInt(digits[i])]) {
                lit += on ? 1 : 0;
            }
            tapTimes(lit, 399 + 266 * i, 536);
        }
        // After the fourth input the game sets the unlock flag and goes back to CockpitSouth. The
        // same spot at 360,460 then enters PowerSouth instead of the input close-up.
        waitUntil(() -> game.getFlg(Const.FLG_UNLOCK_POWERROOM) && host.room() instanceof CockpitSouth, 2000);
        host.waitMs(300);
        enter(360, 460, PowerSouth.class);
    }

    @Test
    public void netCatchesAFishThatTheCookCatTradesForTheGravityKeyThenFood() {
        game = newGame();
        give(ItemNet.class);
        goTo(CockpitSouth.class);
        Room pond = (Room) host.room();
        select(ItemNet.class);
        // Takes the first sprite of the room's fish array and aims at 50,25 from its position.
        Sprite fish = ((Sprite[]) get(pond, "fish"))[0];
        // Stops once the net is moving or the fish is already held, so a tap is not made during
        // the catch.
        tapUntil(() -> (Boolean) get(pond, "isNetMove") || game.haveItem(ItemFish.class),
                fish.getX() + 50, fish.getY() + 25);
        waitUntil(() -> game.haveItem(ItemFish.class) && game.isEnabledTouch(), 5000);
        // Catching uses up the net, and the room's fishCount reads 1 afterwards.
        assertFalse(game.haveItem(ItemNet.class));
        assertEquals(1, get(pond, "fishCount"));
        closeDetail();

        goTo(DiningSouth.class);
        // Without a fish selected, the cook only speaks msg_cat_cook1. With the fish selected, the
        // same tap disables touch while cooking runs, and the test waits up to 12 s for
        // VAL_CAT_COOK_STATE to reach 2.
        host.tap(1014, 250);
        assertEquals(string(R.string.msg_cat_cook1), get(game, "msg"));
        select(ItemFish.class);
        host.tap(1014, 250);
        assertFalse(game.isEnabledTouch());
        waitUntil(() -> game.getVal(Const.VAL_CAT_COOK_STATE) == 2 && game.isEnabledTouch(), 12000);
        assertFalse(game.haveItem(ItemFish.class));
        // Tapping at 839,389 after the cook state reaches 2 gives the gravity key.
        host.tap(839, 389);
        assertTrue(game.haveItem(ItemKeyGravity.class));
        closeDetail();

        // the escape pod tells the cook the ship is fixed; the food is then served
        goTo(Escape.class);
        goTo(DiningSouth.class);
        // Tapping at 752,383 in DiningSouth after the visit to Escape gives the food.
        host.tap(752, 383);
        assertTrue(game.haveItem(ItemFood.class));
    }

    @Test
    public void cageKeyOpensTheCageAndFreesTheMouse() {
        game = newGame();
        give(ItemKeyCage.class);
        goTo(DiningSouth.class);
        enter(579, 331, DiningSouthCage.class);
        // The cage alone shows msg_cage, and its lock without the key shows msg_lock. The key is
        // consumed only when selected while tapping the lock.
        host.tap(732, 375);
        assertEquals(string(R.string.msg_cage), get(game, "msg"));
        host.tap(300, 653);
        assertEquals(string(R.string.msg_lock), get(game, "msg"));
        select(ItemKeyCage.class);
        host.tap(300, 653);
        waitUntil(() -> game.getFlg(Const.FLG_UNLOCK_CAGE) && game.isEnabledTouch(), 3000);
        // Once FLG_UNLOCK_CAGE is set, tapping the cage again yields the mouse.
        host.tap(732, 375);
        assertTrue(game.haveItem(ItemMouse.class));
        assertFalse(game.haveItem(ItemKeyCage.class));
    }

    @Test
    public void toyFromTheDioramaMakesTheCaptainJumpOffSlidePanel1() {
        game = newGame();
        goTo(DiningNorth.class);
        enter(652, 427, DiningNorthDiorama.class);
        // Picking up the toy from the diorama opens its detail, which closeDetail dismisses before
        // moving on.
        host.tap(338, 238);
        assertTrue(game.haveItem(ItemToy.class));
        closeDetail();

        goTo(DiningWest.class);
        host.tap(992, 703);
        // With nothing selected the captain only gives msg_captain_sit. Using the toy spends it,
        // and once touch is back the panel at 983,730 can be taken.
        assertEquals(string(R.string.msg_captain_sit), get(game, "msg"));
        select(ItemToy.class);
        host.tap(992, 703);
        waitUntil(game::isEnabledTouch, 2000);
        assertFalse(game.haveItem(ItemToy.class));
        host.tap(983, 730);
        assertTrue(game.haveItem(ItemSlidPanel1.class));
    }

    @Test
    public void panelsInFreezersChairsAndWindowCanBeReached() {
        game = newGame();
        // Panel 3 is placed in one close-up after another at the given position and float, so the
        // same item class is checked at all four hiding spots.
        placeAt(ItemSlidPanel3.class, 400, 275, 0.5F, DiningWestFreezerTop.class);
        goTo(DiningWest.class);
        enter(395, 319, DiningWestFreezerTop.class);
        // the left can stands in front of the panel until the cans slide right into the gap
        host.tap(427, 302);
        assertFalse(game.haveItem(ItemSlidPanel3.class));
        // The two can taps come before the third tap at 427,302, which now takes the panel.
        host.tap(587, 255);
        host.tap(445, 255);
        host.tap(427, 302);
        assertTrue(game.haveItem(ItemSlidPanel3.class));
        closeDetail();

        placeAt(ItemSlidPanel3.class, 1135, 627, 0.5F, DiningWestFreezerBottom.class);
        goTo(DiningWest.class);
        enter(395, 565, DiningWestFreezerBottom.class);
        // Four taps along y 655 in this order. The panel is only asserted after the last one.
        for (int x : new int[] {927, 1055, 1183, 1162}) {
            host.tap(x, 655);
        }
        assertTrue(game.haveItem(ItemSlidPanel3.class));
        closeDetail();

        placeAt(ItemSlidPanel3.class, 801, 418, 1.0F, DiningWestChairLeft.class);
        goTo(DiningWest.class);
        enter(754, 662, DiningWestChairLeft.class);
        host.tap(856, 473);
        assertTrue(game.haveItem(ItemSlidPanel3.class));
        closeDetail();

        placeAt(ItemSlidPanel3.class, 693, 438, 1.0F, DiningWestWindow.class);
        goTo(DiningWest.class);
        enter(955, 202, DiningWestWindow.class);
        host.tap(748, 493);
        assertTrue(game.haveItem(ItemSlidPanel3.class));
    }

    @Test
    public void threePanelsAndTheSolvedSlidingPuzzleEjectTheCardKey() {
        game = newGame();
        give(ItemSlidPanel1.class, ItemSlidPanel2.class, ItemSlidPanel3.class);
        // two slides from solved: panel 11 sits below the gap, panel 15 to its right
        paused(() -> game.setCode(Const.CODE_SLID_PUZZLE, "0,1,2,3,4,5,6,7,8,9,14,11,12,13,15,10"));
        goTo(DiningEast.class);
        enter(1100, 350, DiningEastSlidPuzzle.class);
        // With no panels fitted, tapping a hole shows msg_slid_puzzle_item_hole. Each selected
        // panel goes into its own hole on row y 151 (x 582, 730, 878), and the third one switches
        // the message to msg_slid_puzzle_item_use.
        host.tap(582, 151);
        assertEquals(string(R.string.msg_slid_puzzle_item_hole), get(game, "msg"));
        select(ItemSlidPanel1.class);
        host.tap(582, 151);
        select(ItemSlidPanel2.class);
        host.tap(730, 151);
        select(ItemSlidPanel3.class);
        host.tap(878, 151);
        assertEquals(string(R.string.msg_slid_puzzle_item_use), get(game, "msg"));
        // a panel away from the gap stays put
        host.tap(582, 299);
        // Compares the whole code string, so any move at all would fail here.
        assertEquals("0,1,2,3,4,5,6,7,8,9,14,11,12,13,15,10", game.getCode(Const.CODE_SLID_PUZZLE));
        host.tap(878, 595);
        host.tap(1026, 595);
        assertEquals("0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15", game.getCode(Const.CODE_SLID_PUZZLE));
        // Solving sets FLG_CLEAR_SLID_PUZZLE, and the ejected card is then taken at 1241,365.
        waitUntil(() -> game.getFlg(Const.FLG_CLEAR_SLID_PUZZLE) && game.isEnabledTouch(), 2000);
        assertEquals(string(R.string.msg_eject_card), get(game, "msg"));
        host.tap(1241, 365);
        assertTrue(game.haveItem(ItemCardKey.class));
    }

    @Test
    public void cardPowersTheComputerAndChannel3StarsCountedRaiseTheSun() {
        game = newGame();
        give(ItemCardKey.class);
        goTo(CockpitNorthComputer.class);
        // Before a card is inserted, the button shows msg_bt_cant_pressed.
        host.tap(1304, 580);
        assertEquals(string(R.string.msg_bt_cant_pressed), get(game, "msg"));
        select(ItemCardKey.class);
        // The slot toggles. Tapping with the card selected inserts it (flag on, item gone), and
        // tapping again ejects it (flag off, item back). The test therefore inserts it a second
        // time before using the TV.
        host.tap(793, 451);
        assertTrue(game.getFlg(Const.FLG_COMPUTER_IN_CARD));
        assertFalse(game.haveItem(ItemCardKey.class));
        host.tap(793, 451);
        assertFalse(game.getFlg(Const.FLG_COMPUTER_IN_CARD));
        assertTrue(game.haveItem(ItemCardKey.class));
        closeDetail();
        select(ItemCardKey.class);
        host.tap(793, 451);
        assertTrue(game.getFlg(Const.FLG_COMPUTER_IN_CARD));

        enter(351, 206, CockpitNorthComputerTv.class);
        // Channel buttons sit at x 1465 and y = 220 + 155 * ch (220, 375, 530, 685). VAL_CH
        // becomes the button index, and each channel shows its own message, with the fourth being
        // noise.
        int[] msg = {R.string.msg_ch1, R.string.msg_ch2, R.string.msg_ch3, R.string.msg_ch4_noise};
        for (int ch = 0; ch < 4; ch++) {
            host.tap(1465, 220 + 155 * ch);
            assertEquals(ch, game.getVal(Const.VAL_CH));
            host.tap(740, 400);
            assertEquals(string(msg[ch]), get(game, "msg"));
        }
        // CODE_STAR holds 24 ';'-separated stars. The first comma field of each star is a group 0
        // to 3, and the count of stars per group is tallied.
        String[] stars = game.getCode(Const.CODE_STAR).split(";");
        assertEquals(24, stars.length);
        int[] count = new int[4];
        for (String star : stars) {
            count[Integer.parseInt(star.split(",")[0])]++;
        }

        goTo(CockpitWest.class);
        enter(650, 444, CockpitWestStar.class);
        host.tap(800, 400);
        assertEquals(string(R.string.msg_sun), get(game, "msg"));
        // Group i is tapped count[i] times at x = 440 + 720 * (i % 2), y = 230 + 320 * (i / 2).
        // Group 0 is 440,230, group 1 is 1160,230, group 2 is 440,550 and group 3 is 1160,550. For
        // example, seven stars in group 2 give seven taps at 440,550.
        for (int i = 0; i < 4; i++) {
            tapTimes(count[i], 440 + 720 * (i % 2), 230 + 320 * (i / 2));
        }
        assertTrue(game.getFlg(Const.FLG_CLEAR_STAR));
        // After FLG_CLEAR_STAR, the centre tap gives the sun and also sets FLG_SUN_GET_STAR.
        host.tap(800, 400);
        assertTrue(game.haveItem(ItemSun.class));
        assertTrue(game.getFlg(Const.FLG_SUN_GET_STAR));
    }

    @Test
    public void sunAndLampsLitInThePlanetNoteOrderOpenTheCabinetWithGear1() {
        game = newGame();
        placeAt(CodePlanet.class, 1200, 450, 1.0F, CockpitNorthChairLeft.class);
        goTo(CockpitNorthChairLeft.class);
        host.tap(1340, 540);
        // Tapping the note on the chair opens the CodePlanet item as detailItem.
        assertEquals(game.getItem(CodePlanet.class), get(game, "detailItem"));
        closeDetail();
        // the note's order of the planets, the sun first; the lamps take the colours after it
        String[] order = game.getCode(Const.CODE_PLANET).split(";")[0].split(",");

        give(ItemSun.class);
        goTo(CockpitEast.class);
        // The cabinet reports msg_cant_open before the planet puzzle is cleared.
        host.tap(800, 590);
        assertEquals(string(R.string.msg_cant_open), get(game, "msg"));
        enter(650, 444, CockpitEastPlanet.class);
        int[][] lamp = {{573, 495}, {1182, 317}, {473, 207}, {1384, 584}, {185, 650}};
        // Before the sun is placed, a lamp only reports msg_lamp_off.
        host.tap(lamp[0][0], lamp[0][1]);
        assertEquals(string(R.string.msg_lamp_off), get(game, "msg"));
        select(ItemSun.class);
        host.tap(800, 426);
        assertTrue(game.getFlg(Const.FLG_SUN_PUT_PLANET));
        for (int i = 0; i < 5; i++) {
            // Lamp i is tapped order[i + 1] times. For example, if the first segment reads
            // "s,3,1,...", lamp 0 at 573,495 gets three taps and lamp 1 gets one.
            tapTimes(Integer.parseInt(order[i + 1]), lamp[i][0], lamp[i][1]);
        }
        // Clearing the puzzle returns to CockpitEast. The first tap at 800,590 opens the cabinet
        // and the second takes gear 1.
        waitUntil(() -> game.getFlg(Const.FLG_CLEAR_PLANET) && host.room() instanceof CockpitEast, 2000);
        host.waitMs(300);
        host.tap(800, 590);
        host.tap(794, 607);
        assertTrue(game.haveItem(ItemGear1.class));
    }
}
