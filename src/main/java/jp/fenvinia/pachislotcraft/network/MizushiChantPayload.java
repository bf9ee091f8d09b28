/*
 * Message on the pachislotcraft:mizushi_chant channel carrying one string, chant. Its codec writes
 * and reads that string and rebuilds the record from it.
 */
package jp.fenvinia.pachislotcraft.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record MizushiChantPayload(String chant) implements class_8710 {
    public static final class_8710.class_9154<MizushiChantPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("pachislotcraft", "mizushi_chant"));
    /**
     * A single string codec paired with the chant accessor and the constructor, so decoding yields
     * a record with the same text.
     */
    public static final class_9139<class_9129, MizushiChantPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, MizushiChantPayload::chant, MizushiChantPayload::new
    );

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
