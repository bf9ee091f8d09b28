// Stand-in for Minecraft's HandledScreens (class_3929), so the mod runs without the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

    private class_3929() {
    }

    public static <M extends class_1703, U extends class_465<M>> void method_17542(class_3917<? extends M> type, class_3930<M, U> provider) {
        if (PROVIDERS.put(type, provider) != null) {
            throw new IllegalStateException("Duplicate screen registration for " + type);
        }
    }

    // Host: opens the client side of a screen, as the game does on the open-screen packet: the client handler through
    // the type's factory, the screen through the registered provider, then setScreen. Returns the screen, or null when
    // no provider is registered for the type.
    @SuppressWarnings("unchecked")
    public static <T extends class_1703> class_465<T> open(class_3917<T> type, class_310 client, int syncId, class_2561 title) {
        class_3930<T, ?> provider = (class_3930<T, ?>) PROVIDERS.get(type);
        if (provider == null) {
            return null;
        }
        class_1661 inventory = client.field_1724.method_31548();
        T handler = type.method_17434(syncId, inventory);
        class_465<T> screen = provider.create(handler, inventory, title);
        client.method_1507(screen);
        return screen;
    }

    public interface class_3930<T extends class_1703, U extends class_465<T>> {
        U create(T handler, class_1661 playerInventory, class_2561 title);
    }
}
