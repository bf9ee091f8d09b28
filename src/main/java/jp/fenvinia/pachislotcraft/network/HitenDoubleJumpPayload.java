/*
 * Empty message on the pachislotcraft:hiten_double_jump channel. The record has no components and
 * its codec is built around one shared instance, so the channel ID alone identifies it.
 */
package jp.fenvinia.pachislotcraft.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record HitenDoubleJumpPayload() implements class_8710 {
    public static final class_8710.class_9154<HitenDoubleJumpPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("pachislotcraft", "hiten_double_jump"));
    public static final class_9139<class_9129, HitenDoubleJumpPayload> CODEC =
            class_9139.method_56431(new HitenDoubleJumpPayload());

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
