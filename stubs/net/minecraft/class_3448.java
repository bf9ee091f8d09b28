// Stand-in for Minecraft's StatType (class_3448), so the mod runs without the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3448<T> {
    private final class_2960 id;
    private final Map<T, class_3445<T>> stats = new HashMap<>();

    // Host: a stat type with its id (e.g. minecraft:used).
    public class_3448(class_2960 id) {
        this.id = id;
    }

    public class_3445<T> method_14956(T key) {
        return stats.computeIfAbsent(key, k -> new class_3445<>(id, k));
    }
}
