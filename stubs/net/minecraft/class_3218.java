// Stand-in for Minecraft's ServerWorld (class_3218), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    // Host: the server's flat overworld.
    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
        server.addWorld(this);
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    @Override
    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1657 player : super.method_18456()) {
            if (player instanceof class_3222 serverPlayer) {
                players.add(serverPlayer);
            }
        }
        return players;
    }

    public class_1297 method_14190(UUID uuid) {
        return getEntityByUuid(uuid);
    }

    // Reports the particles; the game sends them to each player in range (the count it returns).
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
            double deltaX, double deltaY, double deltaZ, double speed) {
        printParticles(particle, x, y, z, count);
        // Counts every player; the game counts only players within 32 blocks.
        return method_18456().size();
    }

    // Particles sent to one player (force: even far away).
    public <T extends class_2394> boolean method_14166(class_3222 viewer, T particle, boolean force, double x,
            double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
        printParticles(particle, x, y, z, count);
        // Always true; the game gives false for a player out of range.
        return true;
    }

    private static void printParticles(class_2394 particle, double x, double y, double z, int count) {
        StandInGame.print(String.format("[particles] %s x %d at %.1f %.1f %.1f", particle.getId(), count, x, y, z));
    }

    // Host: one server tick: time, entities (movement, effects, item use, mob targeting), block entities through
    // their tickers, then Fabric's END_WORLD_TICK.
    public void tickWorld() {
        time++;
        tickEntities(entity -> true);
        tickBlockEntities();
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }
}
