/*
 * Plays the type B reel machine through console commands and checks its saved snapshot, display
 * slot names and captured output. It keeps a single CoinBalance, its game needs no tick waits
 * between bet, spin and stops, and it stores Phase and bonus type as strings. Helpers rewrite the
 * balance through a loaded snapshot, count items over the whole inventory and read display labels.
 * The bonus tests use debug items to force BIG or REG, so the path does not depend on the random
 * draw.
 */
package jp.fenvinia.pachislotcraft.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jp.fenvinia.pachislotcraft.Console;
import jp.fenvinia.pachislotcraft.block.entity.ReelSlotMachineTypeBBlockEntity;
import jp.fenvinia.pachislotcraft.item.PachislotItems;

import net.minecraft.StandInGame;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_7225;

import org.junit.jupiter.api.Test;

class ReelSlotMachineTypeBTest {
    private static final String PLACE = "place pachislotcraft:reel_slot_machine_type_b 1 64 0";
    private static final String AIR = "hold minecraft:air";
    private static final String USE = "use 1 64 0";
    /**
     * A full game with no waits: bet 39, spin 41, then stops 29, 31 and 33 for the left, centre
     * and right reels.
     */
    private static final String[] GAME = { "click 39", "click 41", "click 29", "click 31", "click 33" };

    private static ReelSlotMachineTypeBBlockEntity machine() {
        return (ReelSlotMachineTypeBBlockEntity) StandInGame.serverWorld.method_8321(new class_2338(1, 64, 0));
    }

    private static class_2487 nbt() {
        return machine().method_38244(class_7225.class_7874.STAND_IN);
    }

    /**
     * Replaces only CoinBalance and loads the snapshot back, leaving counters and phase as they
     * were.
     */
    private static void coins(long coins) {
        class_2487 nbt = nbt();
        nbt.method_10544("CoinBalance", coins);
        machine().readFromNbt(nbt);
    }

