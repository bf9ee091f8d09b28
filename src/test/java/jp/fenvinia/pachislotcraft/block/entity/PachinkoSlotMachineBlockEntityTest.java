/*
 * Exercises the pachinko slot machine. Notes buy coins, each shot costs one coin and can win a
 * reserve, and a reserve becomes a spin whose three reels stop at fixed ticks before a result
 * countdown. Tests drive it with console commands and read display slot names and the saved
 * snapshot. forceSpin writes a spin with a chosen hit flag and digits into that snapshot and loads
 * it back, so the jackpot and countdown checks do not depend on the random draw. Claiming,
 * settings and reload are checked through the same snapshot.
 */
package jp.fenvinia.pachislotcraft.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jp.fenvinia.pachislotcraft.Console;
import jp.fenvinia.pachislotcraft.screen.SlotMachineScreenHandler;

import net.minecraft.StandInGame;
import net.minecraft.class_1657;
import net.minecraft.class_1713;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_7225;

import org.junit.jupiter.api.Test;

class PachinkoSlotMachineBlockEntityTest {
    private static final class_2338 POS = new class_2338(1, 64, 0);

    private static PachinkoSlotMachineBlockEntity machine() {
        return (PachinkoSlotMachineBlockEntity) StandInGame.serverWorld.method_8321(POS);
    }

    private static String slot(int index) {
        return machine().getDisplayInventory().method_5438(index).method_7964().getString();
    }

    private static boolean hasReserve() {
        // A reserve is present when display slot 38 holds any item.
        return !machine().getDisplayInventory().method_5438(38).method_7960();
    }

    private static class_2487 nbt() {
        return machine().method_38244(class_7225.class_7874.STAND_IN);
    }

    // Shoots until the machine holds a reserve (1 in 12.5 a ball), at most every ball it has.
    private static void shootUntilReserve() {
        // 800 shots is only an upper bound. The loop ends at the first reserve, and the assert
        // then checks slot 38's label.
        for (int shot = 0; shot < 800 && !hasReserve(); shot++) {
            Console.play("click 37");
        }
        assertTrue(slot(38).startsWith("Reserve 1 : "), slot(38));
    }

    // Puts the machine in the middle of a spin whose draw is already made, the way the spin is saved.
    private static void forceSpin(boolean hit, int[] digits) {
        // The draw is already settled in the snapshot: the hit flag and final digits are set,
        // SpinTicks is back to 0 and all three reels are unstopped, so the following ticks run the
        // stop sequence from its start.
        class_2487 nbt = nbt();
        nbt.method_10556("Spinning", true);
        nbt.method_10556("LastSpinHit", hit);
        nbt.method_10539("FinalDigits", digits);
        nbt.method_10569("SpinTicks", 0);
        for (String reel : new String[] {"ReelLeftStopped", "ReelCenterStopped", "ReelRightStopped"}) {
            nbt.method_10556(reel, false);
        }
        machine().readFromNbt(nbt);
    }

    @Test
    void ballsInShotsTakenAndAReserveSpunToItsStop() {
        // One 1000-yen note gives 50 coins. In creative, the 10000-yen note adds 500 more while
        // staying in hand, as inv shows, for 550.
        String out = Console.start("place pachislotcraft:pachinko_slot_machine 1 64 0",
                "hold pachislotcraft:yen_1000 2", "use 1 64 0", "hold pachislotcraft:yen_10000", "creative on",
                "use 1 64 0", "creative off", "inv", "hold minecraft:air", "use 1 64 0", "screen");
        assertTrue(out.contains("0*: pachislotcraft:yen_10000 x1"), out);
        assertTrue(out.contains("[4] minecraft:compass x1 \"PACHINKO S1 R0\""), out);
        assertTrue(out.contains("[37] minecraft:fire_charge x1 \"Shoot Ball\""), out);
        assertTrue(out.contains("[53] pachislotcraft:navi_0 x1 \"Coins 550\""), out);

        // Each shot takes one coin and adds one to TotalDataIn: 550 becomes 548, with data in 2.
        Console.play("click 37", "click 37");
        assertEquals("Coins 548", slot(53));
        assertEquals(2L, nbt().method_10537("TotalDataIn"));
        shootUntilReserve();

        // The next tick takes the reserve; the reels stop at spin ticks 90 (left), 95 (right) and 100 (centre).
        Console.play("tick 91");
        // After 91 ticks the reserve has been taken and spin tick 90 has stopped the left reel,
        // while the right reel waits until 95. Slot 20 already shows the left digit.
        class_2487 spin = nbt();
        assertTrue(spin.method_10577("ReelLeftStopped") && !spin.method_10577("ReelRightStopped"));
        assertEquals("Result " + spin.method_10561("FinalDigits")[0], slot(20));
        // 10 more ticks pass tick 100, so all three results show, the countdown starts at 3s and
        // Spinning is cleared.
        out = Console.play("tick 10", "screen");
        int[] digits = nbt().method_10561("FinalDigits");
        assertTrue(out.contains("[20] pachislotcraft:pachi_digit_" + digits[0] + " x1 \"Result " + digits[0] + "\""), out);
        assertTrue(out.contains("[22] pachislotcraft:pachi_digit_" + digits[1] + " x1 \"Result " + digits[1] + "\""), out);
        assertTrue(out.contains("[24] pachislotcraft:pachi_digit_" + digits[2] + " x1 \"Result " + digits[2] + "\""), out);
        assertTrue(out.contains("[4] minecraft:compass x1 \"RESULT 3s\""), out);
        assertTrue(!nbt().method_10577("Spinning"));
    }

