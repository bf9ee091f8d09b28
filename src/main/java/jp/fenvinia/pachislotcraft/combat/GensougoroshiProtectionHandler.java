/*
 * Turns using the Gensougoroshi item into a guard on the server. Every tick, tick updates each
 * player's guard state, then gives Resistance and particles while they guard. allowDamage reads
 * that state: the first hit within 10 ticks of raising the guard is cancelled as a just guard, and
 * later hits pass with guard sounds. Lowering the guard resets the state, so each new guard allows
 * one more just guard.
 */
package jp.fenvinia.pachislotcraft.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import jp.fenvinia.pachislotcraft.item.PachislotItems;
import jp.fenvinia.pachislotcraft.sound.PachislotSounds;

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

public final class GensougoroshiProtectionHandler {
    /**
     * The window is inclusive: with a guard started at tick 100, hits from tick 100 through 110
     * qualify.
     */
    private static final long JUST_GUARD_WINDOW_TICKS = 10L;
    private static final int GUARD_RESISTANCE_DURATION_TICKS = 10;
    private static final int GUARD_RESISTANCE_AMPLIFIER = 3;
    /**
     * Entries are set to NOT_GUARDING rather than removed, so every player seen by tick keeps one.
     */
    private static final Map<UUID, GuardState> GUARD_STATES = new HashMap<>();

    private GensougoroshiProtectionHandler() {
    }

    public static boolean allowDamage(class_1309 entity, class_1282 source, float amount) {
        if (!(entity instanceof class_3222 player) || !(entity.method_37908() instanceof class_3218 world)) {
            return true;
        }

        GuardState state = GUARD_STATES.get(player.method_5667());
        // No state exists before a player's first tick; that case and not guarding both let the
        // hit through.
        if (state == null || !state.guarding()) {
            return true;
        }

        // A hit shortly after raising the guard is fully negated, once per guard
        if (!state.justGuardConsumed() && world.method_8510() - state.startedAt() <= JUST_GUARD_WINDOW_TICKS) {
            playJustGuardFeedback(world, player);
            player.method_7353(
                class_2561.method_43470("ジャストガード")
                    .method_27695(class_124.field_1075, class_124.field_1067),
                true
            );
            // Keeps the original start tick but marks the just guard used, so a second hit in the
            // same window falls to normal guarding.
            GUARD_STATES.put(player.method_5667(), state.consumeJustGuard());
            return false;
        }

        // The hit still lands; any reduction comes from the Resistance effect applied in tick.
        playGuardFeedback(world, player);
        return true;
    }

    public static void tick(class_3218 world) {
        for (class_3222 player : world.method_18456()) {
            // updateGuardState never returns null, so compute always leaves an entry.
            GUARD_STATES.compute(player.method_5667(), (uuid, current) -> updateGuardState(current, player, world.method_8510()));
            if (isGuarding(player)) {
                player.method_6092(new class_1293(
                    class_1294.field_5907,
                    GUARD_RESISTANCE_DURATION_TICKS,
                    GUARD_RESISTANCE_AMPLIFIER,
                    false,
                    false,
                    false
                ));
                // Particles appear only on even game ticks.
                if (world.method_8510() % 2L == 0L) {
                    world.method_14199(
                        class_2398.field_11215,
                        player.method_23317(),
                        player.method_23323(0.65),
                        player.method_23321(),
                        6,
                        0.35,
                        0.45,
                        0.35,
                        0.01
                    );
                }
            }
        }
    }

    /**
     * Not guarding gives NOT_GUARDING. A guard already in progress keeps its start tick and
     * consumed flag, and a newly raised guard starts now with the just guard unused.
     */
    private static GuardState updateGuardState(GuardState current, class_3222 player, long currentTick) {
        if (!isGuarding(player)) {
            return GuardState.NOT_GUARDING;
        }

        if (current != null && current.guarding()) {
            return current;
        }

        return new GuardState(true, currentTick, false);
    }

    /**
     * The player must be using an item, that item must be Gensougoroshi, and a Gensougoroshi must
     * also be in the main or off hand.
     */
    private static boolean isGuarding(class_3222 player) {
        if (!player.method_6115()) {
            return false;
        }

        class_1799 activeItem = player.method_6030();
        return activeItem.method_31574(PachislotItems.GENSOUGOROSHI) && hasGensougoroshi(player);
    }

    private static boolean hasGensougoroshi(class_3222 player) {
        class_1799 mainHand = player.method_6047();
        if (mainHand.method_31574(PachislotItems.GENSOUGOROSHI)) {
            return true;
        }

        class_1799 offHand = player.method_6079();
        return offHand.method_31574(PachislotItems.GENSOUGOROSHI);
    }

    private static void playJustGuardFeedback(class_3218 world, class_3222 player) {
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), PachislotSounds.RUSH_V_STOCK, class_3419.field_15248, 1.0f, 1.0f);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15150, class_3419.field_15248, 1.0f, 1.4f);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14891, class_3419.field_15248, 0.9f, 1.5f);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14706, class_3419.field_15248, 0.75f, 1.7f);
    }

    private static void playGuardFeedback(class_3218 world, class_3222 player) {
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), PachislotSounds.RUSH_V_STOCK, class_3419.field_15248, 1.0f, 1.0f);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15150, class_3419.field_15248, 0.95f, 0.9f);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14891, class_3419.field_15248, 0.85f, 1.25f);
    }

    private record GuardState(boolean guarding, long startedAt, boolean justGuardConsumed) {
        /**
         * The start of Long.MIN_VALUE is never subtracted from, because allowDamage checks
         * guarding first.
         */
        private static final GuardState NOT_GUARDING = new GuardState(false, Long.MIN_VALUE, false);

        private GuardState consumeJustGuard() {
            return new GuardState(this.guarding, this.startedAt, true);
        }
    }
}
