// Stand-in for Fabric API's EventFactory, so the mod runs without the game.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class EventFactory {
    private EventFactory() {
    }

    // An event whose invoker calls the listeners in registration order, built by invokerFactory over the array.
    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        return new Event<T>() {
            private final List<T> listeners = new ArrayList<>();

            {
                rebuild();
            }

            @Override
            public void register(T listener) {
                // Accepts a null listener and takes no lock, unlike Fabric, which rejects null.
                listeners.add(listener);
                rebuild();
            }

            @SuppressWarnings("unchecked")
            private void rebuild() {
                T[] array = listeners.toArray((T[]) Array.newInstance(type, 0));
                invoker = invokerFactory.apply(array);
            }
        };
    }
}
