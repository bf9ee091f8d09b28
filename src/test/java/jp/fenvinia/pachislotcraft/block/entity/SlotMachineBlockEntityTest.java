/*
 * Drives a placed slot machine through console commands and checks its screen labels, the coin
 * counters in its saved NBT and the hidden pick order of each round. Most tests place the machine
 * at POS and open it first, and every helper then reads that block entity back from the server
 * world, so the helpers only work after the placement. answer() reads the round's order by
 * reflection, and playRound turns it into clicks so a test can choose how many picks are right.
 * The tests follow the machine from a normal round into CZ, RUSH and the rush judge, and across a
 * setting change and a reload.
 */
package jp.fenvinia.pachislotcraft.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import jp.fenvinia.pachislotcraft.Console;

import net.minecraft.StandInGame;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_7225;

import org.junit.jupiter.api.Test;

class SlotMachineBlockEntityTest {
    private static final class_2338 POS = new class_2338(1, 64, 0);
    /**
     * Button index 0 to 3 maps to these menu slots in order and to the letters A to D in the
     * labels; button 2, for example, is slot 14.
     */
    private static final int[] CHOICE_SLOTS = {11, 12, 14, 15};

    /**
     * Looks the block entity up again on every call, so it always sees the machine now at POS; it
     * is only usable once a test has placed the machine there.
     */
    private static SlotMachineBlockEntity machine() {
        return (SlotMachineBlockEntity) StandInGame.serverWorld.method_8321(POS);
    }

    private static String slot(int index) {
        return machine().getDisplayInventory().method_5438(index).method_7964().getString();
    }

    /**
     * Each call builds a new compound from the machine's current state, which lets
     * reloadKeepsTheSession compare one taken before the reload with one taken after.
     */
    private static class_2487 nbt() {
        return machine().method_38244(class_7225.class_7874.STAND_IN);
    }

