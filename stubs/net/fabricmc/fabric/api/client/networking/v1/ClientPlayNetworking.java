// Stand-in for Fabric API's ClientPlayNetworking, so the mod runs without the game.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.StandInGame;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    // Sends the payload to the server: encoded, decoded, and handed to the server receiver with the server's
    // player of the client's player.
    public static void send(class_8710 payload) {
        class_746 clientPlayer = class_310.method_1551().field_1724;
        if (clientPlayer == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        class_8710 received = PayloadTypeRegistry.sendToServer(payload);
        ServerPlayNetworking.receiveFromClient(
                StandInGame.server.method_3760().method_14602(clientPlayer.method_5667()), received);
    }

    // Host: a payload sent by the server to the player with that UUID (already decoded) reaches this client's
    // receiver when the client's player is that player.
    @SuppressWarnings("unchecked")
    public static void receiveFromServer(UUID playerUuid, class_8710 payload) {
        class_310 client = class_310.method_1551();
        class_746 clientPlayer = client.field_1724;
        if (clientPlayer == null || !clientPlayer.method_5667().equals(playerUuid)) {
            return;
        }
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().id());
        if (handler == null) {
            return;
        }
        handler.receive(payload, new Context() {
            @Override
            public class_310 client() {
                return client;
            }
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Only client() here; Fabric's context also gives player() and responseSender().
     */
    public interface Context {
        class_310 client();
    }
}
