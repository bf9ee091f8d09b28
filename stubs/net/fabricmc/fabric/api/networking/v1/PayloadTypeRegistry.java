// Stand-in for Fabric API's PayloadTypeRegistry, so the mod runs without the game.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>("c2s");
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>("s2c");

    private final String side;
    private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

    private PayloadTypeRegistry(String side) {
        this.side = side;
    }

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    /**
     * Returns nothing here; Fabric returns the registered type with its codec.
     */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id.id(), codec) != null) {
            throw new IllegalArgumentException("Packet type " + id.id() + " is already registered (" + side + ")");
        }
    }

    // Encodes the payload with its registered codec into bytes and decodes those bytes into a new payload,
    // as a payload crosses the connection.
    @SuppressWarnings("unchecked")
    static class_8710 transfer(PayloadTypeRegistry<class_9129> registry, class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) registry.codecs.get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload " + id + " is not registered for " + registry.side);
        }
        class_9129 out = new class_9129();
        codec.encode(out, payload);
        class_9129 in = new class_9129(out.toByteArray());
        class_8710 decoded = codec.decode(in);
        if (in.readableBytes() != 0) {
            throw new IllegalStateException("Payload " + id + " left " + in.readableBytes() + " bytes unread");
        }
        return decoded;
    }

    // Host (used by the networking stand-ins): the payload as the other side of the connection receives it.
    public static class_8710 sendToServer(class_8710 payload) {
        return transfer(PLAY_C2S, payload);
    }

    // Host (used by the networking stand-ins): the payload as the client receives it.
    public static class_8710 sendToClient(class_8710 payload) {
        return transfer(PLAY_S2C, payload);
    }
}
