/*
 * Ties the pachinko machine to MachineBlock. method_10123 creates a PachinkoSlotMachineBlockEntity
 * for each placed block, and method_31645 gives its static tick to method_31618. CODEC rebuilds
 * the block from its settings through the constructor.
 */
package jp.fenvinia.pachislotcraft.block;

import com.mojang.serialization.MapCodec;

import jp.fenvinia.pachislotcraft.block.entity.PachinkoSlotMachineBlockEntity;

import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

public final class PachinkoSlotMachineBlock extends MachineBlock {
	public static final MapCodec<PachinkoSlotMachineBlock> CODEC = method_54094(PachinkoSlotMachineBlock::new);

	public PachinkoSlotMachineBlock(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override
	protected MapCodec<? extends class_2237> method_53969() {
		return CODEC;
	}

	@Override
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new PachinkoSlotMachineBlockEntity(pos, state);
	}

	@Override
	public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state,
			class_2591<T> type) {
		// The lambda casts the ticked entity, so the ticker must only serve the
		// PACHINKO_SLOT_MACHINE_BLOCK_ENTITY type that method_31618 compares here.
		return method_31618(type, PachislotBlocks.PACHINKO_SLOT_MACHINE_BLOCK_ENTITY,
				(tickWorld, tickPos, tickState, tickEntity) ->
						PachinkoSlotMachineBlockEntity.tick(tickWorld, tickPos, tickState, (PachinkoSlotMachineBlockEntity) tickEntity));
	}
}
