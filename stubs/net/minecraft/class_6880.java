// Stand-in for Minecraft's RegistryEntry (class_6880), so the mod runs without the game.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();

    // Host: a direct entry holding the value.
    static <T> class_6880<T> of(T value) {
        return () -> value;
    }
}
