// Stand-in for Minecraft's ItemCooldownManager (class_1796), so the mod runs without the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    private final Map<class_1792, Integer> cooldowns = new HashMap<>();
    private int tick;

    public boolean method_7904(class_1792 item) {
        Integer end = cooldowns.get(item);
        return end != null && end > tick;
    }

    public void method_7906(class_1792 item, int duration) {
        cooldowns.put(item, tick + duration);
    }

    // Host: one game tick passes (the player's tick calls it); ended cooldowns go.
    public void tick() {
        tick++;
        cooldowns.values().removeIf(end -> end <= tick);
    }

    // Host: take the server's cooldowns with the ticks they have left, as the game's cooldown packets tell the client.
    public void syncFrom(class_1796 server) {
        server.cooldowns.forEach((item, end) -> cooldowns.put(item, tick + (end - server.tick)));
    }
}
