/*
 * Drives a placed reel slot machine through console commands and checks its saved snapshot, UI
 * properties and captured sound, chat and screen output. Each test begins with Console.start and
 * continues with Console.play. Helpers read the machine's saved data or rewrite it and load it
 * back with readFromNbt, which sets up states that play would reach only by chance. Tests that
 * change the shared config keep the old value and put it back, in a finally block or after each
 * test, so later tests see the original rates.
 */
package jp.fenvinia.pachislotcraft.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;

import jp.fenvinia.pachislotcraft.Console;
import jp.fenvinia.pachislotcraft.Pachislotcraft;
import jp.fenvinia.pachislotcraft.block.entity.ReelSlotMachineBlockEntity;
import jp.fenvinia.pachislotcraft.config.PachislotConfig;
import jp.fenvinia.pachislotcraft.core.ReelRole;
import jp.fenvinia.pachislotcraft.core.ReelSlotEngine;
import jp.fenvinia.pachislotcraft.core.SlotGamePhase;
import jp.fenvinia.pachislotcraft.item.CreditCardItem;
import jp.fenvinia.pachislotcraft.item.PachislotItems;

import net.minecraft.StandInGame;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_7225;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReelSlotMachineTest {
    private static final String PLACE = "place pachislotcraft:reel_slot_machine 1 64 0";
    private static final String AIR = "hold minecraft:air";
    private static final String USE = "use 1 64 0";
    /**
     * A full normal game: bet (click 39), spin (click 41), then the three stop buttons 29, 31 and
     * 33, with tick waits between them and 40 ticks after the last stop.
     */
    private static final String[] GAME = { "click 39", "tick 5", "click 41", "tick 3", "click 29", "click 31", "click 33", "tick 40" };

    /**
     * Setting 1's czEntryRate as read before each test, written back after it because the config
     * object is shared across tests.
     */
    private Double czEntryRate;

    // No apple (CZ) draws in normal games: an apple's pre-alert would hold the stop buttons for 60 ticks.
    @BeforeEach
    void noAppleDraws() {
        StandInGame.boot();
        // Only setting 1 is changed because a placed machine reads as CurrentSettingId 1 until a
        // setting item is applied.
        czEntryRate = Pachislotcraft.getConfig().getSetting(1).czEntryRate;
        Pachislotcraft.getConfig().getSetting(1).czEntryRate = 0.0;
    }

    @AfterEach
    void restoreAppleDraws() {
        Pachislotcraft.getConfig().getSetting(1).czEntryRate = czEntryRate;
    }

    private static ReelSlotMachineBlockEntity machine() {
        // PLACE always puts the machine at 1 64 0, so every helper looks it up there.
        return (ReelSlotMachineBlockEntity) StandInGame.serverWorld.method_8321(new class_2338(1, 64, 0));
    }

    private static class_2487 nbt() {
        // Builds a new snapshot on every call, so intOf, longOf and flag read the state at that
        // moment, while a snapshot kept in a local does not follow later play.
        return machine().method_38244(class_7225.class_7874.STAND_IN);
    }

    private static int intOf(String key) {
        return nbt().method_10550(key);
    }

    private static long longOf(String key) {
        return nbt().method_10537(key);
    }

    private static boolean flag(String key) {
        return nbt().method_10577(key);
    }

    /**
     * Sets paid and earned credits directly and loads the edited snapshot back into the same block
     * entity. The displayed balance and the payout animation target are both set to the sum, so
     * the shown count already matches the new total, for example 12 after credits(2, 10).
     */
    private static void credits(long paid, long earned) {
        class_2487 nbt = nbt();
        nbt.method_10544("PaidCoinBalance", paid);
        nbt.method_10544("EarnedCoinBalance", earned);
        nbt.method_10544("DisplayedCoinBalance", paid + earned);
        nbt.method_10544("PayoutAnimationTarget", paid + earned);
        machine().readFromNbt(nbt);
    }

    private static int property(int index) {
        return machine().getUiProperties().method_17390(index);
    }

    private static long credits(class_1799 card) {
        // Reads the credit count stored on the card stack through its CreditCardItem.
        return ((CreditCardItem) card.method_7909()).getCredits(card);
    }

    /**
     * Scans the first player's inventory in slot order and returns the first matching stack
     * itself, so its count covers that slot only. When nothing matches it returns
     * class_1799.field_8037.
     */
    private static class_1799 firstStack(class_1792 item) {
        class_1661 inventory = StandInGame.serverWorld.method_18456().getFirst().method_31548();
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            if (inventory.method_5438(slot).method_31574(item)) {
                return inventory.method_5438(slot);
            }
        }
        return class_1799.field_8037;
    }

    @Test
    void aNoteInAndAGamePlayedMoveCreditsAndDataAsTheSettledRoleSays() {
        // Two 1000-yen notes are held, but one use takes a single note and leaves one. The 50
        // credits it buys become the paid balance that the bet below draws from.
        String out = Console.start(PLACE, "hold pachislotcraft:yen_1000 2", USE);
        assertTrue(out.contains("[sound] minecraft:entity.experience_orb.pickup"));
        assertEquals(1, firstStack(PachislotItems.YEN_1000).getCount());
        // After 60 ticks the hand is emptied, so the next use opens the screen instead of
        // inserting another note.
        Console.play("tick 60", AIR, USE);
        out = Console.play(GAME) + Console.play("tick 40", "screen");

        class_2487 nbt = nbt();
        PachislotConfig config = Pachislotcraft.getConfig();
        // The expected payout is recomputed from the final reel symbols with a new engine on the
        // machine's own setting, so the check holds whatever role the game settled on. The Random
        // here only feeds this engine, not the draw already made.
        ReelSlotEngine engine = new ReelSlotEngine(config, config.getSetting(nbt.method_10550("CurrentSettingId")), new Random());
        ReelRole role = engine.detectCompletedRole(nbt.method_10561("ReelSymbols"));
        long payout = engine.payoutForRole(role, SlotGamePhase.NORMAL);
        assertEquals(3L, nbt.method_10537("TotalDataIn"));
        assertEquals(payout, nbt.method_10537("TotalDataOut"));
        // 50 paid credits minus the 3-credit bet leaves 47, and the payout lands in the earned
        // balance, which started at 0.
        assertEquals(47L, nbt.method_10537("PaidCoinBalance"));
        assertEquals(payout, nbt.method_10537("EarnedCoinBalance"));
        assertEquals(role == ReelRole.REPLAY, nbt.method_10577("ReplayNextSpin"));
        assertEquals(0, nbt.method_10550("Phase"));
        assertEquals(1, nbt.method_10550("NormalModeSpinCount"));
        // The screen shows paid plus earned, so a 15-coin payout would read "Coins 62".
        assertTrue(out.contains("\"Coins " + (47 + payout) + "\""));
    }

    @Test
    void onePlayerClaimsTheMachineUntilTheScreenCloses() {
        // Player opens the screen first. Other's use of the same machine is then refused with the
        // villager sound and leaves Other without a screen.
        String out = Console.start(PLACE, USE, "player Other", USE, "screen");
        assertTrue(out.contains("[sound] minecraft:entity.villager.no"));
        assertTrue(out.endsWith("no screen" + System.lineSeparator()));
        // Once Player closes the screen, the claim is released and Other's use opens it.
        out = Console.play("player Player", "close", "player Other", USE, "screen");
        assertTrue(out.contains("screen: SlotMachineScreen"));
    }

    @Test
    void betSpendsPaidCreditsFirstAndAReplayMakesTheNextGameFree() {
        PachislotConfig config = Pachislotcraft.getConfig();
        double replayRate = config.reelGame.replayRate;
        try {
            Console.start(PLACE, USE);
            // With 2 paid and 10 earned, a 3-credit bet takes both paid credits and one earned
            // credit, giving 0, 9 and a pending bet of 3.
            credits(2, 10);
            Console.play("click 39");
            assertEquals(0L, longOf("PaidCoinBalance"));
            assertEquals(9L, longOf("EarnedCoinBalance"));
            assertEquals(3L, longOf("PendingBet"));

            // A replay rate of 1.0 makes the settled role a replay, so ReplayNextSpin is set and
            // the screen labels both bet and spin as free.
            config.reelGame.replayRate = 1.0;
            String out = Console.play("tick 5", "click 41", "tick 3", "click 29", "click 31", "click 33", "tick 20", "screen");
            assertTrue(flag("ReplayNextSpin"));
            assertTrue(out.contains("\"BET free\"") && out.contains("\"SPIN free\""));
            // The replay spin takes no bet: TotalDataIn stays at the 3 from the first game and
            // earned stays at 9.
            Console.play("click 41");
            assertTrue(flag("SpinActive"));
            assertEquals(3L, longOf("TotalDataIn"));
            assertEquals(9L, longOf("EarnedCoinBalance"));
        } finally {
            config.reelGame.replayRate = replayRate;
        }
    }

    @Test
    void debugItemsEnterCzRushAndJudgeAndSendTheMachineMusic() {
        // Two CZ debug items are held and one is used up. CZ starts with 100 spins, phase 1, UI
        // property 1 set and the CZ music playing on the client.
        String out = Console.start(PLACE, "hold pachislotcraft:debug_cz_start 2", USE);
        assertTrue(out.contains("[sound-client] play pachislotcraft:cz_bgm"));
        assertEquals(1, intOf("Phase"));
        assertEquals(100, intOf("CzRemainingSpins"));
        assertEquals(1, property(1));
        assertEquals(1, firstStack(PachislotItems.DEBUG_CZ_START).getCount());

        // 80 ticks later a rush item replaces the CZ music with the first rush track and moves to
        // phase 2 with 30 rush spins.
        out = Console.play("tick 80", "hold pachislotcraft:debug_rush_start", USE);
        assertTrue(out.contains("[sound-client] stop pachislotcraft:cz_bgm"));
        assertTrue(out.contains("[sound-client] play pachislotcraft:rush_bgm_1"));
        assertEquals(2, intOf("Phase"));
        assertEquals(30, intOf("RushRemainingSpins"));
        assertEquals(1, property(2));

        out = Console.play("tick 90", AIR, USE, "click 18", "click 36");
        assertTrue(out.contains("[sound-client] play pachislotcraft:rush_bgm_7"));
        assertEquals(6, intOf("BgmVolumeLevel"));

        // Phase 3 is entered from rush by the bonus-chance item, and its judge music replaces
        // whatever rush track is playing, here track 7.
        out = Console.play("close", "hold pachislotcraft:debug_bonus_chance_lv1", USE);
        assertTrue(out.contains("[sound-client] stop pachislotcraft:rush_bgm_7"));
        assertTrue(out.contains("[sound-client] play pachislotcraft:rush_judge_bgm"));
        assertEquals(3, intOf("Phase"));
    }

    @Test
    void aJudgeMissEndsInTheRevivalZoneWithTheRushResult() {
        // lowerJudgeHitRate 0.0 makes the last judge game a miss; the old value is put back in
        // finally.
        PachislotConfig config = Pachislotcraft.getConfig();
        double hitRate = config.rush.lowerJudgeHitRate;
        try {
            config.rush.lowerJudgeHitRate = 0.0;
            Console.start(PLACE, "hold pachislotcraft:yen_1000", USE, "tick 60", AIR, USE);
            // Jumps straight to phase 3 with one judge spin left and a continuation count of 2 by
            // editing the snapshot, instead of playing through CZ and rush.
            class_2487 nbt = nbt();
            nbt.method_10569("Phase", 3);
            nbt.method_10569("RushJudgeRemainingSpins", 1);
            nbt.method_10569("RushContinuationCount", 2);
            machine().readFromNbt(nbt);
            // Click 36 starting the judge music shows the edited phase took effect before the
            // game.
            assertTrue(Console.play("click 36").contains("[sound-client] play pachislotcraft:rush_judge_bgm"));
            // After the missed judge game and 120 ticks, the machine drops to phase 0 with the
            // configured revival-zone spins. Property 3 is set and property 5 carries the
            // continuation count of 2 from the edit.
            String out = Console.play(GAME) + Console.play("tick 120", "screen");
            assertTrue(out.contains("[sound-client] stop pachislotcraft:rush_judge_bgm"));
            assertEquals(0, intOf("Phase"));
            assertEquals(config.rush.revivalZoneSpins, intOf("RushRevivalZoneRemainingSpins"));
            assertEquals(1, property(3));
            assertEquals(2, property(5));
            assertTrue(out.contains("\"RUSH REVIVAL ZONE\""));
        } finally {
            config.rush.lowerJudgeHitRate = hitRate;
        }
    }

    @Test
    void autoNeedsATicketPlaysByItselfAndStopsWhenTheJudgeHitsIntoBonusChance() {
        // A 10000-yen note covers many bets. Without a ticket, click 47 is still refused and
        // AutoMode stays off.
        Console.start(PLACE, "hold pachislotcraft:yen_10000", USE, "tick 120", AIR, USE);
        assertTrue(Console.play("click 47").contains("entity.villager.no"));
        assertFalse(flag("AutoMode"));

        // Two tickets are given and one is taken to switch auto on with 100 spins.
        String out = Console.play("give pachislotcraft:auto_ticket 2", "click 47", "screen");
        assertTrue(out.contains("\"Auto: ON (100 left)\""));
        assertEquals(1, firstStack(PachislotItems.AUTO_TICKET).getCount());
        // 300 ticks let auto play at least one game by itself: fewer than 100 spins remain and at
        // least one 3-credit bet is counted.
        Console.play("tick 300");
        assertTrue(intOf("AutoSpinsRemaining") < 100);
        assertTrue(longOf("TotalDataIn") >= 3L);

        // Creative mode and a bonus-chance item put the machine in the judge phase before auto
        // starts. Auto plays until the judge hits, then stops in phase 4 with the rush music back,
        // property 8 set and AutoMode off.
        Console.start(PLACE, "creative on", "hold pachislotcraft:yen_1000", USE, "tick 60", "hold pachislotcraft:debug_bonus_chance_lv1",
            USE, AIR, USE, "click 47");
        assertTrue(flag("AutoMode"));
        out = Console.play("tick 200");
        assertTrue(out.contains("[sound-client] stop pachislotcraft:rush_judge_bgm"));
        assertTrue(out.contains("[sound-client] play pachislotcraft:rush_bgm_1"));
        assertEquals(4, intOf("Phase"));
        assertEquals(1, property(8));
        assertFalse(flag("AutoMode"));

        // With too few coins for the next bet, auto stops at once and keeps its spins.
        Console.start(PLACE, USE, "give pachislotcraft:auto_ticket", "click 47");
        out = Console.play("tick 20", "screen");
        // No note was inserted, so the balance cannot cover a bet. Splitting with limit -1 keeps
        // trailing empty parts, so parts minus one counts the refusals. Exactly one means auto
        // tried once and stopped, keeping all 100 spins.
        assertEquals(1, out.split("entity.villager.no", -1).length - 1, out);
        assertTrue(out.contains("\"Auto: OFF (100 left)\""), out);
    }

    @Test
    void withdrawGoesToTheMemberCardElseAGeneralCardAndIsRefusedWithABetLoaded() {
        Console.start(PLACE, USE);
        // With 40 earned credits and no card held, withdrawal puts all 40 on a General Card and
        // empties the earned balance.
        credits(0, 40);
        String out = Console.play("click 48");
        assertTrue(out.contains("[chat] Player: Withdrew 40 earned credits to General Card"));
        assertEquals(40L, credits(firstStack(PachislotItems.GENERAL_CARD)));
        assertEquals(0L, longOf("EarnedCoinBalance"));

        credits(0, 25);
        // With a Member Card in the inventory, the same withdrawal goes to it instead.
        out = Console.play("give pachislotcraft:member_card", "click 48");
        assertTrue(out.contains("Withdrew 25 earned credits to Member Card"));
        assertEquals(25L, credits(firstStack(PachislotItems.MEMBER_CARD)));

        // With 10 paid and 10 earned, the bet draws only on paid credits. A loaded bet blocks
        // withdrawal, so earned stays at 10.
        credits(10, 10);
        out = Console.play("click 39", "tick 5", "click 48");
        assertTrue(out.contains("entity.villager.no"));
        assertEquals(10L, longOf("EarnedCoinBalance"));
    }

    @Test
    void aSettingItemIsRefusedMidSpinAndAppliedAfterward() {
        // The spin has started but no reel is stopped when the screen closes, so the setting item
        // is refused and the setting stays 1.
        Console.start(PLACE, "hold pachislotcraft:yen_1000", USE, "tick 60", AIR, USE,
            "click 39", "tick 5", "click 41", "close");
        String out = Console.play("hold pachislotcraft:setting_3", USE);
        assertTrue(out.contains("entity.villager.no"));
        assertEquals(1, intOf("CurrentSettingId"));

        // After all three stops and 60 ticks the game is over, and the same item then switches the
        // machine to setting 3.
        Console.play(AIR, USE, "click 29", "click 31", "click 33", "tick 60", "close");
        out = Console.play("hold pachislotcraft:setting_3", USE);
        assertTrue(out.contains("[actionbar] Player: 設定3を反映しました"));
        assertEquals(3, intOf("CurrentSettingId"));
    }

    @Test
    void reloadKeepsCreditsSettingPhaseAndDataCounters() {
        // Setting 4 is applied before the CZ item. The single CZ game below leaves the machine
        // either in CZ with 99 spins or already in rush, and the final screen check accepts both.
        Console.start(PLACE, "hold pachislotcraft:yen_5000", USE, "tick 100", "hold pachislotcraft:setting_4", USE,
            "hold pachislotcraft:debug_cz_start", USE, "tick 80", AIR, USE);
        Console.play(GAME);
        Console.play("tick 40", "close");
        // Keeps the old block entity and its snapshot. After reload the lookup must return a
        // different object holding the same values.
        ReelSlotMachineBlockEntity before = machine();
        class_2487 saved = nbt();
        String out = Console.play("reload", USE, "screen");
        assertNotSame(before, machine());
        class_2487 loaded = nbt();
        // Balances and data counters are compared as longs; setting, phase and spin counts are
        // compared as ints.
        for (String key : new String[] { "PaidCoinBalance", "EarnedCoinBalance", "TotalDataIn", "TotalDataOut", "DataRevision" }) {
            assertEquals(saved.method_10537(key), loaded.method_10537(key), key);
        }
        for (String key : new String[] { "CurrentSettingId", "Phase", "CzRemainingSpins", "NormalModeSpinCount" }) {
            assertEquals(saved.method_10550(key), loaded.method_10550(key), key);
        }
        assertEquals(4, loaded.method_10550("CurrentSettingId"));
        assertTrue(out.contains("Mode: CZ 99G") || out.contains("Mode: Rush"));
    }
}
