/*
 * A sword-type item that is held in use instead of acting once per click: use starts the hand's
 * use and returns consume, with a 72000-tick use time. Its hit and mine callbacks return true
 * without calling the parent, so the parent's handling of those events is skipped.
 */
package jp.fenvinia.pachislotcraft.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

public final class GensougoroshiItem extends class_1829 {
    /**
     * At 20 ticks per second this equals one hour of continuous holding.
     */
    public static final int USE_DURATION_TICKS = 72000;

    public GensougoroshiItem(class_1832 toolMaterial, class_1792.class_1793 settings) {
        super(toolMaterial, settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // Marks the hand as in use, while the duration and the use action come from the two
        // overrides below.
        user.method_6019(hand);
        return class_1271.method_22428(stack);
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        return USE_DURATION_TICKS;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8952;
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        return true;
    }

    @Override
    public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) {
        return true;
    }
}
