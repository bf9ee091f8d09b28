// Stand-in for Minecraft's SpawnEggItem (class_1826), so the mod runs without the game.
package net.minecraft;

public class class_1826 extends class_1792 {
    private final class_1299<? extends class_1308> type;
    private final int primaryColor;
    private final int secondaryColor;

    public class_1826(class_1299<? extends class_1308> type, int primaryColor, int secondaryColor, class_1792.class_1793 settings) {
        super(settings);
        this.type = type;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    // Host: the entity type this egg spawns (the host spawns it when the egg is used on a block).
    public class_1299<? extends class_1308> getEntityType() {
        return type;
    }

    // Host: the egg's colour for tint index 0 (primary) or 1 (secondary).
    public int getColor(int tintIndex) {
        return tintIndex == 0 ? primaryColor : secondaryColor;
    }
}
