// Stand-in for Minecraft's EntityRenderer (class_897), so the mod runs without the game.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    /**
     * Fixed at a quarter opacity, where the game takes it from the text background opacity option.
     */
    private static final int LABEL_BACKGROUND = 0x40000000;

    private final class_327 textRenderer;

    protected class_897(class_5617.class_5618 context) {
        this.textRenderer = context.method_32171();
    }

    public abstract class_2960 method_3931(T entity);

    // The base renderer draws the entity's name label when its custom name is set to show.
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (method_3921(entity)) {
            method_3926(entity, entity.method_5477(), matrices, vertexConsumers, light, tickDelta);
        }
    }

    protected boolean method_3921(T entity) {
        return entity.method_5807();
    }

    // The label floats half a block over the entity, scaled to text pixels, centred.
    protected void method_3926(T entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light, float tickDelta) {
        matrices.method_22903();
        matrices.method_46416(0.0F, entity.method_17682() + 0.5F, 0.0F);
        matrices.method_22905(0.025F, -0.025F, 0.025F);
        String label = text.getString();
        float x = -this.textRenderer.method_1727(label) / 2.0F;
        this.textRenderer.method_27521(label, x, 0.0F, 0xFFFFFFFF, false, matrices.method_23760().method_23761(),
                vertexConsumers, class_327.class_6415.field_33994, LABEL_BACKGROUND, light);
        matrices.method_22909();
    }
}
