// Stand-in for Minecraft's BlockRenderType (class_2464), so the mod runs without the game.
package net.minecraft;

public enum class_2464 {
    // INVISIBLE
    field_11455,
    // MODEL
    field_11458
}
