// Stand-in for Minecraft's SlotActionType (class_1713), so the mod runs without the game.
package net.minecraft;

public enum class_1713 {
    /**
     * One constant, while the game's enum has seven.
     */
    field_7790
}
