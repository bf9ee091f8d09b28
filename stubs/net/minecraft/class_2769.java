// Stand-in for Minecraft's Property (class_2769), so the mod runs without the game.
package net.minecraft;

import java.util.List;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected class_2769(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    // Host: the property's name, e.g. "facing".
    public String getName() {
        return name;
    }

    // Host: the values it may take.
    public List<T> getValues() {
        return values;
    }

    // Host: a value's name, e.g. "north".
    public abstract String name(T value);
}
