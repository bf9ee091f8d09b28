// Stand-in for Minecraft's State (class_2688), so the mod runs without the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

public abstract class class_2688<O, S> {
    protected final O owner;
    private final Map<class_2769<?>, Comparable<?>> entries;
    private final BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> entries,
            BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        this.entries = Map.copyOf(entries);
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = entries.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in "
                    + owner);
        }
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        if (!entries.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in "
                    + owner);
        }
        if (!property.getValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value);
        }
        // Builds a fresh state on each call, whereas the game hands back its one shared,
        // precomputed state and compares states by identity; equals below compares owner and
        // entries instead.
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(entries);
        changed.put(property, value);
        return factory.apply(owner, changed);
    }

    // Host: the state's properties and their values.
    public Map<class_2769<?>, Comparable<?>> getEntries() {
        return entries;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2688<?, ?> other && other.owner == owner && other.entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(owner) * 31 + entries.hashCode();
    }
}
