// Stand-in for Minecraft's SoundManager (class_1144), so the mod runs without the game: it keeps the playing
// instances, ticks the tickable ones and reports each play and stop on the console.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    private final List<class_1113> playing = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        this.playing.add(sound);
        StandInGame.print("[sound-client] play " + sound.method_4775());
    }

    public void method_4870(class_1113 sound) {
        if (this.playing.remove(sound)) {
            StandInGame.print("[sound-client] stop " + sound.method_4775());
        }
    }

    // Host: the instances playing now, oldest first.
    public List<class_1113> playing() {
        return List.copyOf(this.playing);
    }

    // Host: one client tick of sound: tickable sounds tick and stop when done; a one-shot sound (neither tickable nor
    // repeating) has played out by the next tick.
    public void tick() {
        for (class_1113 sound : new ArrayList<>(this.playing)) {
            if (!this.playing.contains(sound)) {
                continue;
            }
            if (sound instanceof class_1117 tickable) {
                if (!tickable.method_4793()) {
                    tickable.method_16896();
                }
                if (tickable.method_4793()) {
                    method_4870(sound);
                }
            } else if (!sound.method_4786()) {
                this.playing.remove(sound);
            }
        }
    }

    // Host: stops every sound (leaving the world).
    public void stopAll() {
        for (class_1113 sound : new ArrayList<>(this.playing)) {
            method_4870(sound);
        }
    }
}
