// Stand-in for Minecraft's VillagerEntityRenderer (class_963), so the mod runs without the game.
package net.minecraft;

public class class_963 extends class_897<class_1646> {
    private static final class_2960 TEXTURE = class_2960.method_60656("textures/entity/villager/villager.png");

    public class_963(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public class_2960 method_3931(class_1646 entity) {
        return TEXTURE;
    }

    // The villager model, then the name label.
    @Override
    public void method_3936(class_1646 entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        vertexConsumers.drawnLines().add(String.format("model villager texture %s yaw %.1f", method_3931(entity), yaw));
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }
}
