/*
 * Hooks a machine gives its screen: a display inventory, properties that default to a shared
 * zero-size instance, slot-click handling and screen-close handling.
 */
package jp.fenvinia.pachislotcraft.block.entity;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

public interface MachineUiController {
    class_3913 EMPTY_PROPERTIES = new class_3919(0);

    class_1277 getDisplayInventory();

    default class_3913 getUiProperties() {
        return EMPTY_PROPERTIES;
    }

    void onUiSlotClicked(class_1657 player, int slotIndex);

    void onScreenClosed(class_1657 player);
}
