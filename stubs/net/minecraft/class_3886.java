// Stand-in for Minecraft's ZombieEntityRenderer (class_3886), so the mod runs without the game.
package net.minecraft;

public class class_3886 extends class_897<class_1642> {
    private static final class_2960 TEXTURE = class_2960.method_60656("textures/entity/zombie/zombie.png");

    public class_3886(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public class_2960 method_3931(class_1642 entity) {
        return TEXTURE;
    }

    // The zombie model (with what it holds), then the name label.
    @Override
    public void method_3936(class_1642 entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        String held = entity.method_6047().method_7960() ? "" : " holding " + entity.method_6047().method_7964().getString();
        vertexConsumers.drawnLines().add(String.format("model zombie texture %s yaw %.1f%s", method_3931(entity), yaw, held));
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }
}
