/*
 * A payload with no fields, under the id pachislotcraft:shinbukai_mode. Since it carries no data,
 * CODEC is built from one instance created here.
 */
package jp.fenvinia.pachislotcraft.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ShinbukaiModePayload() implements class_8710 {
	public static final class_8710.class_9154<ShinbukaiModePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("pachislotcraft", "shinbukai_mode"));
    public static final class_9139<class_9129, ShinbukaiModePayload> CODEC = class_9139.method_56431(new ShinbukaiModePayload());

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
