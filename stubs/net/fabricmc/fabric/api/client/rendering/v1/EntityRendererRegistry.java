// Stand-in for Fabric API's EntityRendererRegistry, so the mod runs without the game.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

public final class EntityRendererRegistry {
    private static final int FULL_LIGHT = 0xF000F0;

    private static final Map<class_1299<?>, class_5617<?>> FACTORIES = new HashMap<>();
    private static final Map<class_1299<?>, class_897<?>> RENDERERS = new HashMap<>();

    private EntityRendererRegistry() {
    }

    public static <E extends class_1297> void register(class_1299<? extends E> entityType, class_5617<E> factory) {
        FACTORIES.put(entityType, factory);
    }

    // Host: draws the entity with its type's renderer (made on first use) into recording consumers and returns what it
    // drew, one line per draw; null when there is none or no renderer is registered for its type.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> render(class_1297 entity) {
        if (entity == null) {
            return null;
        }
        class_1299<?> type = entity.method_5864();
        class_5617 factory = FACTORIES.get(type);
        if (factory == null) {
            return null;
        }
        class_897 renderer = RENDERERS.computeIfAbsent(type,
                key -> factory.create(new class_5617.class_5618(class_310.method_1551().field_1772)));
        class_4587 matrices = new class_4587();
        class_4597 vertexConsumers = class_4597.recording();
        renderer.method_3936(entity, entity.method_36454(), 0.0F, matrices, vertexConsumers, FULL_LIGHT);
        if (!matrices.isEmpty()) {
            throw new IllegalStateException("Renderer left its MatrixStack pushed");
        }
        return vertexConsumers.drawnLines();
    }
}
