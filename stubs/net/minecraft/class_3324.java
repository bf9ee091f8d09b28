// Stand-in for Minecraft's PlayerManager (class_3324), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    // Host: a player joins: listed here and spawned in its world.
    public void addPlayer(class_3222 player) {
        if (!players.contains(player)) {
            players.add(player);
            player.method_37908().method_8649(player);
        }
    }
}
