/*
 * A reel slot machine variant that keeps all of its parent's state and behavior and passes its own
 * block entity type to the parent constructor. It overrides only two things: its display name uses
 * its own translation key, and its menu opens an experimental screen handler bound to this
 * instance.
 */
package jp.fenvinia.pachislotcraft.block.entity;

import jp.fenvinia.pachislotcraft.block.PachislotBlocks;
import jp.fenvinia.pachislotcraft.screen.ReelSlotMachineExperimentalScreenHandler;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;

/**
 * 通常スロットの挙動を継承し、実験用メニューだけを開くスロット。
 */
public final class ReelSlotMachineTypeExperimentalBlockEntity extends ReelSlotMachineBlockEntity {

    public ReelSlotMachineTypeExperimentalBlockEntity(class_2338 pos, class_2680 state) {
        super(PachislotBlocks.REEL_SLOT_MACHINE_TYPE_EXPERIMENTAL_BLOCK_ENTITY, pos, state);
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("block.pachislotcraft.reel_slot_machine_type_experimental");
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return new ReelSlotMachineExperimentalScreenHandler(syncId, playerInventory, this);
    }

}
