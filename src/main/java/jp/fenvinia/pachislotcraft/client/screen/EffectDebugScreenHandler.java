/*
 * Six-row chest-style handler over a given inventory that reports slot clicks to an IntConsumer
 * instead of running the parent's click handling. Clicks on indices 0 to 53 call the consumer, and
 * any other index, including a negative one, is dropped. method_7601 always returns an empty
 * stack, and method_7613 always returns false.
 */
package jp.fenvinia.pachislotcraft.client.screen;

import java.util.function.IntConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3917;

@Environment(EnvType.CLIENT)
public final class EffectDebugScreenHandler extends class_1707 {
    private final IntConsumer slotClickHandler;

    public EffectDebugScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory) {
        // The default consumer ignores every index; the preview and menu screens all use this
        // constructor.
        this(syncId, playerInventory, inventory, slotIndex -> {
        });
    }

    public EffectDebugScreenHandler(
            int syncId,
            class_1661 playerInventory,
            class_1263 inventory,
            IntConsumer slotClickHandler) {
        super(class_3917.field_17327, syncId, playerInventory, inventory, 6);
        this.slotClickHandler = slotClickHandler;
    }

    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        // Only the first 54 slots, the 6 rows of 9 passed to super, are reported; indices from 54
        // up are not.
        if (slotIndex >= 0 && slotIndex < 54) {
            this.slotClickHandler.accept(slotIndex);
        }
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // Always the empty stack, so this override never returns an item.
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7613(class_1799 stack, class_1735 slot) {
        return false;
    }
}
