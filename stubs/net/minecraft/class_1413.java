// Stand-in for Minecraft's MobVisibilityCache (class_1413), so the mod runs without the game.
package net.minecraft;

public class class_1413 {
    private final class_1308 owner;

    class_1413(class_1308 owner) {
        this.owner = owner;
    }

    // Whether no block stands between the owner's eyes and the entity's eyes.
    public boolean method_6369(class_1297 entity) {
        if (entity.method_37908() != owner.method_37908()) {
            return false;
        }
        class_3965 hit = owner.method_37908().method_17742(new class_3959(owner.method_33571(), entity.method_33571(),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, owner));
        return hit.method_17783() == class_239.class_240.field_1333;
    }
}
