/*
 * Grants a timed reflection state on use, gated by a per-item cooldown. Each use checks the
 * cooldown, then starts it and records the use statistic on both sides. Only the server instance
 * activates AvalonHandler for the player and plays two sounds at the player's position.
 */
package jp.fenvinia.pachislotcraft.item;

import jp.fenvinia.pachislotcraft.combat.AvalonHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;
import net.minecraft.class_9300;
import net.minecraft.class_9334;

/**
 * 使用すると一定時間、反射状態を有効化するアイテム。
 */
public final class AvalonItem extends class_1792 {
    /**
     * Reflection lasts 100 ticks, five seconds at 20 ticks per second, far shorter than the
     * 1200-tick cooldown, so one activation ends long before the next is allowed.
     */
    public static final int REFLECTION_DURATION_TICKS = 100;
    public static final int COOLDOWN_TICKS = 1200;
    public static final int PASSIVE_REGEN_DURATION_TICKS = 50;
    public static final int PASSIVE_REGEN_AMPLIFIER = 5;

    public AvalonItem(class_1792.class_1793 settings) {
        super(settings.method_57349(class_9334.field_49630, new class_9300(false)));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // A cooling-down item returns fail straight away, leaving both the cooldown and the
        // statistic untouched.
        if (user.method_7357().method_7904(this)) {
            return class_1271.method_22431(stack);
        }
        user.method_7357().method_7906(this, COOLDOWN_TICKS);
        user.method_7259(class_3468.field_15372.method_14956(this));
        // The cast to a server world is valid only inside this branch, which excludes the client
        // side.
        if (!world.method_8608() && user instanceof class_3222 serverPlayer) {
            AvalonHandler.activate(serverPlayer, REFLECTION_DURATION_TICKS);
            class_3218 serverWorld = (class_3218) world;
            serverWorld.method_8396(null, user.method_24515(),
                    class_3417.field_15150,
                    class_3419.field_15248, 1.0f, 1.2f);
            serverWorld.method_8396(null, user.method_24515(),
                    class_3417.field_14703,
                    class_3419.field_15248, 0.9f, 1.5f);
        }
        // The flag is true only on the client, so the success result swings the hand there alone.
        return class_1271.method_29237(stack, world.method_8608());
    }
}
