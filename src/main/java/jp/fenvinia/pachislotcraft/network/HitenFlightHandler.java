/*
 * Server-side flight help for players holding the HITEN item in either hand. tick runs per server
 * world. It stops fall distance from building up for holders, arms an air jump once an airborne
 * holder moves upward, and resets the air-jump budget on ground, climbable or water contact. It
 * also counts down the timed wind bursts started by activate. tryDoubleJump spends an air jump
 * only after tick has armed the player, so tick must run between leaving the ground and the
 * request. All state lives in static collections keyed by player UUID.
 */
package jp.fenvinia.pachislotcraft.network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import jp.fenvinia.pachislotcraft.item.PachislotItems;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class HitenFlightHandler {
    private static final int MAX_AIR_JUMPS = 5;
    private static final double DOUBLE_JUMP_VERTICAL_BOOST = 0.85D;
    private static final double DOUBLE_JUMP_FORWARD_BOOST = 0.3D;
    /**
     * Minimum upward velocity per tick for an airborne holder to be armed, so simply falling
     * (negative vertical velocity) never arms.
     */
    private static final double JUMP_ARM_VERTICAL_THRESHOLD = 0.08D;
    /**
     * Remaining wind-effect ticks per player. activate sets the value and tick counts it down.
     */
    private static final Map<UUID, Integer> ACTIVE_TICKS = new HashMap<>();
    /**
     * Players allowed to air-jump. tick clears this only on ground, climbable or water contact, so
     * it stays set across every air jump of one flight.
     */
    private static final Set<UUID> ARMED_DOUBLE_JUMP = new HashSet<>();
    /**
     * Air jumps spent since the last ground, climbable or water contact, capped at MAX_AIR_JUMPS.
     */
    private static final Map<UUID, Integer> USED_DOUBLE_JUMPS = new HashMap<>();

    private HitenFlightHandler() {
    }

    /**
     * Overwrites any remaining duration, so a repeat call restarts the countdown instead of adding
     * to it.
     */
    public static void activate(class_1657 player, int durationTicks) {
        ACTIVE_TICKS.put(player.method_5667(), durationTicks);
    }

    public static void tick(class_3218 world) {
        for (class_1657 player : world.method_18456()) {
            UUID playerUuid = player.method_5667();
            if (hasHitenEquipped(player)) {
                // Holding the item keeps fall distance at zero every tick, so landing builds up
                // nothing from the flight.
                player.field_6017 = 0.0f;
            }

            // Any such contact ends the flight. The budget and arming are reset even when the item
            // is not held.
            if (player.method_24828() || player.method_6101() || player.method_5799()) {
                USED_DOUBLE_JUMPS.remove(playerUuid);
                ARMED_DOUBLE_JUMP.remove(playerUuid);
            } else if (hasHitenEquipped(player) && player.method_18798().field_1351 > JUMP_ARM_VERTICAL_THRESHOLD) {
                ARMED_DOUBLE_JUMP.add(playerUuid);
            }
        }

        Iterator<Map.Entry<UUID, Integer>> iterator = ACTIVE_TICKS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Integer> entry = iterator.next();
            // Players not in this world come back null, and their entry is left untouched here.
            class_1657 player = world.method_18470(entry.getKey());
            if (player == null) {
                continue;
            }

            int ticksLeft = entry.getValue();
            // An entry is dropped on the tick after it reaches zero, or at death. For example,
            // activate(player, 3) spawns wind on three ticks (3→2→1→0) and removes the entry on
            // the fourth.
            if (ticksLeft <= 0 || !player.method_5805()) {
                iterator.remove();
                continue;
            }

            spawnWind(world, player);
            player.field_6017 = 0.0f;
            entry.setValue(ticksLeft - 1);
        }
    }

    public static void tryDoubleJump(class_1657 player) {
        if (!(player.method_37908() instanceof class_3218 world)) {
            return;
        }

        if (!hasHitenEquipped(player) || player.method_24828() || player.method_6101() || player.method_5799()) {
            return;
        }

        // Only tick can arm a player, so a holder never seen rising while airborne cannot
        // air-jump.
        if (!ARMED_DOUBLE_JUMP.contains(player.method_5667())) {
            return;
        }

        int usedJumps = USED_DOUBLE_JUMPS.getOrDefault(player.method_5667(), 0);
        // At most five air jumps are allowed between ground contacts, and the sixth request is
        // ignored.
        if (usedJumps >= MAX_AIR_JUMPS) {
            return;
        }
        USED_DOUBLE_JUMPS.put(player.method_5667(), usedJumps + 1);

        class_243 velocity = player.method_18798();
        // The look vector is scaled by 0.3 on x and z with y dropped, giving a forward push that
        // follows the facing.
        class_243 horizontal = player.method_5720().method_18805(DOUBLE_JUMP_FORWARD_BOOST, 0.0D, DOUBLE_JUMP_FORWARD_BOOST);
        // Keeps 85% of the current horizontal speed, adds the push, and replaces vertical speed
        // outright. For example, x velocity 0.2 while facing +x gives 0.2 × 0.85 + 0.3 = 0.47.
        player.method_18800(
                velocity.field_1352 * 0.85D + horizontal.field_1352,
                DOUBLE_JUMP_VERTICAL_BOOST,
                velocity.field_1350 * 0.85D + horizontal.field_1350
        );
        // Flags the velocity as changed so the new motion reaches the client. Fall distance is
        // cleared for the same reason as in tick.
        player.field_6037 = true;
        player.field_6017 = 0.0f;
        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_47196,
                class_3419.field_15248,
                0.9F,
                1.15F
        );
        world.method_14199(
                class_2398.field_11204,
                player.method_23317(),
                player.method_23323(0.3D),
                player.method_23321(),
                18,
                0.35D,
                0.15D,
                0.35D,
                0.08D
        );
        world.method_14199(
                class_2398.field_47494,
                player.method_23317(),
                player.method_23323(0.1D),
                player.method_23321(),
                8,
                0.2D,
                0.1D,
                0.2D,
                0.01D
        );
    }

    private static void spawnWind(class_3218 world, class_1657 player) {
        class_243 center = player.method_19538().method_1031(0.0D, 0.9D, 0.0D);
        world.method_14199(class_2398.field_11204, center.field_1352, center.field_1351, center.field_1350, 12, 0.8D, 0.5D, 0.8D, 0.02D);
        world.method_14199(class_2398.field_47494, center.field_1352, center.field_1351 - 0.3D, center.field_1350, 4, 0.5D, 0.4D, 0.5D, 0.0D);
    }

    /**
     * Checks the main hand first, then the off hand, and either one counts.
     */
    private static boolean hasHitenEquipped(class_1657 player) {
        class_1799 mainHand = player.method_6047();
        if (mainHand.method_31574(PachislotItems.HITEN)) {
            return true;
        }

        class_1799 offHand = player.method_6079();
        return offHand.method_31574(PachislotItems.HITEN);
    }
}
