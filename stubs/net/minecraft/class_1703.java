// Stand-in for Minecraft's ScreenHandler (class_1703), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class class_1703 {
    // Server handlers open right now, with the player each belongs to (filled by the host when it opens a screen).
    private static final List<OpenHandler> OPEN_SERVER_HANDLERS = new ArrayList<>();

    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    public final int field_7763;
    private final class_3917<?> type;
    private final List<class_3913> properties = new ArrayList<>();

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = this.field_7761.size();
        this.field_7761.add(slot);
        return slot;
    }

    protected void method_17360(class_3913 propertyDelegate) {
        this.properties.add(propertyDelegate);
    }

    /**
     * Clicks change nothing, unlike the game's handler, which moves stacks by the action type.
     */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
    }

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public abstract boolean method_7597(class_1657 player);

    public boolean method_7613(class_1799 stack, class_1735 slot) {
        return true;
    }

    /**
     * Closing gives nothing back, while the game's handler returns the cursor stack to the player.
     */
    public void method_7595(class_1657 player) {
    }

    // Host: the type this handler was made for (null for client-only handlers such as the debug screens').
    public class_3917<?> type() {
        return type;
    }

    // Host: copies the server handler's slot stacks and properties into this (client) handler, as the game's sync packets do.
    public void syncFrom(class_1703 serverHandler) {
        int slots = Math.min(this.field_7761.size(), serverHandler.field_7761.size());
        for (int i = 0; i < slots; i++) {
            this.field_7761.get(i).setStackQuietly(serverHandler.field_7761.get(i).method_7677().method_7972());
        }
        int propertyIndex = 0;
        for (class_3913 server : serverHandler.properties) {
            if (propertyIndex >= this.properties.size()) {
                break;
            }
            class_3913 client = this.properties.get(propertyIndex++);
            int count = Math.min(server.method_17389(), client.method_17389());
            for (int i = 0; i < count; i++) {
                client.method_17391(i, server.method_17390(i));
            }
        }
    }

    // Host: records a server handler the player has open; the interaction manager sends that player's clicks to it.
    public static void trackServerHandler(class_1657 player, class_1703 handler) {
        untrackServerHandler(player);
        OPEN_SERVER_HANDLERS.add(new OpenHandler(player, handler));
    }

    // Host: forgets the server handler the player had open (after onClosed).
    public static void untrackServerHandler(class_1657 player) {
        OPEN_SERVER_HANDLERS.removeIf(open -> open.player().method_5667().equals(player.method_5667()));
    }

    // Host: the server handler with this sync id that the player with this UUID has open, or null.
    public static OpenHandler openServerHandler(UUID playerUuid, int syncId) {
        for (OpenHandler open : OPEN_SERVER_HANDLERS) {
            if (open.player().method_5667().equals(playerUuid) && open.handler().field_7763 == syncId) {
                return open;
            }
        }
        return null;
    }

    // Host: the server handler the player with this UUID has open, or null.
    public static OpenHandler openServerHandler(UUID playerUuid) {
        for (OpenHandler open : OPEN_SERVER_HANDLERS) {
            if (open.player().method_5667().equals(playerUuid)) {
                return open;
            }
        }
        return null;
    }

    public record OpenHandler(class_1657 player, class_1703 handler) {
    }
}
