/*
 * Sprites to draw for one step. EMPTY is a shared frame holding an immutable empty list, returned
 * when nothing is shown.
 */
package jp.fenvinia.pachislotcraft.client.effect;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public record InventoryEffectFrame(List<InventoryEffectSprite> sprites) {
    public static final InventoryEffectFrame EMPTY = new InventoryEffectFrame(List.of());
}
