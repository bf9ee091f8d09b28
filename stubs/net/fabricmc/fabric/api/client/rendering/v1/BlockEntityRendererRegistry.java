// Stand-in for Fabric API's BlockEntityRendererRegistry, so the mod runs without the game.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_827;

public final class BlockEntityRendererRegistry {
    // Full-bright light and no overlay, as the console draws a block entity.
    private static final int FULL_LIGHT = 0xF000F0;
    private static final int NO_OVERLAY = 0xA0000;

    private static final Map<class_2591<?>, class_5614<?>> FACTORIES = new HashMap<>();
    private static final Map<class_2591<?>, class_827<?>> RENDERERS = new HashMap<>();

    private BlockEntityRendererRegistry() {
    }

    public static <E extends class_2586> void register(class_2591<E> blockEntityType, class_5614<? super E> factory) {
        FACTORIES.put(blockEntityType, factory);
    }

    // Host: draws the block entity with its type's renderer (made on first use) into recording consumers and returns
    // what it drew, one line per draw; null when there is none or no renderer is registered for its type.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> render(class_2586 blockEntity) {
        if (blockEntity == null) {
            return null;
        }
        class_2591<?> type = blockEntity.method_11017();
        class_5614 factory = FACTORIES.get(type);
        if (factory == null) {
            return null;
        }
        class_827 renderer = RENDERERS.computeIfAbsent(type,
                key -> factory.create(new class_5614.class_5615(class_310.method_1551().field_1772)));
        class_4587 matrices = new class_4587();
        class_4597 vertexConsumers = class_4597.recording();
        renderer.method_3569(blockEntity, 0.0F, matrices, vertexConsumers, FULL_LIGHT, NO_OVERLAY);
        if (!matrices.isEmpty()) {
            throw new IllegalStateException("Renderer left its MatrixStack pushed");
        }
        return vertexConsumers.drawnLines();
    }
}
