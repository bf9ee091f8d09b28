// Stand-in for Minecraft's SpawnEggItem (class_1826), so the mod runs without the game.
package net.minecraft;

public class class_1826 extends class_1792 {
    private final class_1299<? extends class_1308> type;

    public class_1826(class_1299<? extends class_1308> type, int primaryColor, int secondaryColor, class_1792.class_1793 settings) {
        // The two colors are dropped here, while Minecraft's spawn egg keeps them.
        super(settings);
        this.type = type;
    }

    // Host: the entity type this egg spawns (the host spawns it when the egg is used on a block).
    public class_1299<? extends class_1308> getEntityType() {
        return type;
    }
}
