/*
 * Server-side moving slash attacks. cast queues one slash without a trail, starting just ahead of
 * the caster's eyes, and castWorldSlash queues a square grid of trailed slashes spread across the
 * caster's view. All queued slashes share one static list across worlds. tick, called per world,
 * moves only that world's slashes by their velocity, stops them at the first block, and damages
 * living entities near the distance covered. It removes a slash on a block hit, when its lifetime
 * runs out, or when its caster is gone. Each slash remembers whom it hit, so it strikes any entity
 * at most once.
 */
package jp.fenvinia.pachislotcraft.network;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import jp.fenvinia.pachislotcraft.item.MizushiItem;

import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public final class MizushiCastHandler {
    /**
     * Holds slashes from every world. Each tick call filters by world and removes finished slashes
     * through its iterator.
     */
    private static final List<PendingSlash> PENDING_SLASHES = new ArrayList<>();
    /**
     * Margin added to each radius when building the coarse search box in damageAlongPath. The
     * exact radius test afterwards decides the actual hits.
     */
    private static final double BLOCK_CHECK_PADDING = 0.3D;

    private MizushiCastHandler() {
    }

    public static void cast(class_3222 caster) {
        // The slash starts 0.85 blocks along the normalised look direction and moves SLASH_SPEED
        // blocks per tick. With visible false, only the hit and impact effects show.
        class_243 forward = caster.method_5828(1.0f).method_1029();
        playSlashCastSound(caster.method_51469(), caster.method_33571());
        spawnSlash(caster, caster.method_33571().method_1019(forward.method_1021(0.85D)), forward.method_1021(MizushiItem.SLASH_SPEED), MizushiItem.SLASH_DAMAGE, MizushiItem.SLASH_HALF_WIDTH, MizushiItem.SLASH_HALF_HEIGHT, MizushiItem.SLASH_LIFETIME_TICKS, false);
    }

    public static void castWorldSlash(class_3222 caster) {
        class_243 forward = caster.method_5828(1.0f).method_1029();
        class_243 horizontalForward = new class_243(forward.field_1352, 0.0D, forward.field_1350);
        // Looking straight up or down leaves almost no horizontal component, so the facing is
        // rebuilt from yaw alone; yaw 0 gives (0, 0, 1).
        if (horizontalForward.method_1027() < 0.0001D) {
            horizontalForward = new class_243(-Math.sin(Math.toRadians(caster.method_36454())), 0.0D, Math.cos(Math.toRadians(caster.method_36454())));
        }
        // Normalised so grid spacing comes out exact. The right vector built from it is its
        // horizontal perpendicular, e.g. forward (0, 0, 1) gives (−1, 0, 0).
        horizontalForward = horizontalForward.method_1029();

        // Screen-right direction for forward-facing slash
        class_243 right = new class_243(-horizontalForward.field_1350, 0.0D, horizontalForward.field_1352);
        // Rows step along world up rather than the camera's up, so the grid stays a vertical plane
        // even when looking up or down.
        class_243 up = new class_243(0.0D, 1.0D, 0.0D);

        // The grid is centred 1.2 blocks ahead of the eyes along the full 3D look direction.
        class_243 center = caster.method_33571().method_1019(forward.method_1021(1.2D));
        // Uses integer division, so a grid size of 5 or of 4 both give half = 2. The loops then
        // run −2..2 and spawn 5 × 5 = 25 slashes, so even sizes gain a row and a column.
        int half = MizushiItem.WORLD_SLASH_GRID_SIZE / 2;

        playSlashCastSound(caster.method_51469(), center);
        for (int y = -half; y <= half; y++) {
            for (int x = -half; x <= half; x++) {
                class_243 spawnPos = center
                        .method_1019(right.method_1021(x * MizushiItem.WORLD_SLASH_SPACING))
                        .method_1019(up.method_1021(y * MizushiItem.WORLD_SLASH_SPACING));
                // Every grid slash moves along the full look vector, not the horizontal one, and
                // uses one radius for both axes.
                spawnSlash(caster, spawnPos, forward.method_1021(MizushiItem.WORLD_SLASH_SPEED), MizushiItem.WORLD_SLASH_DAMAGE, MizushiItem.WORLD_SLASH_RADIUS, MizushiItem.WORLD_SLASH_RADIUS, MizushiItem.WORLD_SLASH_LIFETIME_TICKS, true);
            }
        }
        caster.method_51469().method_8396(null, caster.method_24515(), class_3417.field_14865, class_3419.field_15248, 0.8F, 1.6F);
        caster.method_51469().method_8396(null, caster.method_24515(), class_3417.field_19344, class_3419.field_15248, 0.75F, 0.5F);
    }

    public static void tick(class_3218 world) {
        Iterator<PendingSlash> iterator = PENDING_SLASHES.iterator();
        while (iterator.hasNext()) {
            PendingSlash slash = iterator.next();
            // Slashes from other worlds are left for that world's own tick call.
            if (slash.world != world) {
                continue;
            }

            // The caster is looked up by UUID each tick. An offline or dead caster ends the slash
            // without impact effects.
            class_3222 caster = world.method_8503().method_3760().method_14602(slash.casterId);
            if (caster == null || !caster.method_5805()) {
                iterator.remove();
                continue;
            }

            class_243 start = slash.position;
            class_243 end = start.method_1019(slash.velocity);
            // Raycasts against blocks from the current position to where this tick's movement
            // would end, with the caster as the context entity.
            class_3965 blockHit = world.method_17742(new class_3959(start, end, class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348, caster));
            // On a block hit the slash stops at the hit point, so the damage check below covers
            // only the distance up to the block.
            class_243 finalEnd = blockHit.method_17783() == class_239.class_240.field_1333 ? end : blockHit.method_17784();
            slash.position = finalEnd;
            if (slash.visible) {
                spawnVisibleWavePoint(world, finalEnd);
            }
            // Damage runs on every tick, including the last one, whether that tick hit a block or
            // used up the lifetime.
            damageAlongPath(world, caster, slash, start, finalEnd);

            // A lifetime of N means N moves. For example, a slash with 3 ticks moves on three tick
            // calls and is removed on the third, when the counter reaches 0.
            slash.remainingTicks--;
            if (blockHit.method_17783() != class_239.class_240.field_1333) {
                spawnImpactEffects(world, finalEnd, slash.visible);
                iterator.remove();
            } else if (slash.remainingTicks <= 0) {
                iterator.remove();
            }
        }
    }

    private static void damageAlongPath(class_3218 world, class_3222 caster, PendingSlash slash, class_243 start, class_243 end) {
        // Coarse box spanning the segment, grown by each radius plus padding. Only the entities it
        // returns get the exact test.
        class_238 sweepBox = new class_238(start, end)
                .method_1009(slash.horizontalRadius + BLOCK_CHECK_PADDING, slash.verticalRadius + BLOCK_CHECK_PADDING, slash.horizontalRadius + BLOCK_CHECK_PADDING);

        // Only living, alive entities are gathered, and the caster is excluded.
        for (class_1309 target : world.method_8390(class_1309.class, sweepBox, entity -> entity.method_5805() && entity != caster)) {
            // Each slash damages a given entity at most once, even when it overlaps that entity on
            // several ticks.
            if (slash.hitEntities.contains(target.method_5667())) {
                continue;
            }

            // Measures from the target's mid-height point rather than its feet.
            class_243 targetCenter = target.method_19538().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D);
            class_243 nearestPoint = nearestPointOnSegment(targetCenter, start, end);
            // Cylinder test: the horizontal distance to the nearest point of the slash's movement
            // must be within horizontalRadius, and the height gap within verticalRadius.
            if (distanceSquaredToSegmentXZ(targetCenter, nearestPoint) > slash.horizontalRadius * slash.horizontalRadius
                    || Math.abs(targetCenter.field_1351 - nearestPoint.field_1351) > slash.verticalRadius) {
                continue;
            }

            slash.hitEntities.add(target.method_5667());
            // Resetting field_6008 before damaging lets hits from several slashes in quick
            // succession all land.
            target.field_6008 = 0;
            target.method_5643(world.method_48963().method_48802(caster), slash.damage);
            // Knockback follows the slash's travel direction at 1.1 horizontally, with a fixed
            // 0.12 lift replacing the direction's own y. The flag below sends the push to the
            // client.
            class_243 knockback = slash.velocity.method_1029().method_1021(1.1D);
            target.method_5762(knockback.field_1352, 0.12D, knockback.field_1350);
            target.field_6037 = true;

            world.method_14199(class_2398.field_11205, target.method_23317(), target.method_23323(0.5D), target.method_23321(), 16, 0.25D, 0.35D, 0.25D, 0.12D);
            world.method_14199(class_2398.field_11227, target.method_23317(), target.method_23323(0.5D), target.method_23321(), 3, 0.2D, 0.2D, 0.2D, 0.0D);
            world.method_8396(null, target.method_24515(), class_3417.field_15016, class_3419.field_15248, 0.9F, 0.85F);
        }
    }

    private static void spawnImpactEffects(class_3218 world, class_243 pos, boolean worldSlash) {
        world.method_14199(class_2398.field_11204, pos.field_1352, pos.field_1351, pos.field_1350, 14, 0.15D, 0.15D, 0.15D, 0.03D);
        world.method_14199(class_2398.field_11205, pos.field_1352, pos.field_1351, pos.field_1350, 18, 0.22D, 0.22D, 0.22D, 0.16D);
        world.method_8396(null, class_2338.method_49638(pos), class_3417.field_14956, class_3419.field_15248, 0.7F, 1.5F);
        // World-grid slashes add extra burst particles on impact, and both kinds play the same two
        // impact sounds.
        if (worldSlash) {
            world.method_14199(class_2398.field_29644, pos.field_1352, pos.field_1351, pos.field_1350, 42, 0.9D, 0.9D, 0.9D, 0.08D);
            world.method_14199(class_2398.field_11227, pos.field_1352, pos.field_1351, pos.field_1350, 10, 0.6D, 0.4D, 0.6D, 0.0D);
            world.method_14199(class_2398.field_11207, pos.field_1352, pos.field_1351, pos.field_1350, 18, 0.45D, 0.45D, 0.45D, 0.03D);
        }
        world.method_8396(null, class_2338.method_49638(pos), class_3417.field_28028, class_3419.field_15248, 0.55F, 1.7F);
    }

    private static void spawnVisibleWavePoint(class_3218 world, class_243 pos) {
        for (class_3222 player : world.method_18456()) {
            // Sent to each player in this world individually with the force flag true, unlike the
            // broadcast effects elsewhere in this class.
            world.method_14166(player, class_2398.field_29644, true, pos.field_1352, pos.field_1351, pos.field_1350, 2, 0.03D, 0.03D, 0.03D, 0.0D);
            world.method_14166(player, class_2398.field_11227, true, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    private static void playSlashCastSound(class_3218 world, class_243 pos) {
        // The sound position is floored to the block containing the point.
        class_2338 blockPos = class_2338.method_49638(pos);
        world.method_8396(null, blockPos, class_3417.field_16865, class_3419.field_15248, 0.55F, 1.9F);
        world.method_8396(null, blockPos, class_3417.field_14698, class_3419.field_15248, 0.65F, 1.85F);
        world.method_8396(null, blockPos, class_3417.field_14706, class_3419.field_15248, 0.6F, 1.65F);
    }

    private static void spawnSlash(class_3222 caster, class_243 spawnPos, class_243 velocity, float damage, double horizontalRadius, double verticalRadius, int lifetimeTicks, boolean visible) {
        // The caster is stored by world and UUID, not by reference, so tick must look it up again
        // each time.
        PENDING_SLASHES.add(new PendingSlash(caster.method_51469(), caster.method_5667(), spawnPos, velocity, damage, horizontalRadius, verticalRadius, lifetimeTicks, visible));
    }

    /**
     * Projects the point onto start→end and clamps t to [0, 1]. For example, start (0,0,0), end
     * (4,0,0) and point (6,1,0) give t = 24/16 = 1.5, clamped to 1, which yields (4,0,0).
     */
    private static class_243 nearestPointOnSegment(class_243 point, class_243 start, class_243 end) {
        class_243 segment = end.method_1020(start);
        double lengthSquared = segment.method_1027();
        // A near-zero-length segment, such as zero velocity or a block hit right at the start,
        // would divide by almost zero, so start is returned instead.
        if (lengthSquared < 1.0E-6D) {
            return start;
        }

        double projection = point.method_1020(start).method_1026(segment) / lengthSquared;
        double clampedProjection = Math.max(0.0D, Math.min(1.0D, projection));
        return start.method_1019(segment.method_1021(clampedProjection));
    }

    /**
     * Horizontal distance only; the vertical gap is checked separately against verticalRadius.
     */
    private static double distanceSquaredToSegmentXZ(class_243 point, class_243 nearestPoint) {
        double dx = point.field_1352 - nearestPoint.field_1352;
        double dz = point.field_1350 - nearestPoint.field_1350;
        return dx * dx + dz * dz;
    }

    /**
     * Per-slash state: fixed motion, size and damage, plus a mutable position, remaining ticks and
     * a set of hit entity UUIDs.
     */
    private static final class PendingSlash {
        private final class_3218 world;
        private final UUID casterId;
        private final class_243 velocity;
        private final float damage;
        private final double horizontalRadius;
        private final double verticalRadius;
        private final boolean visible;
        private final Set<UUID> hitEntities = new HashSet<>();
        /**
         * Moved each tick to the end of that tick's movement, or to the block hit point.
         */
        private class_243 position;
        private int remainingTicks;

        private PendingSlash(class_3218 world, UUID casterId, class_243 position, class_243 velocity, float damage, double horizontalRadius, double verticalRadius, int lifetimeTicks, boolean visible) {
            this.world = world;
            this.casterId = casterId;
            this.position = position;
            this.velocity = velocity;
            this.damage = damage;
            this.horizontalRadius = horizontalRadius;
            this.verticalRadius = verticalRadius;
            this.remainingTicks = lifetimeTicks;
            this.visible = visible;
        }
    }
}
