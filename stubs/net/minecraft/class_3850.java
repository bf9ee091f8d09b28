// Stand-in for Minecraft's VillagerData (class_3850), so the mod runs without the game.
package net.minecraft;

public class class_3850 {
    private final class_3854 type;
    private final class_3852 profession;
    private final int level;

    public class_3850(class_3854 type, class_3852 profession, int level) {
        this.type = type;
        this.profession = profession;
        this.level = Math.max(1, level);
    }

    public class_3854 method_16919() {
        return type;
    }

    // Host: the profession.
    public class_3852 getProfession() {
        return profession;
    }

    // Host: the level (1 to 5).
    public int getLevel() {
        return level;
    }
}
