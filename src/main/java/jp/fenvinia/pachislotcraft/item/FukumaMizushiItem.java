/*
 * Toggles a domain through FukumaMizushiDomainManager. A use first tries to dismiss the player's
 * active domain; only when nothing is dismissed does it check the cooldown and try to spawn a new
 * domain. The statistic is recorded only when a dismiss or a spawn succeeds.
 */
package jp.fenvinia.pachislotcraft.item;

import jp.fenvinia.pachislotcraft.combat.FukumaMizushiDomainManager;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3468;

public final class FukumaMizushiItem extends class_1792 {
    public static final int COOLDOWN_TICKS = 6000;

    public FukumaMizushiItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // Anything other than a server player, including the client-side copy, returns success
        // without calling the manager.
        if (!(user instanceof class_3222 serverPlayer)) {
            return class_1271.method_29237(stack, world.method_8608());
        }
        // Dismissal is tried before the cooldown check, so an active domain can be ended even
        // while the item is cooling down.
        if (FukumaMizushiDomainManager.dismissActiveDomain(serverPlayer, true)) {
            user.method_7259(class_3468.field_15372.method_14956(this));
            return class_1271.method_29237(stack, false);
        }
        if (user.method_7357().method_7904(this)) {
            return class_1271.method_22431(stack);
        }
        if (FukumaMizushiDomainManager.spawnDomain(serverPlayer)) {
            user.method_7259(class_3468.field_15372.method_14956(this));
            return class_1271.method_29237(stack, false);
        }
        // A failed spawn returns fail.
        return class_1271.method_22431(stack);
    }
}
