// Stand-in for Minecraft's ClientPlayerEntity (class_746), so the mod runs without the game.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_746 extends class_1657 {
    // Host: the client's own player in the client world (same UUID as its server player).
    public class_746(class_638 world, UUID uuid, String name) {
        super(world, uuid, name);
    }

    // Sneaking follows the sneak key too, for the player the client plays.
    @Override
    public boolean method_5715() {
        class_310 client = class_310.method_1551();
        return super.method_5715() || client.field_1724 == this && client.field_1690.field_1832.method_1434();
    }

    // The player hears its own sounds through the client's sound output.
    @Override
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        // Only prints; volume and pitch are ignored, where the game plays the sound at the player
        // in the client world.
        StandInGame.print("[sound-client] play " + sound.method_14833());
    }

    // Moves as the game's client does (the jump key lifts it off the ground), then tells the server where it is.
    @Override
    public void method_5773() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == this && client.field_1690.field_1903.method_1434() && method_24828() && method_5805()) {
            class_243 v = method_18798();
            method_18800(v.field_1352, 0.42, v.field_1350);
            setOnGround(false);
        }
        super.method_5773();
        sendMovement();
    }

    // The movement packet: the server player takes this player's position, look, motion, ground and sneaking.
    void sendMovement() {
        MinecraftServer server = StandInGame.server;
        class_3222 serverPlayer = server == null ? null : server.method_3760().method_14602(method_5667());
        if (serverPlayer == null) {
            return;
        }
        double drop = serverPlayer.method_23318() - method_23318();
        serverPlayer.setPos(method_23317(), method_23318(), method_23321());
        serverPlayer.setYawPitch(method_36454(), getPitch());
        serverPlayer.method_18800(method_18798().field_1352, method_18798().field_1351, method_18798().field_1350);
        serverPlayer.setOnGround(method_24828());
        serverPlayer.setSneaking(method_5715());
        // The server counts the fall from the drops it is told of (the game's handleFall); landing, or the client
        // clearing its own fall (slow falling), clears it.
        serverPlayer.field_6017 = method_24828() || field_6017 == 0.0F ? 0.0F : serverPlayer.field_6017 + (float) Math.max(0.0, drop);
    }
}
