/*
 * Boots the game through Console and plays a scripted session: place a reel machine, hold two
 * 1000-yen notes, use the machine and list the inventory. The test then checks how many ids the
 * mod owns in six registries, the tab listing, the note left over, and that both network payloads
 * survive their codecs.
 */
package jp.fenvinia.pachislotcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Predicate;

import jp.fenvinia.pachislotcraft.network.MachineBgmStopPayload;
import jp.fenvinia.pachislotcraft.network.MizushiCastPayload;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class PachislotcraftStartTest {
    private static long modIds(class_2378<?> registry) {
        Predicate<class_2960> mod = id -> id.getNamespace().equals(Pachislotcraft.MOD_ID);
        // Counts only identifiers whose namespace is MOD_ID.
        return registry.getIds().stream().filter(mod).count();
    }

    @Test
    void startFromFabricModJsonRegistersTheModAndTakesANoteAsCredit() {
        String out = Console.start(
            "tabs",
            "place pachislotcraft:reel_slot_machine 2 64 0",
            "hold pachislotcraft:yen_1000 2",
            "use 2 64 0",
            "inv");

        assertEquals(7, modIds(class_7923.field_41175));
        assertEquals(6, modIds(class_7923.field_41181));
        assertEquals(3, modIds(class_7923.field_41177));
        assertEquals(16, modIds(class_7923.field_41172));
        // Three, matching the menu types that PachislotScreenHandlers.register() adds to this
        // registry.
        assertEquals(3, modIds(class_7923.field_41187));
        assertEquals(85, modIds(class_7923.field_41178));
        // The tab entry's count matches the 85 ids asserted just above.
        assertTrue(out.contains("pachislotcraft:dev (85)"), out);
        assertTrue(out.contains("minecraft:functional_blocks (37)"), out);
        // Two notes were held and one remains in inventory slot 0, so the use took exactly one as
        // credit.
        assertTrue(out.contains("0*: pachislotcraft:yen_1000 x1"), out);
        // Payloads travel through their registered codecs.
        assertEquals(new MizushiCastPayload(true), PayloadTypeRegistry.sendToServer(new MizushiCastPayload(true)));
        MachineBgmStopPayload stop = new MachineBgmStopPayload(new class_2338(2, 64, 0));
        assertEquals(stop, PayloadTypeRegistry.sendToClient(stop));
    }
}
