// Stand-in for Minecraft's ScreenHandlerType (class_3917), so the mod runs without the game.
package net.minecraft;

public class class_3917<T extends class_1703> {
    public static final class_3917<class_1707> field_17327 =
        new class_3917<>((syncId, playerInventory) -> class_1707.createGeneric9x6(syncId, playerInventory), class_7701.field_40182);

    private final class_3918<T> factory;

    /**
     * The required features are dropped; the game keeps them for feature checks.
     */
    public class_3917(class_3918<T> factory, class_7699 requiredFeatures) {
        this.factory = factory;
    }

    public T method_17434(int syncId, class_1661 playerInventory) {
        return this.factory.create(syncId, playerInventory);
    }

    public interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 playerInventory);
    }
}
