// Stand-in for Minecraft's AttributeModifiersComponent (class_9285), so the mod runs without the game.
package net.minecraft;

import java.util.List;

// Host: entries() are the modifiers (attribute id, amount added to the base value) for the main hand.
public record class_9285(List<Entry> entries) {
    public static final class_9285 EMPTY = new class_9285(List.of());
    public static final class_2960 ATTACK_DAMAGE = class_2960.method_60656("generic.attack_damage");
    public static final class_2960 ATTACK_SPEED = class_2960.method_60656("generic.attack_speed");

    public record Entry(class_2960 attribute, double amount) {
    }

    public class_9285 {
        entries = List.copyOf(entries);
    }

    // Host: the sum of the modifiers on that attribute (0 when none).
    public double sum(class_2960 attribute) {
        double total = 0;
        for (Entry entry : entries) {
            if (entry.attribute().equals(attribute)) {
                total += entry.amount();
            }
        }
        return total;
    }
}
