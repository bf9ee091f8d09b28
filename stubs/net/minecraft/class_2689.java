// Stand-in for Minecraft's StateManager (class_2689), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2689<O, S> {
    private final List<class_2769<?>> properties;

    private class_2689(List<class_2769<?>> properties) {
        this.properties = List.copyOf(properties);
    }

    // Host: the properties the owner's states carry.
    public List<class_2769<?>> getProperties() {
        return properties;
    }

    public static class class_2690<O, S> {
        private final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690<O, S> method_11667(class_2769<?>... added) {
            // Repeated properties are kept here; the game's builder throws on a duplicate.
            properties.addAll(List.of(added));
            return this;
        }

        class_2689<O, S> build() {
            return new class_2689<>(properties);
        }
    }
}
