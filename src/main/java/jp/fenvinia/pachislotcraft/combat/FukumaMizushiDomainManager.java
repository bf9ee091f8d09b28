/*
 * Tracks one domain entity per player and handles its spawning, lookup, damage and cooldown on the
 * server. Each owner's UUID maps to the world key and entity UUID of their domain. getActiveDomain
 * resolves that pair to a live entity and prunes the entry when the world or entity is gone.
 * spawnDomain uses that lookup to refuse a second domain, spawns at a nearby surface point, then
 * registers. unregister removes an entry only when the entity is the one registered.
 * damageNearbyEntities hits every living entity except the owner inside a sphere around the
 * domain.
 */
package jp.fenvinia.pachislotcraft.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import jp.fenvinia.pachislotcraft.entity.FukumaMizushiEntity;
import jp.fenvinia.pachislotcraft.entity.PachislotEntities;
import jp.fenvinia.pachislotcraft.item.FukumaMizushiItem;
import jp.fenvinia.pachislotcraft.item.PachislotItems;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public final class FukumaMizushiDomainManager {
    private static final Map<UUID, ActiveDomain> ACTIVE_DOMAINS = new HashMap<>();

    private FukumaMizushiDomainManager() {
    }

    public static boolean spawnDomain(class_3222 player) {
        // Refuses while the owner already has a live domain; stale entries are pruned by this
        // lookup.
        FukumaMizushiEntity activeDomain = getActiveDomain(player.method_5682(), player.method_5667());
        if (activeDomain != null) {
            return false;
        }

        class_3218 world = player.method_51469();
        class_243 spawnPos = class_243.method_24955(resolveSpawnPos(world, player));
        FukumaMizushiEntity domain = PachislotEntities.FUKUMA_MIZUSHI.method_5883(world);
        if (domain == null) {
            return false;
        }

        // Faces the player's yaw with zero pitch.
        domain.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, player.method_36454(), 0.0f);
        domain.setOwnerUuid(player.method_5667());
        domain.setSpawnedAt(world.method_8510());
        world.method_8649(domain);
        // Registration comes after the owner is set, because register ignores a domain with no
        // owner UUID.
        register(domain);

        world.method_43128(
            null,
            spawnPos.field_1352,
            spawnPos.field_1351,
            spawnPos.field_1350,
            class_3417.field_14981,
            class_3419.field_15248,
            1.1f,
            0.85f
        );
        world.method_14199(
            class_2398.field_22248,
            spawnPos.field_1352,
            spawnPos.field_1351 + 1.0,
            spawnPos.field_1350,
            64,
            2.5,
            1.2,
            2.5,
            0.01
        );
        return true;
    }

    public static boolean dismissActiveDomain(class_3222 player, boolean applyCooldown) {
        FukumaMizushiEntity domain = getActiveDomain(player.method_5682(), player.method_5667());
        if (domain == null) {
            return false;
        }

        // The domain itself decides what the cooldown flag does.
        domain.dismiss(applyCooldown);
        return true;
    }

    public static void register(FukumaMizushiEntity domain) {
        UUID ownerUuid = domain.getOwnerUuid();
        if (ownerUuid == null) {
            return;
        }
        if (!(domain.method_37908() instanceof class_3218 world)) {
            return;
        }

        // A newer domain for the same owner replaces the older entry.
        ACTIVE_DOMAINS.put(ownerUuid, new ActiveDomain(world.method_27983(), domain.method_5667()));
    }

    public static void unregister(FukumaMizushiEntity domain) {
        UUID ownerUuid = domain.getOwnerUuid();
        if (ownerUuid == null) {
            return;
        }

        ActiveDomain active = ACTIVE_DOMAINS.get(ownerUuid);
        // Matching the entity UUID keeps an older domain's unregister from removing a newer one.
        // If domain A is replaced by B and A unregisters later, B's entry stays.
        if (active != null && active.entityUuid().equals(domain.method_5667())) {
            ACTIVE_DOMAINS.remove(ownerUuid);
        }
    }

    public static FukumaMizushiEntity getActiveDomain(MinecraftServer server, UUID ownerUuid) {
        ActiveDomain active = ACTIVE_DOMAINS.get(ownerUuid);
        if (active == null) {
            return null;
        }

        class_3218 world = server.method_3847(active.worldKey());
        if (world == null) {
            // The registered world no longer resolves, so the entry is dropped.
            ACTIVE_DOMAINS.remove(ownerUuid);
            return null;
        }

        class_1297 entity = world.method_14190(active.entityUuid());
        // An entity marked removed counts as gone, the same as one not found.
        if (entity instanceof FukumaMizushiEntity domain && !domain.method_31481()) {
            return domain;
        }

        // Stale entry: the domain entity no longer exists
        ACTIVE_DOMAINS.remove(ownerUuid);
        return null;
    }

    public static void damageNearbyEntities(FukumaMizushiEntity domain, class_3218 world, class_3222 owner) {
        class_243 center = domain.method_19538();
        double radius = FukumaMizushiEntity.DOMAIN_RADIUS;
        // The box is a cheap first filter, 2r wide horizontally and 256 tall; the squared-distance
        // check below cuts it down to a sphere. With r = 8, a target 7 blocks out and 5 up gives
        // 49 + 25 = 74 > 64 and is skipped.
        class_238 damageBox = class_238.method_30048(center, radius * 2.0, 256.0, radius * 2.0);
        class_1282 source = world.method_48963().method_48802(owner);
        // Decided once per call, so on every fifth game tick all targets play the hit sound
        // together.
        boolean playSound = world.method_8510() % 5L == 0L;

        for (class_1309 target : world.method_8390(
            class_1309.class,
            damageBox,
            entity -> entity.method_5805() && entity != owner
        )) {
            if (target.method_5707(center) > radius * radius) {
                continue;
            }

            target.field_6008 = 0;
            // Damage is credited to the owner through a source built from the owner.
            target.method_5643(source, FukumaMizushiEntity.DOMAIN_DAMAGE);
            world.method_14199(
                class_2398.field_11205,
                target.method_23317(),
                target.method_23323(0.5),
                target.method_23321(),
                16,
                0.25,
                0.35,
                0.25,
                0.12
            );
            world.method_14199(
                class_2398.field_11227,
                target.method_23317(),
                target.method_23323(0.5),
                target.method_23321(),
                3,
                0.2,
                0.2,
                0.2,
                0.0
            );
            if (playSound) {
                world.method_8396(
                    null,
                    target.method_24515(),
                    class_3417.field_15016,
                    class_3419.field_15248,
                    0.55f,
                    0.85f
                );
            }
        }
    }

    public static void applyCooldown(class_3222 owner) {
        // The cooldown length comes from the item class.
        owner.method_7357().method_7906(PachislotItems.FUKUMA_MIZUSHI, FukumaMizushiItem.COOLDOWN_TICKS);
    }

    private static class_2338 resolveSpawnPos(class_3218 world, class_3222 player) {
        class_2338 basePos = player.method_24515();
        // Uses the world's top position for the player's column only when it lies within 4 blocks
        // of the player's block. With the player at y=64, a top at 67 is used, while a top at 80
        // falls back to 64.
        class_2338 topPos = world.method_8598(class_2902.class_2903.field_13203, basePos);
        if (Math.abs(topPos.method_10264() - basePos.method_10264()) <= 4) {
            return topPos;
        }
        return basePos;
    }

    /**
     * Enough to find the entity again: the world it was spawned in and its UUID.
     */
    private record ActiveDomain(class_5321<class_1937> worldKey, UUID entityUuid) {
    }
}