    /**
     * Sums the counts of every matching slot, so several stacks of the same note all count.
     */
    private static int count(class_1792 item) {
        class_1661 inventory = StandInGame.serverWorld.method_18456().getFirst().method_31548();
        int count = 0;
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            count += stack.method_31574(item) ? stack.getCount() : 0;
        }
        return count;
    }

    private static String shown(int slot) {
        return machine().getDisplayInventory().method_5438(slot).method_7964().getString();
    }

    @Test
    void aNoteInAndAGamePlayedMoveCoinsAndCountersAsTheOutcomeSays() {
        // One of the two held 1000-yen notes is taken and buys 50 coins.
        String out = Console.start(PLACE, "hold pachislotcraft:yen_1000 2", USE);
        assertTrue(out.contains("[sound] minecraft:entity.experience_orb.pickup"));
        assertEquals(1, count(PachislotItems.YEN_1000));
        assertEquals(50L, nbt().method_10537("CoinBalance"));
        Console.play(AIR, USE);
        // The outcome is random, so the checks split on Phase. Both paths pay the 3-coin bet,
        // leaving 47, and count it in TotalDataIn.
        out = Console.play(GAME) + Console.play("screen");

        class_2487 nbt = nbt();
        assertEquals(47L, nbt.method_10537("CoinBalance"));
        assertEquals(3L, nbt.method_10537("TotalDataIn"));
        assertTrue(out.contains("\"Coins 47\""));
        // A bonus won on this game resets GamesSinceBonus to 0 and sets 70 games for BIG or 30 for
        // REG.
        if (nbt.method_10558("Phase").equals("BONUS")) {
            boolean big = nbt.method_10558("ActiveBonusType").equals("BIG");
            assertEquals(0, nbt.method_10550("GamesSinceBonus"));
            assertEquals(big ? 70 : 30, nbt.method_10550("BonusGamesRemaining"));
            assertTrue(out.contains(big ? "\"BIG 70G\"" : "\"REG 30G\""));
        } else {
            // Without a bonus the game counter reads 1 in mode NORMAL_A, and slot 4 shows that no
            // bonus is active.
            assertEquals(1, nbt.method_10550("GamesSinceBonus"));
            assertEquals("NORMAL_A", nbt.method_10558("CurrentMode"));
            assertTrue(out.contains("[2] pachislotcraft:navi_1 x1 \"Games 1\""));
            assertTrue(out.contains("[4] minecraft:black_stained_glass_pane x1 \"No Bonus\""));
        }

        // No bet, no spin; in creative the note stays in hand.
        Console.play("close", "creative on", "hold pachislotcraft:yen_10000", USE);
        // 10000 yen adds 500 coins at the same rate as 50 coins per 1000 yen, so 47 + 500 = 547.
        // In creative the note count stays 1.
        assertEquals(1, count(PachislotItems.YEN_10000));
        assertEquals(547L, nbt().method_10537("CoinBalance"));
    }

    @Test
    void autoPlaysOnATicketAndStopsAtOnceWhenTheCoinsCannotCoverABet() {
        // One note gives 50 coins, enough for several 3-coin bets, so 100 ticks of auto play at
        // least one game.
        Console.start(PLACE, "hold pachislotcraft:yen_1000", USE, AIR, USE, "give pachislotcraft:auto_ticket", "click 47",
                "tick 100");
        assertTrue(nbt().method_10550("AutoSpinsRemaining") < 100);
        assertTrue(nbt().method_10537("TotalDataIn") >= 3L);

        // No coins were inserted, so auto stops on its first try: one refusal sound and AutoMode
        // off.
        Console.start(PLACE, USE, "give pachislotcraft:auto_ticket", "click 47");
        String out = Console.play("tick 40", "screen");
        assertEquals(1, out.split("entity.villager.no", -1).length - 1, out);
        assertFalse(nbt().method_10577("AutoMode"));
    }

    @Test
    void withdrawGivesTheLargestNoteTheCoinsCover() {
        Console.start(PLACE, AIR, USE);
        // 49 coins is below the 50 that the smallest note needs, so withdrawal is refused and
        // nothing changes.
        coins(49);
        assertTrue(Console.play("click 48").contains("[sound] minecraft:entity.villager.no"));
        assertEquals(49L, nbt().method_10537("CoinBalance"));
        assertEquals(0, count(PachislotItems.YEN_1000));

        // Each pair is the coin count before and after. The note paid out is the largest the coins
        // cover at 50 coins per 1000 yen: 50 gives a 1000 note, 250 and 499 give a 5000 note (499
        // − 250 = 249 left), and 500 gives a 10000 note.
        long[][] cases = { { 50, 0 }, { 250, 0 }, { 499, 249 }, { 500, 0 } };
        class_1792[] notes = { PachislotItems.YEN_1000, PachislotItems.YEN_5000, PachislotItems.YEN_5000, PachislotItems.YEN_10000 };
        for (int i = 0; i < cases.length; i++) {
            coins(cases[i][0]);
            int before = count(notes[i]);
            Console.play("click 48");
            assertEquals(before + 1, count(notes[i]), "from " + cases[i][0]);
            assertEquals(cases[i][1], nbt().method_10537("CoinBalance"), "from " + cases[i][0]);
        }
        // Across the loop, one 1000, two 5000 and one 10000 notes were added, starting from none.
        assertEquals(1, count(PachislotItems.YEN_1000));
        assertEquals(2, count(PachislotItems.YEN_5000));
        assertEquals(1, count(PachislotItems.YEN_10000));
    }

    @Test
    void debugItemsForceBigOrRegAndSettingsAreRefusedMidSpinOrInABonus() {
        // Setting 4 applies before any play, confirmed on the action bar.
        Console.start(PLACE, "hold pachislotcraft:yen_1000", USE, "hold pachislotcraft:setting_4");
        assertTrue(Console.play(USE).contains("[actionbar] Player: OKI GOLD SET 4"));
        assertEquals(4, nbt().method_10550("CurrentSettingId"));
        // Once the spin has started and the screen is closed, setting 2 is refused and the setting
        // stays 4.
        Console.play(AIR, USE, "click 39", "click 41", "close", "hold pachislotcraft:setting_2", USE);
        assertEquals(4, nbt().method_10550("CurrentSettingId"));
        Console.play(AIR, USE, "click 29", "click 31", "click 33", "close");

        // Each case names a debug item, the bonus type it forces and that type's game count: the
        // rush item forces BIG with 70, the CZ item REG with 30.
        String[][] cases = { { "debug_rush_start", "BIG", "70" }, { "debug_cz_start", "REG", "30" } };
        for (String[] c : cases) {
            Console.start(PLACE, "hold pachislotcraft:yen_1000", USE, "hold pachislotcraft:" + c[0], USE, AIR, USE);
            // Slot 45 announces the forced bonus before the game that draws it.
            assertEquals("Debug: NEXT " + c[1] + " BONUS", shown(45));
            Console.play(GAME);
            class_2487 nbt = nbt();
            assertEquals("BONUS", nbt.method_10558("Phase"));
            assertEquals(c[1], nbt.method_10558("ActiveBonusType"));
            assertEquals(Integer.parseInt(c[2]), nbt.method_10550("BonusGamesRemaining"));
            assertEquals(0, nbt.method_10550("GamesSinceBonus"));
            assertEquals(c[1] + " BONUS", shown(4));
            assertEquals(c[1] + " " + c[2] + "G", shown(3));

            // During the bonus a setting item is refused, leaving the new machine's setting 1. A
            // second debug item is refused too, so no forced type is stored.
            Console.play("close", "hold pachislotcraft:setting_5", USE, "hold pachislotcraft:debug_rush_start", USE);
            assertEquals(1, nbt().method_10550("CurrentSettingId"));
            assertFalse(nbt().method_10545("DebugForcedBonusType"));
        }
    }

    @Test
    void aBonusGamePaysThreeOnlyWhenTheStopsFollowTheShownOrder() {
        Console.start(PLACE, "hold pachislotcraft:yen_1000", USE, "hold pachislotcraft:debug_rush_start", USE, AIR, USE);
        Console.play(GAME);
        // Display slots showing the first, second and third stop of a navigated order.
        int[] slots = { 11, 13, 15 };
        boolean sawNavi = false;
        boolean sawPlain = false;
        // Stops after 68 games, under BIG's 70 so the bonus cannot end mid-loop, or as soon as
        // both a navigated and a plain game have been seen.
        for (int game = 0; game < 68 && !(sawNavi && sawPlain); game++) {
            Console.play("click 41");
            boolean navi = shown(11).startsWith("Order");
            int[] order = { 0, 1, 2 };
            // For each order slot, finds which reel's digit item it shows; digit n means reel n −
            // 1. For example, slots showing 3, 1, 2 give order {2, 0, 1}, pressed as 33, 29, 31.
            // Without navigation the order stays left, centre, right.
            for (int i = 0; i < 3 && navi; i++) {
                class_1799 digit = machine().getDisplayInventory().method_5438(slots[i]);
                for (int reel = 0; reel < 3; reel++) {
                    order[i] = digit.method_31574(PachislotItems.digitItem(reel + 1)) ? reel : order[i];
                }
            }
            assertEquals(navi ? "Follow Navi Order" : "Left -> Center -> Right", shown(45));
            long before = nbt().method_10537("CoinBalance");
            // Even games follow the order and odd games press it backwards. Only the followed
            // order pays 3 coins, including the plain left-to-right order.
            boolean follow = game % 2 == 0;
            for (int i = 0; i < 3; i++) {
                Console.play("click " + (29 + 2 * order[follow ? i : 2 - i]));
            }
            assertEquals(before + (follow ? 3 : 0), nbt().method_10537("CoinBalance"), "navi " + navi + ", follow " + follow);
            sawNavi |= navi;
            sawPlain |= !navi;
        }
        assertTrue(sawNavi && sawPlain);
    }

    @Test
    void reloadKeepsCoinsSettingModeAndCounters() {
        // Setting 4 and a 5000-yen note give 250 coins, and the CZ item forces REG. The first game
        // enters it and the second plays one bonus game, so the screen reads REG 29G.
        Console.start(PLACE, "hold pachislotcraft:setting_4", USE, "hold pachislotcraft:yen_5000", USE,
                "hold pachislotcraft:debug_cz_start", USE, AIR, USE);
        Console.play(GAME);
        Console.play(GAME);
        Console.play("close");
        ReelSlotMachineTypeBBlockEntity old = machine();
        class_2487 before = nbt();
        assertTrue(Console.play("reload").contains("reloaded 1 block entities"));
        assertNotSame(old, machine());
        // The whole snapshot must compare equal after reload, not just selected keys.
        assertEquals(before, nbt());
        String out = Console.play(USE, "screen");
        assertTrue(out.contains("\"Setting 4\""));
        assertTrue(out.contains("\"REG 29G\""));
        assertTrue(out.contains("\"Coins " + before.method_10537("CoinBalance") + "\""));
        assertEquals(before.method_10558("CurrentMode"), nbt().method_10558("CurrentMode"));
    }
}