    @Test
    void onlyThePlayerHoldingTheClaimPlaysTheMachine() {
        Console.start("place pachislotcraft:pachinko_slot_machine 1 64 0", "hold pachislotcraft:yen_1000",
                "use 1 64 0", "hold minecraft:air", "use 1 64 0");
        String out = Console.play("player Alex", "use 1 64 0", "screen");
        assertTrue(out.contains("[sound] minecraft:entity.villager.no"), out);
        assertTrue(out.contains("no screen"), out);
        class_1657 alex = StandInGame.serverWorld.method_18456().stream()
                .filter(p -> p.method_5477().getString().equals("Alex")).findFirst().orElseThrow();
        // Calls the screen handler directly as Alex, skipping the refused use, to show that the
        // click itself checks the claim: the balance stays 50.
        new SlotMachineScreenHandler(99, alex.method_31548(), machine()).method_7593(37, 0, class_1713.field_7790, alex);
        assertEquals(50L, nbt().method_10537("CoinBalance"));

        Console.play("player Player", "click 37");
        // Player's shot takes a coin. After Player closes the screen, Alex can claim, open and
        // shoot, taking 49 to 48.
        assertEquals(49L, nbt().method_10537("CoinBalance"));
        out = Console.play("close", "player Alex", "use 1 64 0", "click 37", "screen");
        assertTrue(out.contains("screen: SlotMachineScreen \"Pachinko Slot Machine\""), out);
        assertEquals(48L, nbt().method_10537("CoinBalance"));
    }

    @Test
    void threeEqualDigitsPayTheJackpot() {
        Console.start("place pachislotcraft:pachinko_slot_machine 1 64 0", "hold pachislotcraft:yen_1000",
                "use 1 64 0", "hold minecraft:air", "use 1 64 0", "click 37");
        // The revision is read after one shot, so the jackpot must raise it by exactly one.
        long revision = nbt().method_10537("DataRevision");
        forceSpin(true, new int[] {7, 7, 7});

        // Tick 99 is one before the centre reel stops at 100, so nothing is paid yet.
        String out = Console.play("tick 99");
        assertTrue(!out.contains("entity.player.levelup"), out);
        assertEquals(49L, nbt().method_10537("CoinBalance"));
        out = Console.play("tick 1", "screen");

        // At tick 100 three 7s pay 1500: 49 + 1500 = 1549 coins, out 1500, and net 1500 − 1 shot =
        // 1499, which is also the last history point.
        assertTrue(out.contains("[sound] minecraft:entity.player.levelup"), out);
        assertTrue(out.contains("[22] pachislotcraft:pachi_digit_7 x1 \"Result 7\""), out);
        assertTrue(out.contains("[53] pachislotcraft:navi_9 x1 \"Coins 1549\""), out);
        assertEquals(1500L, machine().getTotalDataOut());
        assertEquals(1499L, machine().getNetDataValue());
        assertEquals(revision + 1, machine().getDataRevision());
        assertEquals(1499L, machine().getDataHistory().getLast());
    }

    @Test
    void resultCountdownRefreshesAsItCounts() {
        Console.start("place pachislotcraft:pachinko_slot_machine 1 64 0");
        forceSpin(false, new int[] {1, 2, 3});
        // The result lasts 60 ticks after the stop at tick 100 and shows the remaining seconds
        // rounded up: 60 left reads 3s, 40 reads 2s, 20 and 1 read 1s, and at 0 the idle label
        // returns.
        Console.play("tick 100");
        assertEquals("RESULT 3s", slot(4));
        Console.play("tick 20");
        assertEquals("RESULT 2s", slot(4));
        Console.play("tick 20");
        assertEquals("RESULT 1s", slot(4));
        Console.play("tick 19");
        assertEquals("RESULT 1s", slot(4));
        Console.play("tick 1");
        assertEquals("PACHINKO S1 R0", slot(4));

        // A won spin leaves its mark once the result is over.
        forceSpin(true, new int[] {3, 3, 3});
        // 100 ticks to the stop plus 60 of result leaves the hit mark on the idle label.
        Console.play("tick 160");
        assertEquals("HIT 1/319", slot(4));
    }

    @Test
    void settingAndReloadKeepBallsReservesAndCounters() {
        String out = Console.start("place pachislotcraft:pachinko_slot_machine 1 64 0",
                "hold pachislotcraft:setting_3", "use 1 64 0", "hold pachislotcraft:yen_5000", "use 1 64 0",
                "hold minecraft:air", "use 1 64 0");
        // The setting item takes effect on a machine with no coins, confirmed on the action bar.
        assertTrue(out.contains("[actionbar] Player: PACHINKO SET 3"), out);
        shootUntilReserve();
        Console.play("close");
        class_2487 before = nbt();
        assertEquals(3, before.method_10550("CurrentSettingId"));
        assertTrue(before.method_10537("TotalDataIn") > 0L);

        out = Console.play("reload");

        assertTrue(out.contains("reloaded 1 block entities"), out);
        // The snapshot is equal after reload, and the idle label and reserve slot are rebuilt from
        // it, showing setting 3 and the held reserve.
        assertEquals(before, nbt());
        assertTrue(slot(4).startsWith("PACHINKO S3 R"), slot(4));
        assertTrue(slot(38).startsWith("Reserve 1 : "), slot(38));
    }
}
