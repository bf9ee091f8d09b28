// Stand-in for Minecraft's VillagerData (class_3850), so the mod runs without the game.
package net.minecraft;

public class class_3850 {
    private final class_3854 type;

    public class_3850(class_3854 type, class_3852 profession, int level) {
        // Profession and level are dropped; only the type is kept.
        this.type = type;
    }

    public class_3854 method_16919() {
        return type;
    }
}
