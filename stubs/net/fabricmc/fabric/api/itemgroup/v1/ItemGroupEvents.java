// Stand-in for Fabric API's ItemGroupEvents, so the mod runs without the game.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1761;
import net.minecraft.class_5321;

public final class ItemGroupEvents {
    private static final Map<class_5321<class_1761>, Event<ModifyEntries>> MODIFY_EVENTS = new HashMap<>();

    private ItemGroupEvents() {
    }

    public static Event<ModifyEntries> modifyEntriesEvent(class_5321<class_1761> registryKey) {
        return MODIFY_EVENTS.computeIfAbsent(registryKey, key -> EventFactory.createArrayBacked(ModifyEntries.class, listeners -> entries -> {
            for (ModifyEntries listener : listeners) {
                listener.modifyEntries(entries);
            }
        }));
    }

    // Host: runs the listeners registered for that tab (ItemGroup.collectEntries calls it).
    public static void fireModifyEntries(class_5321<class_1761> registryKey, FabricItemGroupEntries entries) {
        Event<ModifyEntries> event = MODIFY_EVENTS.get(registryKey);
        if (event != null) {
            event.invoker().modifyEntries(entries);
        }
    }

    @FunctionalInterface
    public interface ModifyEntries {
        void modifyEntries(FabricItemGroupEntries entries);
    }
}
