// Stand-in for Minecraft's StringVisitable (class_5348), so the mod runs without the game.
package net.minecraft;

public interface class_5348 {
    String getString();
}
