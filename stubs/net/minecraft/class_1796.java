// Stand-in for Minecraft's ItemCooldownManager (class_1796), so the mod runs without the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    private final Map<class_1792, int[]> cooldowns = new HashMap<>();
    private int tick;

    public boolean method_7904(class_1792 item) {
        int[] entry = cooldowns.get(item);
        return entry != null && entry[1] > tick;
    }

    public void method_7906(class_1792 item, int duration) {
        cooldowns.put(item, new int[]{tick, tick + duration});
    }

    // Host: one game tick passes (the player's tick calls it); ended cooldowns go.
    public void tick() {
        tick++;
        cooldowns.values().removeIf(entry -> entry[1] <= tick);
    }

    // Host: take the server's cooldowns with the ticks they have left, as the game's cooldown packets tell the client.
    public void syncFrom(class_1796 server) {
        for (Map.Entry<class_1792, int[]> entry : server.cooldowns.entrySet()) {
            int[] e = entry.getValue();
            cooldowns.put(entry.getKey(), new int[]{tick - (server.tick - e[0]), tick + (e[1] - server.tick)});
        }
    }

    // Host: the part of the item's cooldown still left, 1 at its start down to 0.
    public float getCooldownProgress(class_1792 item) {
        int[] entry = cooldowns.get(item);
        if (entry == null) {
            return 0.0F;
        }
        return Math.max(0.0F, (float) (entry[1] - tick) / (entry[1] - entry[0]));
    }
}
