// Stand-in for Minecraft's TooltipType (class_1836), so the mod runs without the game.
package net.minecraft;

public interface class_1836 {
    // Host: the basic tooltip (no advanced details).
    class_1836 BASIC = () -> false;

    boolean isAdvanced();
}
