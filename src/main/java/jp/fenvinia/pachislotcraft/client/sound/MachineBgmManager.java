/*
 * Keeps at most one looping background track per block position on the client. play stops any
 * track already at that position, then registers and starts a new positioned instance. Each
 * instance checks itself every tick and marks itself done once the world is gone or the block at
 * its position is no longer one of the three slot-machine blocks. stop and stopAll end tracks from
 * outside and drop them from the map.
 */
package jp.fenvinia.pachislotcraft.client.sound;

import java.util.HashMap;
import java.util.Map;

import jp.fenvinia.pachislotcraft.block.PachislotBlocks;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1102;
import net.minecraft.class_1113;
import net.minecraft.class_1117;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public final class MachineBgmManager {
    /**
     * Maps a block position to the instance now playing there. Entries leave only through stop,
     * stopAll or the stop inside play; an instance that ends itself stays in the map.
     */
    private static final Map<class_2338, MachineBgmSoundInstance> ACTIVE_BGMS = new HashMap<>();

    private MachineBgmManager() {
    }

    public static void play(class_2338 pos, class_2960 soundId, float volume, float pitch) {
        class_310 client = class_310.method_1551();
        // Without a sound manager nothing is started or registered.
        if (client.method_1483() == null) {
            return;
        }
        class_3414 sound = class_7923.field_41172.method_10223(soundId);
        // An unknown sound id returns before stop, so a track already playing at this position
        // keeps going.
        if (sound == null) {
            return;
        }
        // Stopping first means the map entry that put overwrites is ended and removed from the
        // sound manager instead of being left running.
        stop(pos);
        MachineBgmSoundInstance instance = new MachineBgmSoundInstance(pos, sound, volume, pitch);
        ACTIVE_BGMS.put(pos.method_10062(), instance);
        client.method_1483().method_4873(instance);
    }

    public static void stop(class_2338 pos) {
        class_310 client = class_310.method_1551();
        // The entry is removed even when there is no sound manager; in that case the instance is
        // not told to stop.
        MachineBgmSoundInstance instance = ACTIVE_BGMS.remove(pos);
        if (instance != null && client.method_1483() != null) {
            instance.stop();
            client.method_1483().method_4870(instance);
        }
    }

    public static void stopAll() {
        class_310 client = class_310.method_1551();
        if (client.method_1483() != null) {
            for (MachineBgmSoundInstance instance : ACTIVE_BGMS.values()) {
                instance.stop();
                client.method_1483().method_4870(instance);
            }
        }
        // The map is cleared even when there is no sound manager to stop the instances.
        ACTIVE_BGMS.clear();
    }

    @Environment(EnvType.CLIENT)
    private static final class MachineBgmSoundInstance extends class_1102 implements class_1117 {
        private final class_2338 pos;
        private boolean done;

        private MachineBgmSoundInstance(class_2338 pos, class_3414 sound, float volume, float pitch) {
            super(sound, class_3419.field_15247, class_1113.method_43221());
            this.pos = pos.method_10062();
            this.field_5442 = volume;
            this.field_5441 = pitch;
            this.field_5446 = true;
            this.field_5451 = 0;
            this.field_5440 = class_1113.class_1114.field_5476;
            // Adding 0.5 to each coordinate places the sound at the block centre: block (10, 64,
            // -3) plays at (10.5, 64.5, -2.5).
            this.field_5439 = pos.method_10263() + 0.5;
            this.field_5450 = pos.method_10264() + 0.5;
            this.field_5449 = pos.method_10260() + 0.5;
        }

        @Override
        public boolean method_4793() {
            return this.done;
        }

        @Override
        public void method_16896() {
            class_310 client = class_310.method_1551();
            // Ends playback when there is no client world or the world's method_22340 check
            // rejects the position.
            if (client.field_1687 == null || !client.field_1687.method_22340(this.pos)) {
                this.stop();
                return;
            }

            // Stop once the slot machine block is gone
            if (!client.field_1687.method_8320(this.pos).method_27852(PachislotBlocks.REEL_SLOT_MACHINE_BLOCK)
                && !client.field_1687.method_8320(this.pos).method_27852(PachislotBlocks.REEL_SLOT_MACHINE_TYPE_B_BLOCK)
                && !client.field_1687.method_8320(this.pos).method_27852(PachislotBlocks.REEL_SLOT_MACHINE_TYPE_EXPERIMENTAL_BLOCK)) {
                this.stop();
            }
        }

        /**
         * Only sets the flag; it does not touch the manager's map.
         */
        private void stop() {
            this.done = true;
        }
    }
}
