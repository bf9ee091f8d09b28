// Stand-in for Minecraft's NamedScreenHandlerFactory (class_3908), so the mod runs without the game.
package net.minecraft;

public interface class_3908 {
    class_2561 method_5476();

    // ScreenHandlerFactory.createMenu keeps its plain name in intermediary.
    class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player);
}
