/*
 * Clicks the experimental reel machine's screen at window coordinates to bet, spin and stop its
 * reels, then checks the saved counters, the credit shown, and that the handler's visible symbols
 * match the saved reels. The second test follows the CZ music, which keeps playing on the client
 * over many ticks and stops when a setting item is applied. Machine state is read from the block
 * entity at 1 64 0 through its saved compound.
 */
package jp.fenvinia.pachislotcraft.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import jp.fenvinia.pachislotcraft.Console;
import jp.fenvinia.pachislotcraft.Pachislotcraft;
import jp.fenvinia.pachislotcraft.block.entity.ReelSlotMachineBlockEntity;
import jp.fenvinia.pachislotcraft.screen.ReelSlotMachineExperimentalScreenHandler;

import net.minecraft.StandInGame;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_310;
import net.minecraft.class_7225;

import org.junit.jupiter.api.Test;

class ReelSlotMachineExperimentalScreenTest {
    private static final String PLACE = "place pachislotcraft:reel_slot_machine_type_experimental 1 64 0";
    // Region centres on the 480x270 window: the 426x240 art sits at (27, 15).
    private static final String BET = "mouse 382 134";
    private static final String SPIN = "mouse 382 161";
    /**
     * One position per reel, left to right; the array is passed whole to Console.play so all three
     * stops go in a single call.
     */
    private static final String[] STOPS = { "mouse 171 236", "mouse 239 236", "mouse 302 236" };

    private static class_2487 nbt() {
        ReelSlotMachineBlockEntity machine = (ReelSlotMachineBlockEntity) StandInGame.serverWorld.method_8321(new class_2338(1, 64, 0));
        return machine.method_38244(class_7225.class_7874.STAND_IN);
    }

    private static List<String> playing() {
        // Ids, as strings, of the sounds the client is playing right now.
        return class_310.method_1551().method_1483().playing().stream().map(sound -> sound.method_4775().toString()).toList();
    }

    @Test
    void clickedRegionsBetSpinAndStopTheMachineAndTheCountersFollow() {
        // The game is booted before the config is read, and setting 1's CZ entry rate is saved so
        // the finally block can put it back for other tests.
        StandInGame.boot();
        Double czEntryRate = Pachislotcraft.getConfig().getSetting(1).czEntryRate;
        try {
            // No apple draw: its pre-alert would hold the stop buttons for 60 ticks.
            Pachislotcraft.getConfig().getSetting(1).czEntryRate = 0.0;
            // Using the yen_1000 item loads the 50 credits the first screen shows; the later use
            // with an empty hand opens the screen.
            String out = Console.start(PLACE, "hold pachislotcraft:yen_1000", "use 1 64 0", "tick 60", "hold minecraft:air", "use 1 64 0", "screen");
            assertTrue(out.contains("screen: ReelSlotMachineExperimentalScreen"), out);
            assertTrue(out.contains("#FFFFD54A \"50\""), out);
            ReelSlotMachineExperimentalScreen screen = (ReelSlotMachineExperimentalScreen) class_310.method_1551().field_1755;
            assertEquals(1L, screen.renderFrame(0, 0).stream().filter(d -> d.detail().endsWith("experimental_inverse.png")).count());

            out = Console.play(BET, "tick 5", "screen");
            assertTrue(out.contains(" BET" + System.lineSeparator()), out);
            // The bet of 3 stays pending, shown as a green fill (0x7000D45A), until the spin takes
            // it.
            assertEquals(3L, nbt().method_10537("PendingBet"));
            assertTrue(screen.renderFrame(0, 0).stream().anyMatch(d -> d.kind().equals("fill") && d.color() == 0x7000D45A));

            Console.play(SPIN);
            assertTrue(nbt().method_10577("SpinActive"));
            assertFalse(screen.renderFrame(0, 0).stream().anyMatch(d -> d.kind().equals("fill") && d.color() == 0x7000D45A));
            Console.play("tick 3");
            // The three reels are stopped together after a 3-tick delay, and the 40 ticks that
            // follow let the spin finish.
            Console.play(STOPS);
            out = Console.play("tick 40", "screen");
            class_2487 nbt = nbt();
            assertFalse(nbt.method_10577("SpinActive"));
            assertEquals(3L, nbt.method_10537("TotalDataIn"));
            long credits = nbt.method_10537("PaidCoinBalance") + nbt.method_10537("EarnedCoinBalance");
            // The 50 starting credits minus the 3 bet leave 47, plus whatever the spin paid out;
            // the screen shows the same sum.
            assertEquals(47L + nbt.method_10537("TotalDataOut"), credits);
            assertTrue(out.contains("#FFFFD54A \"" + credits + "\""), out);
            int[] symbols = nbt.method_10561("ReelSymbols");
            ReelSlotMachineExperimentalScreenHandler handler = screen.handler();
            for (int reel = 0; reel < 3; reel++) {
                // Row 1 of each reel in the handler must show the symbol saved for that reel.
                assertEquals(symbols[reel], handler.getVisibleSymbol(reel, 1), "reel " + reel);
            }
        } finally {
            Pachislotcraft.getConfig().getSetting(1).czEntryRate = czEntryRate;
        }
    }

    @Test
    void itsMusicKeepsPlayingOverTicksAndStopsOnTheStopPayload() {
        String out = Console.start(PLACE, "hold pachislotcraft:debug_cz_start", "use 1 64 0");
        // Using the debug_cz_start item on the machine starts CZ and its music on the client.
        assertTrue(out.contains("[sound-client] play pachislotcraft:cz_bgm"), out);

        out = Console.play("tick 40");
        assertFalse(out.contains("[sound-client] stop"), out);
        assertTrue(playing().contains("pachislotcraft:cz_bgm"));

        out = Console.play("tick 40", "hold pachislotcraft:setting_2", "use 1 64 0");
        // Applying the setting item is what stops the CZ music; the 80 ticks of play before it did
        // not.
        assertTrue(out.contains("[sound-client] stop pachislotcraft:cz_bgm"), out);
        assertFalse(playing().contains("pachislotcraft:cz_bgm"));
    }
}
