/*
 * Gives players two server-side effects tied to the Avalon item. activate records an expiry game
 * tick per player, and while that tick is ahead, allowDamage cancels damage from a living attacker
 * and deals the same amount back to that attacker. tick drops expired entries, then gives passive
 * regeneration to every living player who carries the item and is not on its cooldown. A static
 * flag prevents a reflected hit from being reflected in turn.
 */
package jp.fenvinia.pachislotcraft.combat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import jp.fenvinia.pachislotcraft.item.AvalonItem;
import jp.fenvinia.pachislotcraft.item.PachislotItems;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class AvalonHandler {
    /**
     * Player UUID to the game tick at which reflection ends. Activating at tick 1000 for 200 ticks
     * stores 1200, and reflection holds while world time is below 1200.
     */
    private static final Map<UUID, Long> ACTIVE_REFLECTIONS = new HashMap<>();
    /**
     * True only while a reflected hit is being applied, so a nested allowDamage call passes that
     * hit through unchanged.
     */
    private static boolean reflecting;

    private AvalonHandler() {
    }

    public static void activate(class_3222 player, int durationTicks) {
        // put replaces any earlier expiry, so activating again restarts the timer from now rather
        // than adding to it.
        ACTIVE_REFLECTIONS.put(player.method_5667(), player.method_51469().method_8510() + durationTicks);
        player.method_7353(
            class_2561.method_43470("全て遠き理想郷").method_27695(class_124.field_1065, class_124.field_1067),
            true
        );
    }

    public static void tick(class_3218 world) {
        Iterator<Map.Entry<UUID, Long>> iterator = ACTIVE_REFLECTIONS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Long> entry = iterator.next();
            // Each entry is compared with the time of the world being ticked, whichever world the
            // player is in.
            if (world.method_8510() >= entry.getValue()) {
                iterator.remove();
            }
        }

        for (class_3222 player : world.method_18456()) {
            // Dead players and players with the item on cooldown get no passive effect.
            if (!player.method_5805() || player.method_7357().method_7904(PachislotItems.AVALON)) {
                continue;
            }
            if (hasAvalon(player)) {
                // Applied again on every tick while the item is carried, using the durations and
                // strength set in AvalonItem.
                player.method_6092(new class_1293(class_1294.field_5924, AvalonItem.PASSIVE_REGEN_DURATION_TICKS, AvalonItem.PASSIVE_REGEN_AMPLIFIER, true, false, true));
            }
        }
    }

    public static boolean allowDamage(class_1309 entity, class_1282 source, float amount) {
        // Only players in a server world are affected; all other damage passes.
        if (!(entity instanceof class_3222 player) || !(entity.method_37908() instanceof class_3218 world)) {
            return true;
        }
        if (!isReflectionActive(player, world)) {
            return true;
        }
        // Hits with no living attacker, self-inflicted hits and hits made during a reflection are
        // let through.
        if (reflecting || !(source.method_5529() instanceof class_1309 attacker) || attacker == player) {
            return true;
        }

        // Reflect the incoming damage back to the attacker; a reflected hit is not reflected again
        attacker.field_6008 = 0;
        // The flag wraps the reflected call, so if the attacker also reflects, that hit comes back
        // here and is allowed.
        reflecting = true;
        attacker.method_5643(world.method_48963().method_48802(player), amount);
        reflecting = false;
        world.method_8396(null, player.method_24515(), class_3417.field_15150, class_3419.field_15248, 1.0f, 1.35f);
        world.method_8396(null, attacker.method_24515(), class_3417.field_15016, class_3419.field_15248, 0.9f, 0.9f);
        world.method_14199(
            class_2398.field_11215,
            player.method_23317(),
            player.method_23323(0.5),
            player.method_23321(),
            18,
            0.45,
            0.65,
            0.45,
            0.05
        );
        world.method_14199(
            class_2398.field_11205,
            attacker.method_23317(),
            attacker.method_23323(0.5),
            attacker.method_23321(),
            18,
            0.25,
            0.35,
            0.25,
            0.12
        );
        // Cancels the original hit on the player; the attacker took the full amount.
        return false;
    }

    private static boolean isReflectionActive(class_3222 player, class_3218 world) {
        // Expiry is checked here as well as in tick, so an entry that has run out between ticks
        // stops reflecting at once and is removed.
        Long expiresAt = ACTIVE_REFLECTIONS.get(player.method_5667());
        if (expiresAt == null) {
            return false;
        }
        if (world.method_8510() >= expiresAt) {
            ACTIVE_REFLECTIONS.remove(player.method_5667());
            return false;
        }
        return true;
    }

    private static boolean hasAvalon(class_3222 player) {
        // Checks every inventory slot, not just the hands.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(PachislotItems.AVALON)) {
                return true;
            }
        }
        return false;
    }
}
