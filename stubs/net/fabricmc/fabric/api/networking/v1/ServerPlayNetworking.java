// Stand-in for Fabric API's ServerPlayNetworking, so the mod runs without the game.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.StandInGame;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    // Sends the payload to the player's client: encoded, decoded, and handed to the client's receiver when the
    // client's player is that player.
    public static void send(class_3222 player, class_8710 payload) {
        // In this stub the client gets the payload at once, on the calling thread; Fabric API
        // sends it over the connection.
        class_8710 received = PayloadTypeRegistry.sendToClient(payload);
        ClientPlayNetworking.receiveFromServer(player.method_5667(), received);
    }

    // Host: a payload that arrived from the client of that player (already decoded) goes to its server receiver.
    @SuppressWarnings("unchecked")
    public static void receiveFromClient(class_3222 player, class_8710 payload) {
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().id());
        if (handler == null || player == null) {
            return;
        }
        MinecraftServer server = StandInGame.server;
        handler.receive(payload, new Context() {
            @Override
            public MinecraftServer server() {
                return server;
            }

            @Override
            public class_3222 player() {
                return player;
            }
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        class_3222 player();
    }
}
