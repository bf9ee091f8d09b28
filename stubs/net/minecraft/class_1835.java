// Stand-in for Minecraft's TridentItem (class_1835), so the mod runs without the game.
package net.minecraft;

import java.util.List;

public class class_1835 extends class_1792 {
    public class_1835(class_1792.class_1793 settings) {
        super(settings);
    }

    public static class_9285 method_57395() {
        return new class_9285(List.of(
                new class_9285.Entry(class_9285.ATTACK_DAMAGE, 8.0),
                new class_9285.Entry(class_9285.ATTACK_SPEED, -2.9F)));
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        return true;
    }
}
