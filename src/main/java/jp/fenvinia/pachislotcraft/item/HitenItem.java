/*
 * Using this item grants a brief flight, gated by a 100-tick cooldown. After it starts the
 * cooldown and records the statistic, the server side applies two status effects, clears fall
 * distance, hands the player to HitenFlightHandler for the flight duration, and plays a sound at
 * the player's position.
 */
package jp.fenvinia.pachislotcraft.item;

import jp.fenvinia.pachislotcraft.network.HitenFlightHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1835;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;

/**
 * 使用すると短時間の状態効果を付与し、飛行ハンドラを起動する。
 */
public final class HitenItem extends class_1835 {
    public static final int FLIGHT_DURATION_TICKS = 40;
    /**
     * The 100-tick cooldown outlasts the 40-tick flight duration, so a new use is refused until 60
     * ticks after that period ends.
     */
    public static final int FLIGHT_COOLDOWN_TICKS = 100;

    public HitenItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (user.method_7357().method_7904(this)) {
            return class_1271.method_22431(stack);
        }
        user.method_7357().method_7906(this, FLIGHT_COOLDOWN_TICKS);
        user.method_7259(class_3468.field_15372.method_14956(this));
        if (!world.method_8608()) {
            // The first effect lasts the flight duration at amplifier 1, and the second lasts
            // twice as long, 80 ticks, at amplifier 0, both with the same false, false, true
            // flags.
            user.method_6092(new class_1293(
                    class_1294.field_5902, FLIGHT_DURATION_TICKS, 1, false, false, true));
            user.method_6092(new class_1293(
                    class_1294.field_5906, FLIGHT_DURATION_TICKS * 2, 0, false, false, true));
            // Resetting fall distance discards any fall that had built up before the use.
            user.field_6017 = 0f;
            HitenFlightHandler.activate(user, FLIGHT_DURATION_TICKS);
            ((class_3218) world).method_8396(null, user.method_24515(),
                    class_3417.field_14606.comp_349(), class_3419.field_15248, 0.9f, 1.15f);
        }
        return class_1271.method_29237(stack, world.method_8608());
    }

}
