// Stand-in for Minecraft's SwordItem (class_1829), so the mod runs without the game.
package net.minecraft;

import java.util.List;

/**
 * Sets the material's durability but, unlike Minecraft's SwordItem, adds no tool component for
 * mining.
 */
public class class_1829 extends class_1792 {
    public class_1829(class_1832 material, class_1792.class_1793 settings) {
        super(settings.maxDamageIfAbsent(material.getDurability()));
    }

    public static class_9285 method_57394(class_1832 material, int baseAttackDamage, float attackSpeed) {
        return new class_9285(List.of(
                new class_9285.Entry(class_9285.ATTACK_DAMAGE, baseAttackDamage + material.getAttackDamage()),
                new class_9285.Entry(class_9285.ATTACK_SPEED, attackSpeed)));
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        return true;
    }
}
