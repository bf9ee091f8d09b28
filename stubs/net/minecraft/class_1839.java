// Stand-in for Minecraft's UseAction (class_1839), so the mod runs without the game.
package net.minecraft;

public enum class_1839 {
    // NONE: no use animation.
    field_8952
}
