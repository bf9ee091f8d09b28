// Stand-in for Minecraft's ActiveTargetGoal (class_1400), so the mod runs without the game.
package net.minecraft;

import java.util.List;

/**
 * Searches on every start check, unlike the game's goal, which with this constructor randomly
 * skips most checks.
 */
public class class_1400<T extends class_1309> extends class_1352 {
    private final class_1308 mob;
    private final Class<T> targetClass;
    private final boolean checkVisibility;
    private class_1309 found;

    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) {
        this.mob = mob;
        this.targetClass = targetClass;
        this.checkVisibility = checkVisibility;
    }

    // The nearest living target of the class within the mob's follow range (players in creative are left alone).
    @Override
    public boolean method_6264() {
        double range = mob.getAttributeValue(class_5134.field_23717);
        class_238 box = mob.getBoundingBox().method_1009(range, 4.0, range);
        List<T> candidates = mob.method_37908().method_8390(targetClass, box, candidate -> candidate != mob
                && candidate.method_5805()
                && !(candidate instanceof class_1657 player && player.method_7337())
                && candidate.method_5858(mob) <= range * range
                && (!checkVisibility || mob.method_5985().method_6369(candidate)));
        found = null;
        for (T candidate : candidates) {
            if (found == null || candidate.method_5858(mob) < found.method_5858(mob)) {
                found = candidate;
            }
        }
        if (found == null && mob.method_5968() != null && !stillValid(mob.method_5968())) {
            mob.method_5980(null);
        }
        return found != null;
    }

    private boolean stillValid(class_1309 target) {
        return target.method_5805() && !target.method_31481() && target.method_37908() == mob.method_37908();
    }

    @Override
    public void method_6269() {
        mob.method_5980(found);
    }
}
