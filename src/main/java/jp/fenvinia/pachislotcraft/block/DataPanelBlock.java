/*
 * Places a directional block backed by a DataPanelBlockEntity and turns player use of it into
 * calls on that entity. FACING is added to the state definition in method_9515, given a default in
 * the constructor, chosen at placement and remapped by rotation and mirror. When
 * world.method_8608() is false, a use with player.method_5715() true asks the entity to
 * linkNearestMachine and answers with a message and a sound, while any other use shows
 * getSnapshotNet() or a hint to link. Per-tick work goes to DataPanelBlockEntity.tick through
 * method_31645.
 */
package jp.fenvinia.pachislotcraft.block;

import com.mojang.serialization.MapCodec;

import jp.fenvinia.pachislotcraft.block.entity.DataPanelBlockEntity;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

public final class DataPanelBlock extends class_2237 {
	/**
	 * Built from the one-argument settings constructor, so the codec can only rebuild a block from
	 * its settings.
	 */
	public static final MapCodec<DataPanelBlock> CODEC = method_54094(DataPanelBlock::new);
	public static final class_2753 FACING = class_2383.field_11177;

	public DataPanelBlock(class_4970.class_2251 settings) {
		super(settings);
		// Setting FACING on the default state works only because method_9515 adds FACING to the
		// state definition.
		method_9590(method_9564().method_11657(FACING, class_2350.field_11043));
	}

	@Override
	protected MapCodec<? extends class_2237> method_53969() {
		return CODEC;
	}

	@Override
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new DataPanelBlockEntity(pos, state);
	}

	@Override
	protected class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(FACING);
	}

	@Override
	public class_2680 method_9605(class_1750 ctx) {
		return method_9564().method_11657(FACING, ctx.method_8042().method_10153());
	}

	@Override
	protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
		return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
	}

	@Override
	protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
		// Turns the mirror into a rotation for the current FACING and reuses method_9598, so
		// FACING is updated in one place.
		return method_9598(state, mirror.method_10345(state.method_11654(FACING)));
	}

	@Override
	protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
			class_3965 hit) {
		// Returns field_5812 before any lookup, so linking, messages and sounds run only where
		// method_8608() is false.
		if (world.method_8608()) {
			return class_1269.field_5812;
		}
		class_2586 blockEntity = world.method_8321(pos);
		if (blockEntity instanceof DataPanelBlockEntity panel) {
			// Both outcomes return field_21466, so a failed link still consumes the use; the
			// sounds differ by pitch, 1.2 on success and 0.8 on failure.
			if (player.method_5715()) {
				if (panel.linkNearestMachine()) {
					player.method_7353(class_2561.method_43470("DATA PANEL LINKED"), true);
					world.method_8396(null, pos, class_3417.field_15015.comp_349(),
							class_3419.field_15245, 0.6F, 1.2F);
				} else {
					player.method_7353(class_2561.method_43470("NO MACHINE FOUND"), true);
					world.method_8396(null, pos, class_3417.field_15008,
							class_3419.field_15245, 0.6F, 0.8F);
				}
				return class_1269.field_21466;
			}
			// Without a linked machine there is no net value to show, so the link hint is sent
			// instead.
			if (panel.hasLinkedMachine()) {
				player.method_7353(class_2561.method_43470("NET " + signed(panel.getSnapshotNet())), true);
			} else {
				player.method_7353(class_2561.method_43470("SNEAK-USE TO LINK REEL SLOT MACHINE"), true);
			}
			return class_1269.field_21466;
		}
		// Reached when the block entity at pos is missing or of another type.
		return class_1269.field_5811;
	}

	@Override
	public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state,
			class_2591<T> type) {
		// method_31618 matches type against DATA_PANEL_BLOCK_ENTITY, and the lambda's cast to
		// DataPanelBlockEntity depends on that match.
		return method_31618(type, PachislotBlocks.DATA_PANEL_BLOCK_ENTITY,
				(tickWorld, tickPos, tickState, tickEntity) ->
						DataPanelBlockEntity.tick(tickWorld, tickPos, tickState, (DataPanelBlockEntity) tickEntity));
	}

	/**
	 * Adds a plus sign only to positive values: 25 gives "+25", 0 gives "0" and -7 gives "-7", as
	 * Long.toString keeps the minus.
	 */
	private String signed(long value) {
		return value > 0L ? "+" + value : Long.toString(value);
	}
}
