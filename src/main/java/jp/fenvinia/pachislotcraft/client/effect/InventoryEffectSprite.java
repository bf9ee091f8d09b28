/*
 * One item stack drawn over a grid slot index, shifted by offsets measured in the effects' 18-unit
 * slot scale.
 */
package jp.fenvinia.pachislotcraft.client.effect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;

@Environment(EnvType.CLIENT)
public record InventoryEffectSprite(int slotIndex, class_1799 stack, float offsetX, float offsetY) {
}
