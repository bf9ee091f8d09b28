// Stand-in for Minecraft's EntityType (class_1299), so the mod runs without the game.
package net.minecraft;

public class class_1299<T extends class_1297> {
    /**
     * No type sets an eye height, so eyes sit at 0.85 of the height (1.53 for the player, 1.6575
     * for zombie and villager), where the game sets 1.62 for player and villager and 1.74 for
     * zombie.
     */
    public static final class_1299<class_1538> field_6112 = register("lightning_bolt",
            new class_1299<>(class_1538::new, class_1311.field_17715, class_4048.method_18385(0.0F, 0.0F)));
    public static final class_1299<class_1642> field_6051 = register("zombie",
            new class_1299<>(class_1642::new, class_1311.field_6302, class_4048.method_18385(0.6F, 1.95F)));
    public static final class_1299<class_1646> field_6077 = register("villager",
            new class_1299<>(class_1646::new, class_1311.field_17715, class_4048.method_18385(0.6F, 1.95F)));
    public static final class_1299<class_1657> field_6097 = register("player",
            new class_1299<>(null, class_1311.field_17715, class_4048.method_18385(0.6F, 1.8F)));

    static {
        net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry.register(field_6051,
                class_1642.method_26940());
        net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry.register(field_6077,
                class_1646.method_26955());
        net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry.register(field_6097,
                class_1657.createPlayerAttributes());
    }

    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final class_4048 dimensions;

    // Host (FabricEntityTypeBuilder.build): a type making its entities with the factory.
    public class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.dimensions = dimensions;
    }

    private static <T extends class_1297> class_1299<T> register(String path, class_1299<T> type) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(path), type);
    }

    public T method_5883(class_1937 world) {
        return factory == null ? null : factory.create(this, world);
    }

    class_4048 dimensions() {
        return dimensions;
    }

    // Host: the registry id as a string, e.g. "minecraft:zombie".
    public String idString() {
        class_2960 id = class_7923.field_41177.getId(this);
        return String.valueOf(id);
    }

    String translationKey() {
        class_2960 id = class_7923.field_41177.getId(this);
        return id == null ? "entity.unregistered" : "entity." + id.toString().replace(':', '.');
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
