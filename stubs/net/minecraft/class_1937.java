// Stand-in for Minecraft's World (class_1937), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.server.MinecraftServer;

// A flat world: solid ground (stone) below y = 64 unless a block is placed there, air above.
public abstract class class_1937 {
    public static final class_5321<class_1937> OVERWORLD = class_5321.method_29179(
            class_5321.ofRegistry(class_2960.method_60656("dimension")), class_2960.method_60656("overworld"));
    public static final int GROUND_TOP_Y = 63;
    private static final int MAX_Y = 319;

    public final class_5819 field_9229 = class_5819.method_43047();
    private final boolean client;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    private final List<class_1297> entities = new ArrayList<>();
    private final class_8109 damageSources = new class_8109();
    protected long time;

    protected class_1937(boolean client) {
        this.client = client;
    }

    public boolean method_8608() {
        return client;
    }

    public class_5321<class_1937> method_27983() {
        return OVERWORLD;
    }

    public MinecraftServer method_8503() {
        return null;
    }

    public long method_8510() {
        return time;
    }

    public class_8109 method_48963() {
        return damageSources;
    }

    public boolean method_22340(class_2338 pos) {
        return true;
    }

    // ---- blocks ----

    public class_2680 method_8320(class_2338 pos) {
        class_2680 placed = blocks.get(pos);
        if (placed != null) {
            return placed;
        }
        return (pos.method_10264() <= GROUND_TOP_Y ? class_2248.STONE : class_2248.AIR).method_9564();
    }

    boolean isSolid(class_2338 pos) {
        return !method_8320(pos).isAir();
    }

    // World.setBlockState: the old block hears it is replaced, and a block with an entity gets its block entity.
    public boolean method_8501(class_2338 pos, class_2680 state) {
        pos = pos.method_10062();
        class_2680 old = method_8320(pos);
        if (old.equals(state)) {
            return false;
        }
        blocks.put(pos, state);
        // Only the old block's onStateReplaced runs here. Minecraft's setBlockState also calls the
        // new block's onBlockAdded and updates the neighbours.
        old.method_26204().method_9536(old, this, pos, state, false);
        class_2586 existing = blockEntities.get(pos);
        if (existing != null) {
            existing.setCachedState(state);
        } else if (state.method_26204() instanceof class_2343 provider) {
            class_2586 created = provider.method_10123(pos, state);
            if (created != null) {
                addBlockEntity(created);
            }
        }
        return true;
    }

    // Host: put a block entity in the world at its position (replacing any there).
    public void addBlockEntity(class_2586 blockEntity) {
        blockEntity.setWorld(this);
        class_2586 old = blockEntities.put(blockEntity.method_11016(), blockEntity);
        if (old != null && old != blockEntity) {
            old.markRemoved();
        }
    }

    void removeBlockEntity(class_2338 pos) {
        class_2586 removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.markRemoved();
        }
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    // Host: the placed blocks (position → state), for the client mirror and the console.
    public Map<class_2338, class_2680> getPlacedBlocks() {
        return blocks;
    }

    // Host: the block entities in placement order.
    public List<class_2586> getBlockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    // The stand-in's clients read the server world's state after each tick, so there is nothing to send here.
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    public class_2338 method_8598(class_2902.class_2903 type, class_2338 pos) {
        // The heightmap type is ignored, so any non-air block tops the column. Minecraft's
        // heightmap types differ in which blocks they count.
        int x = pos.method_10263();
        int z = pos.method_10260();
        for (int y = MAX_Y; y > GROUND_TOP_Y - 128; y--) {
            if (isSolid(new class_2338(x, y, z))) {
                return new class_2338(x, y + 1, z);
            }
        }
        return new class_2338(x, GROUND_TOP_Y - 127, z);
    }

