/*
 * Defines a plain block with no block entity whose use handler changes nothing and only picks a
 * result value.
 */
package jp.fenvinia.pachislotcraft.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public final class EffectDebugBlock extends class_2248 {
	public static final MapCodec<EffectDebugBlock> CODEC = method_54094(EffectDebugBlock::new);

	public EffectDebugBlock(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override
	public MapCodec<? extends class_2248> method_53969() {
		return CODEC;
	}

	@Override
	protected class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}

	@Override
	protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
			class_3965 hit) {
		// Returns field_5812 when world.method_8608() is true and field_21466 otherwise; no state,
		// entity or player is touched in either case.
		return world.method_8608() ? class_1269.field_5812 : class_1269.field_21466;
	}
}
