// Stand-in for Minecraft's Position (class_2374), so the mod runs without the game.
package net.minecraft;

public interface class_2374 {
    double method_10216();

    double method_10214();

    double method_10215();
}
