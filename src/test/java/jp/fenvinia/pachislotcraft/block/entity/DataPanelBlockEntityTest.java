/*
 * Checks the data panel: a sneak-use links it to a nearby machine that keeps play data, and the
 * panel copies that machine's in, out, net and net history to the client copy. Tests play a
 * pachinko machine beside a placed panel, then read the server and client block entities and the
 * rendered and action-bar text. Linking is checked against distance and machine kind, and history
 * against its 64-point limit.
 */
package jp.fenvinia.pachislotcraft.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.fenvinia.pachislotcraft.Console;

import net.minecraft.StandInGame;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class DataPanelBlockEntityTest {
    private static final class_2338 PANEL = new class_2338(3, 64, 0);

    private static DataPanelBlockEntity serverPanel() {
        return (DataPanelBlockEntity) StandInGame.serverWorld.method_8321(PANEL);
    }

    private static DataPanelBlockEntity clientPanel() {
        return (DataPanelBlockEntity) StandInGame.clientWorld.method_8321(PANEL);
    }

    // A pachinko machine at 1 64 0 with 250 balls, its screen open.
    private static String startBesidePachinko(String... more) {
        // Places the machine, inserts a 5000-yen note, empties the hand and opens the screen, then
        // appends the caller's commands to the same run.
        List<String> commands = new ArrayList<>(List.of("place pachislotcraft:pachinko_slot_machine 1 64 0",
                "hold pachislotcraft:yen_5000", "use 1 64 0", "hold minecraft:air", "use 1 64 0"));
        commands.addAll(List.of(more));
        return Console.start(commands.toArray(String[]::new));
    }

    @Test
    void panelBesideAPlayedMachineShowsItsData() {
        // Three shots give IN 3, OUT 0 and NET -3. A plain use before linking only shows the sneak
        // hint, and "look 180 0" turns the player so the panel is placed facing south.
        String out = startBesidePachinko("click 37", "click 37", "click 37", "close", "look 180 0",
                "place pachislotcraft:data_panel 3 64 0", "use 3 64 0", "sneak on", "use 3 64 0", "sneak off",
                "tick 1", "use 3 64 0", "render 3 64 0");

        assertTrue(out.contains("place: success pachislotcraft:data_panel[facing=south]"), out);
        assertTrue(out.contains("[actionbar] Player: SNEAK-USE TO LINK REEL SLOT MACHINE"), out);
        assertTrue(out.contains("[actionbar] Player: DATA PANEL LINKED"), out);
        assertTrue(out.contains("[actionbar] Player: NET -3"), out);
        assertTrue(out.contains("text \"IN  3\""), out);
        assertTrue(out.contains("text \"OUT 0\""), out);
        assertTrue(out.contains("text \"NET -3\""), out);
        // History holds one net value per shot, starting from 0 before the first: 0, -1, -2, -3.
        assertEquals(List.of(0L, -1L, -2L, -3L), clientPanel().getSnapshotHistory());

        // Later play reaches the client copy on the next tick, without linking again.
        Console.play("use 1 64 0", "click 37", "close", "tick 1");
        // A fourth shot reaches the client copy after one tick as 4 in and net −4, with the link
        // still aimed at 1 64 0.
        assertEquals(4L, clientPanel().getSnapshotTotalIn());
        assertEquals(0L, clientPanel().getSnapshotTotalOut());
        assertEquals(-4L, clientPanel().getSnapshotNet());
        assertEquals(new class_2338(1, 64, 0), clientPanel().getTargetPos());
    }

    @Test
    void linksOnlyToTheNearestMachineThatProvidesData() {
        // A 4-choice machine keeps no data, and the pachinko machine is 9 blocks away.
        String out = Console.start("place pachislotcraft:slot_machine 2 64 0",
                "place pachislotcraft:pachinko_slot_machine 12 64 0", "place pachislotcraft:data_panel 3 64 0",
                "sneak on", "use 3 64 0", "sneak off", "tick 1", "use 3 64 0", "render 3 64 0");
        // Sneak-use finds nothing, so the action bar says so, the render reads NO MACHINE and no
        // link is stored.
        assertTrue(out.contains("[actionbar] Player: NO MACHINE FOUND"), out);
        assertFalse(out.contains("DATA PANEL LINKED"), out);
        assertTrue(out.contains("text \"NO MACHINE\""), out);
        assertFalse(serverPanel().hasLinkedMachine());

        // Each machine that provides data links, the nearest first.
        String[] machines = {"reel_slot_machine", "reel_slot_machine_type_b", "reel_slot_machine_type_experimental",
                "pachinko_slot_machine"};
        // The tested machine at 1 is 2 blocks from the panel and the pachinko machine at 6 is 3,
        // so a link to 1 64 0 shows that the nearer machine wins. An unplayed machine reports NET
        // 0.
        for (String machine : machines) {
            out = Console.start("place pachislotcraft:" + machine + " 1 64 0",
                    "place pachislotcraft:pachinko_slot_machine 6 64 0", "place pachislotcraft:data_panel 3 64 0",
                    "sneak on", "use 3 64 0", "sneak off", "tick 1", "use 3 64 0");
            assertTrue(out.contains("[actionbar] Player: DATA PANEL LINKED"), machine + ": " + out);
            assertTrue(out.contains("[actionbar] Player: NET 0"), machine + ": " + out);
            assertEquals(new class_2338(1, 64, 0), clientPanel().getTargetPos(), machine);
        }
    }

    @Test
    void historyIsCutToTheLast64Points() {
        // 100 shots give 101 history values, from 0 down to −100.
        String[] shots = new String[100];
        Arrays.fill(shots, "click 37");
        startBesidePachinko(shots);
        Console.play("close", "place pachislotcraft:data_panel 3 64 0", "sneak on", "use 3 64 0", "sneak off",
                "tick 1");

        // Only the last 64 are kept: −37 down to −100, dropping the 37 values from 0 to −36.
        // Server and client must hold the same list.
        List<Long> expected = new ArrayList<>();
        for (long net = -37L; net >= -100L; net--) {
            expected.add(net);
        }
        assertEquals(expected, serverPanel().getSnapshotHistory());
        assertEquals(expected, clientPanel().getSnapshotHistory());
        assertEquals(100L, clientPanel().getSnapshotTotalIn());
    }
}
