/*
 * Shared use and removal handling for the machine blocks. A use returns field_5812 at once when
 * world.method_8608() is true. Otherwise, when the block entity is a PlayableMachine and the
 * player a class_3222, the main-hand stack is tried in turn as a setting item, as coins and as a
 * debug start item. Only when none of these takes it does the player claim the machine and get its
 * menu. Every outcome in that branch returns field_21466, and any other block entity or player
 * gets field_5811. Removal stops the machine's BGM before the superclass runs.
 */
package jp.fenvinia.pachislotcraft.block;

import jp.fenvinia.pachislotcraft.block.entity.PlayableMachine;
import jp.fenvinia.pachislotcraft.item.PachislotItems;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/** Use and removal shared by the reel, Okidoki-Gold and pachinko machine blocks. */
abstract class MachineBlock extends class_2237 {
	MachineBlock(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override
	protected class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}

	@Override
	protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
			class_3965 hit) {
		if (world.method_8608()) {
			return class_1269.field_5812;
		}
		if (world.method_8321(pos) instanceof PlayableMachine machine && player instanceof class_3222 serverPlayer) {
			class_1799 heldStack = player.method_5998(class_1268.field_5808);
			// A setting item ends the use here, whether the machine applies it or refuses it.
			if (PachislotItems.settingIdFor(heldStack.method_7909()) >= 0) {
				machine.tryUseSettingItem(player, heldStack);
				return class_1269.field_21466;
			}
			// The || short-circuits, so a stack that tryAddCoins takes is never offered to
			// tryUseDebugStartItem.
			if (machine.tryAddCoins(player, heldStack) || machine.tryUseDebugStartItem(player, heldStack)) {
				return class_1269.field_21466;
			}
			// A refused claim opens nothing and only plays field_15008 at volume 0.6 and pitch
			// 0.8, yet it still counts as handled.
			if (!machine.tryClaimInteraction(player)) {
				world.method_8396(null, pos, class_3417.field_15008, class_3419.field_15245, 0.6F, 0.8F);
				return class_1269.field_21466;
			}
			// The machine is its own menu factory, which PlayableMachine allows by extending
			// class_3908.
			serverPlayer.method_17355(machine);
			world.method_8396(null, pos, class_3417.field_14982, class_3419.field_15245, 0.7F, 1.05F);
			player.method_7281(class_3468.field_17273);
			return class_1269.field_21466;
		}
		return class_1269.field_5811;
	}

	@Override
	protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
		// BGM stops only when the position turns into a different block, not when the same block
		// only changes state. The block entity is read before the super call.
		if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof PlayableMachine machine) {
			machine.stopAllBgm();
		}
		super.method_9536(state, world, pos, newState, moved);
	}
}
