// Stand-in for Minecraft's EntityAttributes (class_5134), so the mod runs without the game.
package net.minecraft;

public final class class_5134 {
    public static final class_6880<class_1320> field_23716 = of("attribute.name.generic.max_health", 20.0);
    public static final class_6880<class_1320> field_23717 = of("attribute.name.generic.follow_range", 32.0);
    public static final class_6880<class_1320> field_23718 = of("attribute.name.generic.knockback_resistance", 0.0);
    public static final class_6880<class_1320> field_23719 = of("attribute.name.generic.movement_speed", 0.7);
    public static final class_6880<class_1320> field_23721 = of("attribute.name.generic.attack_damage", 2.0);

    private class_5134() {
    }

    private static class_6880<class_1320> of(String key, double defaultValue) {
        return class_6880.of(new class_1320(key, defaultValue));
    }
}
