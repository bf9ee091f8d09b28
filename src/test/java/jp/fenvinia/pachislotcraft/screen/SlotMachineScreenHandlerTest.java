/*
 * Builds slot-machine screen handlers on the server against placed machines and checks two
 * behaviours. A click on a display slot goes to the machine without moving any item. A client-side
 * handler made without a machine rebuilds a long payout from two int properties after syncFrom.
 */
package jp.fenvinia.pachislotcraft.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jp.fenvinia.pachislotcraft.Console;
import jp.fenvinia.pachislotcraft.block.entity.ReelSlotMachineBlockEntity;
import jp.fenvinia.pachislotcraft.block.entity.SlotMachineBlockEntity;

import net.minecraft.StandInGame;
import net.minecraft.class_1657;
import net.minecraft.class_1713;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class SlotMachineScreenHandlerTest {
    private static class_1657 player() {
        return StandInGame.serverWorld.method_18456().getFirst();
    }

    @Test
    void displayClickReachesTheMachineAndMovesNothing() {
        Console.start("place pachislotcraft:slot_machine 1 64 0", "give minecraft:stone 5");
        class_1657 player = player();
        SlotMachineBlockEntity machine = (SlotMachineBlockEntity) StandInGame.serverWorld.method_8321(new class_2338(1, 64, 0));
        // This handler is built with the machine, so its clicks reach it.
        SlotMachineScreenHandler handler = new SlotMachineScreenHandler(1, player.method_31548(), machine);
        String before = handler.field_7761.get(11).method_7677().method_7964().getString();

        // A click on display slot 11; the label read before it must change, showing the machine
        // acted.
        handler.method_7593(11, 0, class_1713.field_7790, player);

        assertNotEquals(before, handler.field_7761.get(11).method_7677().method_7964().getString());
        // Moving from display slot 11 or from 54 yields nothing, and the five stone given at the
        // start stay in slot 0.
        assertTrue(handler.method_7601(player, 11).method_7960());
        assertTrue(handler.method_7601(player, 54).method_7960());
        assertEquals(5, player.method_31548().method_5438(0).getCount());
        // The 4-choice machine hands in no properties: every trigger reads 0.
        assertEquals(0, handler.getBlackoutTrigger());
        assertEquals(0, handler.getRushResultHint());
    }

    @Test
    void clientHandlerRebuildsThePayoutFromItsTwoHalves() {
        Console.start("place pachislotcraft:reel_slot_machine 1 64 0");
        class_1657 player = player();
        ReelSlotMachineBlockEntity machine = (ReelSlotMachineBlockEntity) StandInGame.serverWorld.method_8321(new class_2338(1, 64, 0));
        machine.getUiProperties().method_17391(6, 0xFFFFFFF0);
        machine.getUiProperties().method_17391(7, 2);
        // Property 6 holds the payout's low 32 bits, 7 its high 32 bits and 5 the continue count.
        machine.getUiProperties().method_17391(5, 4);
        SlotMachineScreenHandler server = new SlotMachineScreenHandler(1, player.method_31548(), machine);
        // Built without a machine, this handler knows only what syncFrom copies into it.
        SlotMachineScreenHandler client = new SlotMachineScreenHandler(1, player.method_31548());

        client.syncFrom(server);

        // 0xFFFFFFF0 is -16 as an int, so the client must read it unsigned: 2 × 2^32 + 4294967280
        // = 12884901872. Sign-extending it before the OR would give -16.
        assertEquals((2L << 32) | 0xFFFFFFF0L, client.getRushResultPayout());
        assertEquals(4, client.getRushResultContinueCount());
    }
}
