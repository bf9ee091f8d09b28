/*
 * Single-field message on the pachislotcraft:machine_bgm_stop channel. Its codec writes and reads
 * one block position and rebuilds the record from it.
 */
package jp.fenvinia.pachislotcraft.network;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record MachineBgmStopPayload(class_2338 pos) implements class_8710 {
    public static final class_8710.class_9154<MachineBgmStopPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("pachislotcraft", "machine_bgm_stop"));
    /**
     * Pairs the block-position codec with the pos accessor and the constructor, so encoding and
     * decoding stay symmetric.
     */
    public static final class_9139<class_9129, MachineBgmStopPayload> CODEC = class_9139.method_56434(
            class_2338.field_48404, MachineBgmStopPayload::pos, MachineBgmStopPayload::new
    );

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
