/*
 * Checks the client side of the machines against the server: the slot machine's screen and its
 * synced slots, the per-machine background music started and stopped by server payloads, and the
 * text and bar graph the data panel draws from a reel machine's saved totals. Machines are placed
 * with console commands and read back from the server world by position, while client state is
 * read through class_310.method_1551().
 */
package jp.fenvinia.pachislotcraft.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Pattern;

import jp.fenvinia.pachislotcraft.Console;
import jp.fenvinia.pachislotcraft.block.entity.ReelSlotMachineBlockEntity;
import jp.fenvinia.pachislotcraft.block.entity.SlotMachineBlockEntity;
import jp.fenvinia.pachislotcraft.client.screen.SlotMachineScreen;
import jp.fenvinia.pachislotcraft.network.MachineBgmPlayPayload;
import jp.fenvinia.pachislotcraft.network.MachineBgmStopPayload;
import jp.fenvinia.pachislotcraft.sound.PachislotSounds;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.StandInGame;
import net.minecraft.class_1113;
import net.minecraft.class_1144;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_7225;

import org.junit.jupiter.api.Test;

class PachislotcraftClientTest {
    @Test
    void aPlacedSlotMachineOpensItsScreenOnTheClientAndAChoiceClickReachesTheMachine() {
        String out = Console.start("place pachislotcraft:slot_machine 1 64 0", "use 1 64 0", "screen");
        assertTrue(out.contains("screen: SlotMachineScreen \"Slot Machine\""), out);
        assertTrue(out.contains("[11] minecraft:light_blue_stained_glass_pane x1 \"Hidden choice\""), out);
        assertTrue(out.contains("[20] minecraft:red_concrete x1 \"A\""), out);
        // The screen is kept here so that after the click its handler's slots can be compared with
        // the server's inventory.
        SlotMachineScreen screen = assertInstanceOf(SlotMachineScreen.class, class_310.method_1551().field_1755);

        out = Console.play("click 11", "screen");
        // The pattern accepts either outcome, since which letter is right depends on the round's
        // hidden order.
        assertTrue(Pattern.compile("\\[11\\] \\S+ x1 \"(Correct|Wrong): [ABCD]\"").matcher(out).find(), out);
        SlotMachineBlockEntity machine = (SlotMachineBlockEntity) StandInGame.serverWorld.method_8321(new class_2338(1, 64, 0));
        // The server's label for slot 11 must equal the stack the client handler now holds in slot
        // 11, which shows the click's result reached the client.
        assertEquals(machine.getDisplayInventory().method_5438(11).method_7964().getString(),
                screen.handler().field_7761.get(11).method_7677().method_7964().getString());
    }

    @Test
    void bgmPayloadsFromTheServerStartAndStopALoopingSoundPerMachine() {
        Console.start("place pachislotcraft:reel_slot_machine 1 64 0", "place pachislotcraft:reel_slot_machine 3 64 0");
        class_3222 player = StandInGame.serverWorld.method_18456().getFirst();
        class_1144 sounds = class_310.method_1551().method_1483();
        class_2338 first = new class_2338(1, 64, 0);

        // Two machines at different positions get different tracks, and the list checked below
        // follows the order the payloads were sent in.
        ServerPlayNetworking.send(player, new MachineBgmPlayPayload(first, PachislotSounds.RUSH_BGM_1_ID, 0.4F, 1.0F));
        ServerPlayNetworking.send(player, new MachineBgmPlayPayload(new class_2338(3, 64, 0), PachislotSounds.CZ_BGM_ID, 0.2F, 1.0F));
        Console.play("tick 5");
        List<class_1113> playing = sounds.playing();
        assertEquals(List.of(PachislotSounds.RUSH_BGM_1_ID, PachislotSounds.CZ_BGM_ID),
                playing.stream().map(class_1113::method_4775).toList());
        assertTrue(playing.stream().allMatch(class_1113::method_4786), "machine music loops");

        // The stop payload names only the first machine's position, so only its track ends and the
        // CZ track keeps playing.
        ServerPlayNetworking.send(player, new MachineBgmStopPayload(first));
        assertEquals(List.of(PachislotSounds.CZ_BGM_ID), sounds.playing().stream().map(class_1113::method_4775).toList());
        // Quitting stops whatever is still playing, which the output shows as a client stop of the
        // CZ track.
        String out = Console.play("quit");
        assertTrue(out.contains("[sound-client] stop " + PachislotSounds.CZ_BGM_ID), out);
        assertTrue(sounds.playing().isEmpty());
    }

    @Test
    void theDataPanelRendererDrawsTheLinkedMachinesTotalsAndNetHistoryOnItsFrontFace() {
        Console.start("place pachislotcraft:reel_slot_machine 1 64 0");
        ReelSlotMachineBlockEntity machine = (ReelSlotMachineBlockEntity) StandInGame.serverWorld.method_8321(new class_2338(1, 64, 0));
        class_2487 nbt = machine.method_38244(class_7225.class_7874.STAND_IN);
        nbt.method_10544("TotalDataIn", 30L);
        nbt.method_10544("TotalDataOut", 12L);
        nbt.method_10564("DataHistory", new long[] { 0L, -3L, -6L, 6L, -18L });
        nbt.method_10569("DataHistoryCount", 5);
        nbt.method_10544("DataRevision", 4L);
        // Writing the totals into the saved compound and reading it back gives the machine its
        // data without playing any rounds.
        machine.readFromNbt(nbt);

        // A sneaking use on the panel and a tick come before the render, and the lines checked are
        // the totals written into the machine at 1 64 0.
        String out = Console.play("place pachislotcraft:data_panel 3 64 0", "sneak on", "use 3 64 0", "sneak off", "tick",
                "render 3 64 0");
        assertTrue(out.contains("place: success pachislotcraft:data_panel[facing=north]"), out);
        // Facing north, the text runs from east to west just outside the z = 0 face.
        assertTrue(out.contains("text \"IN  30\" at 0.938 0.938 -0.001 color #FFE0E0E0"), out);
        assertTrue(out.contains("text \"OUT 12\" at 0.938 0.866 -0.001 color #FFE0E0E0"), out);
        // NET is OUT − IN, 12 − 30 = −18, and it is drawn in a different colour from IN and OUT;
        // in the bar line below the history values 0, −3, −6, 6, −18 give the five bars in order,
        // 6 the full block and −18 the lowest one.
        assertTrue(out.contains("text \"NET -18\" at 0.938 0.795 -0.001 color #FFFF5555"), out);
        // One bar per point from the lowest (-18) to the highest (6) net, oldest first.
        assertTrue(out.contains("text \"▆▅▄█▁\" at 0.938 0.652 -0.001 color #FFFFAA00"), out);
    }
}
