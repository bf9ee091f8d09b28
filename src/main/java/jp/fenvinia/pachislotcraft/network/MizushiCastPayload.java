/*
 * Message on the pachislotcraft:mizushi_cast channel carrying one boolean, worldSlash. Its codec
 * writes and reads that flag and rebuilds the record from it.
 */
package jp.fenvinia.pachislotcraft.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record MizushiCastPayload(boolean worldSlash) implements class_8710 {
    public static final class_8710.class_9154<MizushiCastPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("pachislotcraft", "mizushi_cast"));
    /**
     * A single boolean codec paired with the accessor and the constructor, so encoding and
     * decoding stay symmetric.
     */
    public static final class_9139<class_9129, MizushiCastPayload> CODEC = class_9139.method_56434(
            class_9135.field_48547, MizushiCastPayload::worldSlash, MizushiCastPayload::new
    );

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
