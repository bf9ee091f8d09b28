// Stand-in for Minecraft's Registry (class_2378), so the mod runs without the game.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> implements Iterable<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> toId = new IdentityHashMap<>();

    // Host: a new empty registry under that key.
    public class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.add(id, entry);
        return entry;
    }

    public static <T> T method_39197(class_2378<T> registry, class_5321<T> key, T entry) {
        registry.add(key.getValue(), entry);
        return entry;
    }

    public T method_10223(class_2960 id) {
        return id == null ? null : byId.get(id);
    }

    /**
     * Nothing is ever frozen here, so entries can be added at any time. The game's registries
     * throw once frozen.
     */
    private void add(class_2960 id, T entry) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration for " + id + " in " + key.getValue());
        }
        if (toId.containsKey(entry)) {
            throw new IllegalStateException("Value registered twice in " + key.getValue() + ": " + id + " and " + toId.get(entry));
        }
        byId.put(id, entry);
        toId.put(entry, id);
    }

    // Host: value -> id (null when the value isn't registered).
    public class_2960 getId(T value) {
        return toId.get(value);
    }

    // Host: whether the id is registered.
    public boolean containsId(class_2960 id) {
        return byId.containsKey(id);
    }

    // Host: the registered ids, in registration order.
    public Set<class_2960> getIds() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableCollection(byId.values()).iterator();
    }
}