    // Steps through the blocks the segment crosses; the first solid one is hit (every block is a full cube).
    public class_3965 method_17742(class_3959 context) {
        // The context's shape and fluid modes are ignored here, unlike Minecraft's raycast.
        class_243 start = context.start;
        class_243 end = context.end;
        class_243 delta = end.method_1020(start);
        int x = (int) Math.floor(start.field_1352);
        int y = (int) Math.floor(start.field_1351);
        int z = (int) Math.floor(start.field_1350);
        class_2338 startPos = new class_2338(x, y, z);
        if (isSolid(startPos)) {
            return new class_3965(start, class_2350.field_11036, startPos, true);
        }
        int stepX = (int) Math.signum(delta.field_1352);
        int stepY = (int) Math.signum(delta.field_1351);
        int stepZ = (int) Math.signum(delta.field_1350);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.field_1352);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.field_1351);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / delta.field_1350);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE
                : tDeltaX * (stepX > 0 ? (x + 1 - start.field_1352) : (start.field_1352 - x));
        double tMaxY = stepY == 0 ? Double.MAX_VALUE
                : tDeltaY * (stepY > 0 ? (y + 1 - start.field_1351) : (start.field_1351 - y));
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE
                : tDeltaZ * (stepZ > 0 ? (z + 1 - start.field_1350) : (start.field_1350 - z));
        while (true) {
            double t;
            class_2350 side;
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                t = tMaxX;
                x += stepX;
                tMaxX += tDeltaX;
                side = stepX > 0 ? class_2350.field_11039 : class_2350.field_11034;
            } else if (tMaxY <= tMaxZ) {
                t = tMaxY;
                y += stepY;
                tMaxY += tDeltaY;
                side = stepY > 0 ? class_2350.field_11033 : class_2350.field_11036;
            } else {
                t = tMaxZ;
                z += stepZ;
                tMaxZ += tDeltaZ;
                side = stepZ > 0 ? class_2350.field_11043 : class_2350.field_11035;
            }
            if (t > 1.0) {
                return class_3965.method_17778(end, side, class_2338.method_49638(end));
            }
            class_2338 pos = new class_2338(x, y, z);
            if (isSolid(pos)) {
                return new class_3965(start.method_1019(delta.method_1021(t)), side, pos, false);
            }
        }
    }

    // ---- entities ----

    public boolean method_8649(class_1297 entity) {
        // This always returns true, even for an entity already listed. Minecraft's server world
        // returns false for an entity whose UUID is already present.
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        return true;
    }

    // Host: every entity in the world (removed ones go at the end of a tick).
    public List<class_1297> getEntities() {
        return new ArrayList<>(entities);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (!entity.method_31481() && type.isInstance(entity) && entity.getBoundingBox().intersects(box)) {
                T cast = type.cast(entity);
                if (predicate.test(cast)) {
                    found.add(cast);
                }
            }
        }
        return found;
    }

    public List<? extends class_1657> method_18456() {
        List<class_1657> players = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity instanceof class_1657 player && !player.method_31481()) {
                players.add(player);
            }
        }
        return players;
    }

    public class_1657 method_18470(UUID uuid) {
        for (class_1657 player : method_18456()) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    // Host: the entity with that UUID, or null.
    public class_1297 getEntityByUuid(UUID uuid) {
        for (class_1297 entity : entities) {
            if (entity.method_5667().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    // Host: take an entity out of the world's list.
    public void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    // ---- sounds, particles, explosions ----

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume,
            float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound,
                category, volume, pitch);
    }

    // Sounds are reported by the server world; a client world plays only those its own player is the source of (the
    // player hears the server's others).
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
            float volume, float pitch) {
        if (!client) {
            StandInGame.print(String.format("[sound] %s at %.1f %.1f %.1f", sound.method_14833(), x, y, z));
        } else if (except != null && except == class_310.method_1551().field_1724) {
            StandInGame.print("[sound-client] play " + sound.method_14833());
        }
    }

    // Reports the explosion and damages living entities within twice its power (its cause spared), as the game
    // scales it: closer takes more. Blocks are not destroyed.
    public class_1927 method_8537(class_1297 entity, double x, double y, double z, float power, boolean createFire,
            class_7867 sourceType) {
        class_243 center = new class_243(x, y, z);
        // createFire is ignored, so no fire is ever set, unlike Minecraft.
        class_1927 explosion = new class_1927();
        if (client) {
            return explosion;
        }
        StandInGame.print(String.format("[explosion] power %s at %.1f %.1f %.1f", power, x, y, z));
        double reach = power * 2.0;
        class_238 box = new class_238(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1,
                z + reach + 1);
        class_1282 source = damageSources.explosion(entity);
        for (class_1309 target : method_8390(class_1309.class, box, living -> living != entity && living.method_5805())) {
            double distance = Math.sqrt(target.method_5707(center)) / reach;
            if (distance > 1.0) {
                continue;
            }
            double impact = 1.0 - distance;
            // Minecraft's exposure factor is missing, so blocks in between never shield a target.
            // With power 4, a target 4 blocks from the center gets reach 8, impact 0.5 and damage
            // 22.
            float damage = (float) ((int) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            target.method_5643(source, damage);
            class_243 push = target.method_19538().method_1020(center).method_1029().method_1021(impact);
            target.method_5762(push.field_1352, push.field_1351, push.field_1350);
        }
        return explosion;
    }

    // ---- ticking ----

    // Block entities tick through their block's ticker.
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (class_2586 blockEntity : getBlockEntities()) {
            if (blockEntity.isRemoved()) {
                continue;
            }
            class_2680 state = method_8320(blockEntity.method_11016());
            if (state.method_26204() instanceof class_2343 provider) {
                class_5558 ticker = provider.method_31645(this, state, blockEntity.method_11017());
                if (ticker != null) {
                    ticker.method_31663(this, blockEntity.method_11016(), state, blockEntity);
                }
            }
        }
    }

    protected void tickEntities(Predicate<class_1297> which) {
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (!entity.method_31481() && which.test(entity)) {
                entity.method_5773();
            }
        }
        entities.removeIf(entity -> entity.method_31481() && !(entity instanceof class_1657));
    }

    // ---- a player's actions (the console's place / use) ----

    // Host: place the block of the BlockItem in the player's hand at pos, as the player would: its placement state
    // (facing the player), its block entity, one item used up unless in creative. PASS when pos isn't free.
    public class_1269 placeBlock(class_1657 player, class_1268 hand, class_2338 pos) {
        class_1799 stack = player.method_5998(hand);
        if (!(stack.method_7909() instanceof class_1747 blockItem) || isSolid(pos)) {
            return class_1269.field_5811;
        }
        class_3965 hit = new class_3965(class_243.method_24955(pos), class_2350.field_11036, pos, false);
        class_2680 state = blockItem.getBlock().method_9605(new class_1750(player, hand, stack, hit));
        if (state == null) {
            return class_1269.field_5814;
        }
        // Minecraft's BlockItem.place checks canPlaceAt and entity collision, calls onPlaced and
        // plays the place sound. None of that happens here.
        method_8501(pos, state);
        if (!player.method_7337()) {
            stack.method_7934(1);
        }
        return class_1269.field_5812;
    }

    // Host: right-click the block at pos with the hand, as the game does it on this side: Fabric's UseBlockCallback;
    // then, unless sneaking with something in hand, the block's onUse; then the item used on the block (a block item
    // places its block on the clicked face, a spawn egg spawns its entity there).
    public class_1269 useBlock(class_1657 player, class_1268 hand, class_2338 pos) {
        class_3965 hit = new class_3965(class_243.method_24955(pos).method_1031(0.0, 1.0, 0.0), class_2350.field_11036,
                pos, false);
        class_1269 callback = UseBlockCallback.EVENT.invoker().interact(player, this, hand, hit);
        if (callback != class_1269.field_5811) {
            return callback;
        }
        boolean handsEmpty = player.method_6047().method_7960() && player.method_6079().method_7960();
        if (!player.method_5715() || handsEmpty) {
            class_2680 state = method_8320(pos);
            class_1269 used = state.method_26204().method_55766(state, this, pos, player, hit);
            if (used.isAccepted()) {
                return used;
            }
        }
        class_1799 stack = player.method_5998(hand);
        if (stack.method_7960() || player.method_7357().method_7904(stack.method_7909())) {
            return class_1269.field_5811;
        }
        class_2338 target = pos.offset(hit.getSide());
        if (stack.method_7909() instanceof class_1747) {
            return placeBlock(player, hand, target);
        }
        if (stack.method_7909() instanceof class_1826 egg) {
            if (client) {
                return class_1269.field_5812;
            }
            class_1297 spawned = egg.getEntityType().method_5883(this);
            if (spawned == null) {
                return class_1269.field_5811;
            }
            spawned.method_5808(target.method_10263() + 0.5, target.method_10264(), target.method_10260() + 0.5,
                    (float) (field_9229.method_43058() * 360.0), 0.0F);
            method_8649(spawned);
            if (!player.method_7337()) {
                stack.method_7934(1);
            }
            return class_1269.field_21466;
        }
        return class_1269.field_5811;
    }

    // Explosion source types; the stand-in's explosions never break blocks, so they all act alike.
    public enum class_7867 {
        field_40888
    }
}
