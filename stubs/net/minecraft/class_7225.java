// Stand-in for Minecraft's RegistryWrapper (class_7225) and its WrapperLookup, so the mod runs without the game.
package net.minecraft;

public interface class_7225<T> {
    interface class_7874 {
        // Host: the one lookup the stand-in hands to NBT reads and writes (the registries are global here).
        class_7874 STAND_IN = new class_7874() {
        };
    }
}