    // The round's hidden answer, read from the machine so that a pick can be made right or wrong on purpose.
    @SuppressWarnings("unchecked")
    private static List<Integer> answer() {
        try {
            Field field = SlotMachineBlockEntity.class.getDeclaredField("activeRoundOrder");
            field.setAccessible(true);
            // The copy keeps the answer a caller already holds from changing as the machine moves
            // on to later rounds.
            return List.copyOf((List<Integer>) field.get(machine()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the lowest button index missing from the answer: for answer [0, 2, 3] it returns 1,
     * and it throws only when all four indices appear.
     */
    private static int wrongButton(List<Integer> answer) {
        for (int button = 0; button < 4; button++) {
            if (!answer.contains(button)) {
                return button;
            }
        }
        throw new AssertionError("no wrong button in " + answer);
    }

    // Clicks the three picks: `correct` right ones from the answer, then wrong ones.
    private static String playRound(int correct) {
        List<Integer> answer = answer();
        String[] clicks = new String[3];
        int wrong = wrongButton(answer);
        for (int step = 0; step < 3; step++) {
            // Steps before `correct` use the answer's own button, the step at `correct` uses the
            // unused button, and later steps go back to the answer; for answer [3, 0, 1] and
            // correct = 2 the clicks are slots 15, 11 and 14, while correct = 0 puts the wrong
            // pick first and leaves two right buttons that the machine then reads as forced
            // misses.
            int button = step < correct ? answer.get(step) : (step == correct ? wrong : answer.get(step));
            clicks[step] = "click " + CHOICE_SLOTS[button];
        }
        return Console.play(clicks);
    }

    @Test
    void threePicksSettleTheRoundOnTheBoard() {
        String out = Console.start("place pachislotcraft:slot_machine 1 64 0", "use 1 64 0", "screen");
        assertTrue(out.contains("[sound] minecraft:block.chest.open"), out);
        assertTrue(out.contains("[11] minecraft:light_blue_stained_glass_pane x1 \"Hidden choice\""), out);
        assertTrue(out.contains("[20] minecraft:red_concrete x1 \"A\""), out);
        assertTrue(out.contains("drawn: {texture=2,"), "the background's two pieces, once: " + out);

        // All three picks right, which is the full hit the labels below report as +8.
        playRound(3);
        out = Console.play("screen");

        assertTrue(out.contains("[31] minecraft:compass x1 \"CZ: hit any role to enter Rush\""), out);
        assertTrue(out.contains("[32] minecraft:blaze_powder x1 \"Role hit -> CZ +8\""), out);
        assertTrue(out.contains("[40] minecraft:nether_star x1 \"Next game\""), out);
        // 3 coins paid at once; the 8 won count up afterwards.
        assertTrue(out.contains("[49] pachislotcraft:navi_7 x1 \"Coins: 9997\""), out);
        // The saved balance already holds the win, 10,000 − 3 + 8 = 10,005, while the screen still
        // shows 9,997.
        assertEquals(3L, nbt().method_10537("TotalCost"));
        assertEquals(8L, nbt().method_10537("TotalPayout"));
        assertEquals(10_005L, nbt().method_10537("CoinBalance"));

        out = Console.play("click 40", "screen", "close");
        assertTrue(out.contains("[11] minecraft:light_blue_stained_glass_pane x1 \"Hidden choice\""), out);
        assertTrue(out.contains("[40] minecraft:nether_star x1 \"Finish current round\""), out);
        assertTrue(out.contains("[sound] minecraft:block.chest.close"), out);
    }

    @Test
    void aWrongPickForcesTheRestToMissAndPhasesAdvance() {
        Console.start("place pachislotcraft:slot_machine 1 64 0", "use 1 64 0");
        List<Integer> answer = answer();
        int wrong = wrongButton(answer);
        Console.play("click " + CHOICE_SLOTS[wrong]);
        // The letter in the label follows the button index, so button 1 would read "Wrong: B".
        assertEquals("Wrong: " + "ABCD".charAt(wrong), slot(CHOICE_SLOTS[wrong]));
        // Even the right button now reads as a miss, and the round pays nothing.
        Console.play("click " + CHOICE_SLOTS[answer.get(1)], "click " + CHOICE_SLOTS[answer.get(2)]);
        assertEquals("Forced miss", slot(CHOICE_SLOTS[answer.get(1)]));
        assertEquals("Forced miss", slot(CHOICE_SLOTS[answer.get(2)]));
        assertEquals("MISS +0", slot(32));
        // Only the 3-coin cost was taken: 10,000 − 3.
        assertEquals(9_997L, nbt().method_10537("CoinBalance"));

        // Two right then one wrong: a partial hit (1 coin) still enters CZ.
        Console.play("click 40");
        // This round moves the balance to 9,997 − 3 + 1 = 9,995, the base the later checks add to.
        playRound(2);
        assertEquals("Role hit -> CZ +1", slot(32));
        // A hit in CZ costs nothing and enters RUSH with the entry bonus.
        Console.play("click 40");
        playRound(3);
        assertEquals("CZ success -> Rush +28", slot(32));
        assertEquals("Rush 30 left", slot(31));
        // The CZ round takes no coins, so the 28 is added straight onto 9,995.
        assertEquals(9_995L + 28L, nbt().method_10537("CoinBalance"));
        // A RUSH set of 30 rounds pays 240 in all and ends in RUSH_JUDGE.
        for (int round = 0; round < 30; round++) {
            Console.play("click 40");
            // Every RUSH round here opens with a wrong pick, yet the 30 rounds still add 240
            // between them, 8 a round.
            playRound(0);
        }
        assertEquals("Rush judge start +8", slot(32));
        assertEquals("Rush judge 3 left", slot(31));
        assertEquals(9_995L + 28L + 240L, nbt().method_10537("CoinBalance"));
    }

    @Test
    void settingItemResetsTheSessionAndPaysByItsMultiplier() {
        Console.start("place pachislotcraft:slot_machine 1 64 0", "use 1 64 0");
        playRound(3);
        // Using the block while holding setting_6 applies the setting instead of opening the menu,
        // so no chest-open sound is expected.
        String out = Console.play("close", "hold pachislotcraft:setting_6", "use 1 64 0");
        assertTrue(out.contains("[actionbar] Player: 設定6を反映しました"), out);
        assertTrue(!out.contains("[sound] minecraft:block.chest.open"), out);
        assertEquals(6, nbt().method_10550("CurrentSettingId"));
        assertEquals(0, nbt().method_10550("Phase"));
        assertEquals(0L, nbt().method_10537("TotalPayout"));
        // The reset drops the earlier round's results: the balance is back to 10,000 and
        // TotalPayout to 0.
        assertEquals(10_000L, nbt().method_10537("CoinBalance"));

        // Setting 6 multiplies the full hit's 8 by 1.08.
        Console.play("hold minecraft:air", "use 1 64 0");
        // With an empty hand, the use opens the menu again for a fresh full hit.
        playRound(3);
        // 8 × 1.08 = 8.64, which the label shows as +9.
        assertEquals("Role hit -> CZ +9", slot(32));
    }

    @Test
    void coinDigitsCountUpOneCoinATick() {
        Console.start("place pachislotcraft:slot_machine 1 64 0", "use 1 64 0");
        playRound(3);
        // Straight after the round the label is in slot 49 and shows only the 3-coin cost taken.
        assertEquals("Coins: 9997", slot(49));
        Console.play("tick 1");
        // From the first tick on the label is read from slot 45; one coin is added each tick, so 1
        // + 6 ticks give 9,997 + 7 = 10,004.
        assertEquals("Coins: 9998", slot(45));
        Console.play("tick 6");
        assertEquals("Coins: 10004", slot(45));
        Console.play("tick 1");
        // The eighth tick reaches the saved 10,005, and the further ticks below leave the count
        // there.
        assertEquals("Coins: 10005", slot(45));
        String out = Console.play("tick 5");
        assertEquals("Coins: 10005", slot(45));
        assertEquals(10_005L, nbt().method_10537("DisplayedCoinBalance"));
        assertTrue(!out.contains("experience_orb"), "no payout sound once the count-up is done: " + out);
    }

    @Test
    void reloadKeepsTheSession() {
        Console.start("place pachislotcraft:slot_machine 1 64 0", "use 1 64 0");
        playRound(3);
        Console.play("click 40");
        playRound(3);
        // Taken after a full hit and a CZ success, so the saved state is in RUSH with 30 rounds
        // left.
        class_2487 before = nbt();

        String out = Console.play("close", "reload", "use 1 64 0");

        assertTrue(out.contains("reloaded 1 block entities"), out);
        // Comparing the whole compound shows that every saved field survives the reload unchanged.
        assertEquals(before, nbt());
        assertEquals("Rush 30 left", slot(31));
    }
}
