// Stand-in for Minecraft's ItemGroup (class_1761), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;

public class class_1761 {
    private final class_7914 entryCollector;

    private class_1761(class_7913 builder) {
        this.entryCollector = builder.entryCollector;
    }

    // Host: the tab's entries in order: its own entry collector, then Fabric's modify-entries listeners for its key.
    public List<class_1799> collectEntries() {
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        // Entries are collected as for an operator every time; the game passes the viewer's own
        // permission.
        entryCollector.accept(new class_8128(true), entries);
        class_2960 id = class_7923.field_44687.getId(this);
        if (id != null) {
            ItemGroupEvents.fireModifyEntries(class_5321.method_29179(class_7924.field_44688, id), entries);
        }
        return entries.getStacks();
    }

    // Host (console `tabs`): each registered tab's id, in registration order, with its entries' item ids in order.
    public static LinkedHashMap<class_2960, List<class_2960>> collectTabs() {
        LinkedHashMap<class_2960, List<class_2960>> tabs = new LinkedHashMap<>();
        for (class_1761 group : class_7923.field_44687) {
            List<class_2960> ids = new ArrayList<>();
            for (class_1799 stack : group.collectEntries()) {
                ids.add(class_7923.field_41178.getId(stack.method_7909()));
            }
            tabs.put(class_7923.field_44687.getId(group), ids);
        }
        return tabs;
    }

    public static class class_7913 {
        private class_7914 entryCollector = (context, entries) -> {
        };

        // Host: what FabricItemGroup.builder() returns.
        public class_7913() {
        }

        // The console lists a tab by its id and entries: its icon and name are not kept.
        public class_7913 method_47320(Supplier<class_1799> iconSupplier) {
            return this;
        }

        public class_7913 method_47321(class_2561 displayName) {
            return this;
        }

        public class_7913 method_47317(class_7914 entryCollector) {
            this.entryCollector = entryCollector;
            return this;
        }

        public class_1761 method_47324() {
            return new class_1761(this);
        }
    }

    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 displayContext, class_7704 entries);
    }

    public interface class_7704 {
        void method_45421(class_1935 item);
    }

    // DisplayContext: what the entry collector is built for (operator tabs shown or not).
    public record class_8128(boolean hasPermissions) {
    }
}
