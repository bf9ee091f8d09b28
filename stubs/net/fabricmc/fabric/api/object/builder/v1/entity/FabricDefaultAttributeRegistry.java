// Stand-in for Fabric API's FabricDefaultAttributeRegistry, so the mod runs without the game.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

public final class FabricDefaultAttributeRegistry {
    private static final Map<class_1299<?>, class_5132> CONTAINERS = new HashMap<>();

    private FabricDefaultAttributeRegistry() {
    }

    public static void register(class_1299<? extends class_1309> type, class_5132.class_5133 builder) {
        CONTAINERS.put(type, builder.method_26866());
    }

    // Host: the default attributes registered for a type (null when none), read by LivingEntity's constructor.
    public static class_5132 get(class_1299<?> type) {
        return CONTAINERS.get(type);
    }
}
