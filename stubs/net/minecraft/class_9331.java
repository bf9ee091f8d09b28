// Stand-in for Minecraft's ComponentType (class_9331), so the mod runs without the game.
package net.minecraft;

public final class class_9331<T> {
    private final String name;

    // Host: a component type known by its id (e.g. "minecraft:custom_data").
    public class_9331(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
