/*
 * Message on the pachislotcraft:machine_bgm_play channel carrying a block position, a sound
 * identifier, a volume and a pitch. The codec writes and reads these four fields in that order and
 * rebuilds the record through its constructor.
 */
package jp.fenvinia.pachislotcraft.network;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record MachineBgmPlayPayload(class_2338 pos, class_2960 soundId, float volume, float pitch) implements class_8710 {
    public static final class_8710.class_9154<MachineBgmPlayPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("pachislotcraft", "machine_bgm_play"));
    /**
     * Volume and pitch share the same float codec. The field order here must match the
     * constructor's parameter order or decoded values land in the wrong fields.
     */
    public static final class_9139<class_9129, MachineBgmPlayPayload> CODEC = class_9139.method_56905(
            class_2338.field_48404, MachineBgmPlayPayload::pos,
            class_2960.field_48267, MachineBgmPlayPayload::soundId,
            class_9135.field_48552, MachineBgmPlayPayload::volume,
            class_9135.field_48552, MachineBgmPlayPayload::pitch,
            MachineBgmPlayPayload::new
    );

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
