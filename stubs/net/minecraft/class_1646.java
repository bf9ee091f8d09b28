// Stand-in for Minecraft's VillagerEntity (class_1646), so the mod runs without the game.
package net.minecraft;

public class class_1646 extends class_1296 {
    private class_3850 villagerData = new class_3850(class_3854.field_17073, class_3852.field_17051, 1);

    public class_1646(class_1299<? extends class_1646> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 method_26955() {
        return new class_5132.class_5133()
                .add(class_5134.field_23716)
                .add(class_5134.field_23718)
                .add(class_5134.field_23717)
                .method_26868(class_5134.field_23719, 0.5);
    }

    public class_3850 method_7231() {
        return villagerData;
    }

    public void method_7195(class_3850 data) {
        this.villagerData = data;
    }

    @Override
    public class_1296 method_5613(class_3218 world, class_1296 entity) {
        return method_7225(world, entity);
    }

    // VillagerEntity.createChild: a new villager of this one's type.
    public class_1646 method_7225(class_3218 world, class_1296 entity) {
        class_1646 child = class_1299.field_6077.method_5883(world);
        if (child != null) {
            // Always this villager's type; the game chooses the biome's or either parent's at
            // random.
            child.method_7195(new class_3850(villagerData.method_16919(), class_3852.field_17051, 1));
        }
        return child;
    }

    @Override
    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        // Always passes; the game's villager may open trading.
        return class_1269.field_5811;
    }
}
