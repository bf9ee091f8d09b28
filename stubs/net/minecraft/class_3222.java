// Stand-in for Minecraft's ServerPlayerEntity (class_3222), so the mod runs without the game.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;

    // Host: a player joined to the server's world (add it with PlayerManager.addPlayer).
    public class_3222(MinecraftServer server, class_3218 world, UUID uuid, String name) {
        super(world, uuid, name);
        this.server = server;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    @Override
    public MinecraftServer method_5682() {
        return server;
    }

    // As in the game, a player's client moves it: the server copy only moves itself when no client plays it.
    @Override
    void move() {
        class_746 clientPlayer = class_310.method_1551().field_1724;
        if (clientPlayer == null || !clientPlayer.method_5667().equals(method_5667())) {
            super.move();
        }
    }

    // The sound goes to this player only; it is still a sound of the server world, reported at the player.
    @Override
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        // Category, volume and pitch are dropped here; the game sends them to the client.
        StandInGame.print(String.format("[sound] %s at %.1f %.1f %.1f", sound.method_14833(), method_23317(),
                method_23318(), method_23321()));
    }
}
