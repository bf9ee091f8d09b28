package jp.fenvinia.pachislotcraft.block.entity;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3908;

/**
 * What a machine block asks of its block entity when a player uses it: the reel, Okidoki-Gold and pachinko machines.
 */
public interface PlayableMachine extends class_3908 {
    /**
     * The block ignores the result: a setting item always ends the use.
     */
    boolean tryUseSettingItem(class_1657 player, class_1799 stack);

    boolean tryAddCoins(class_1657 player, class_1799 stack);

    boolean tryUseDebugStartItem(class_1657 player, class_1799 stack);

    /**
     * False makes the block play the refusal sound instead of opening the menu.
     */
    boolean tryClaimInteraction(class_1657 player);

    /**
     * Called when another block replaces the machine.
     */
    void stopAllBgm();
}
