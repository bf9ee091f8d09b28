// Stand-in for Minecraft's ClientWorld (class_638), so the mod runs without the game.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_638 extends class_1937 {
    // Host: the client's copy of the world.
    public class_638() {
        super(true);
    }

    // Host: one client world tick: the client's players move (and send their movement), block entities tick.
    public void tickWorld() {
        time++;
        // Only the client's players tick here, unlike Minecraft's ClientWorld, which ticks every
        // loaded entity on the client between server updates.
        tickEntities(entity -> entity instanceof class_746);
        tickBlockEntities();
    }

    // Host: copy the server world as the game's packets would after a server tick: time, placed blocks, block
    // entities (their initial chunk data read into the client copy), entities (type, position, look, name); the
    // client's own players get their server twin's inventory, health and effects, and its teleports and pushes.
    public void mirror(class_3218 server) {
        time = server.method_8510();
        Map<class_2338, class_2680> serverBlocks = server.getPlacedBlocks();
        for (class_2338 pos : new HashSet<>(getPlacedBlocks().keySet())) {
            if (!serverBlocks.containsKey(pos)) {
                method_8501(pos, server.method_8320(pos));
                getPlacedBlocks().remove(pos);
            }
        }
        for (Map.Entry<class_2338, class_2680> entry : serverBlocks.entrySet()) {
            method_8501(entry.getKey(), entry.getValue());
        }
        for (class_2586 serverEntity : server.getBlockEntities()) {
            class_2586 copy = method_8321(serverEntity.method_11016());
            if (copy == null || copy.method_11017() != serverEntity.method_11017()) {
                copy = ((class_2591<?>) serverEntity.method_11017()).method_11032(serverEntity.method_11016(),
                        serverEntity.method_11010());
                addBlockEntity(copy);
            }
            copy.setCachedState(serverEntity.method_11010());
            copy.readFromNbt(serverEntity.method_16887(class_7225.class_7874.STAND_IN));
        }
        mirrorEntities(server);
    }

    private void mirrorEntities(class_3218 server) {
        Map<UUID, class_1297> copies = new HashMap<>();
        for (class_1297 entity : getEntities()) {
            copies.put(entity.method_5667(), entity);
        }
        Set<UUID> present = new HashSet<>();
        for (class_1297 original : server.getEntities()) {
            if (original.method_31481()) {
                continue;
            }
            present.add(original.method_5667());
            class_1297 copy = copies.get(original.method_5667());
            if (copy instanceof class_746 clientPlayer && original instanceof class_3222 serverPlayer) {
                mirrorOwnPlayer(clientPlayer, serverPlayer);
                continue;
            }
            if (copy == null || copy.method_5864() != original.method_5864()) {
                if (copy != null) {
                    removeEntity(copy);
                }
                copy = original.method_5864().method_5883(this);
                if (copy == null) {
                    continue;
                }
                copy.setUuid(original.method_5667());
                method_8649(copy);
            }
            copy.method_5808(original.method_23317(), original.method_23318(), original.method_23321(),
                    original.method_36454(), original.getPitch());
            copy.method_5665(original.method_5797());
            copy.method_5880(original.method_5807());
            if (copy instanceof class_1309 living && original instanceof class_1309 livingOriginal) {
                living.setHealth(livingOriginal.method_6032());
            }
        }
        for (class_1297 copy : getEntities()) {
            if (!present.contains(copy.method_5667()) && !(copy instanceof class_746)) {
                removeEntity(copy);
            }
        }
    }

    private static void mirrorOwnPlayer(class_746 clientPlayer, class_3222 serverPlayer) {
        class_1661 from = serverPlayer.method_31548();
        class_1661 to = clientPlayer.method_31548();
        for (int slot = 0; slot < from.method_5439(); slot++) {
            class_1799 stack = from.method_5438(slot);
            to.method_5447(slot, stack.method_7960() ? class_1799.field_8037 : stack.method_7972());
        }
        to.selectedSlot = from.selectedSlot;
        clientPlayer.setCreative(serverPlayer.method_7337());
        clientPlayer.setHealth(serverPlayer.method_6032());
        clientPlayer.setStatusEffects(serverPlayer.getStatusEffects());
        clientPlayer.method_7357().syncFrom(serverPlayer.method_7357());
        if (serverPlayer.teleported) {
            clientPlayer.setPos(serverPlayer.method_23317(), serverPlayer.method_23318(), serverPlayer.method_23321());
            clientPlayer.setOnGround(false);
            serverPlayer.teleported = false;
        }
        if (serverPlayer.field_6037) {
            class_243 v = serverPlayer.method_18798();
            clientPlayer.method_18800(v.field_1352, v.field_1351, v.field_1350);
            serverPlayer.field_6037 = false;
        }
    }
}
