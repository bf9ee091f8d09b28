// Stand-in for Minecraft's EquipmentSlot (class_1304), so the mod runs without the game.
package net.minecraft;

/**
 * Only the two hand slots exist in this stub; the game also has armor slots.
 */
public enum class_1304 {
    field_6173,
    field_6171
}
