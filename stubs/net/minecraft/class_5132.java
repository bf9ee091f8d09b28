// Stand-in for Minecraft's DefaultAttributeContainer (class_5132), so the mod runs without the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    private final Map<class_1320, Double> baseValues;

    private class_5132(Map<class_1320, Double> baseValues) {
        this.baseValues = Map.copyOf(baseValues);
    }

    // Host: the base value of an attribute (the attribute's default when the container lacks it).
    public double getBaseValue(class_6880<class_1320> attribute) {
        // A missing attribute gives its default here; the real container throws.
        return baseValues.getOrDefault(attribute.comp_349(), attribute.comp_349().defaultValue());
    }

    public static class class_5133 {
        private final Map<class_1320, Double> values = new LinkedHashMap<>();

        public class_5133 method_26868(class_6880<class_1320> attribute, double baseValue) {
            values.put(attribute.comp_349(), baseValue);
            return this;
        }

        // Adds the attribute at its default value.
        class_5133 add(class_6880<class_1320> attribute) {
            return method_26868(attribute, attribute.comp_349().defaultValue());
        }

        public class_5132 method_26866() {
            return new class_5132(values);
        }
    }
}
