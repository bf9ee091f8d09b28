// Stand-in for Minecraft's StatusEffects (class_1294), so the mod runs without the game.
package net.minecraft;

public final class class_1294 {
    /**
     * Only four effects exist in this stub; the game has many more.
     */
    public static final class_6880<class_1291> field_5924 = of("regeneration");
    public static final class_6880<class_1291> field_5907 = of("resistance");
    public static final class_6880<class_1291> field_5902 = of("levitation");
    public static final class_6880<class_1291> field_5906 = of("slow_falling");

    private class_1294() {
    }

    private static class_6880<class_1291> of(String name) {
        return class_6880.of(new class_1291(name));
    }
}
