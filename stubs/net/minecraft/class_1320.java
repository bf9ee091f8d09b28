// Stand-in for Minecraft's EntityAttribute (class_1320), so the mod runs without the game.
package net.minecraft;

public class class_1320 {
    private final String translationKey;
    private final double defaultValue;

    class_1320(String translationKey, double defaultValue) {
        this.translationKey = translationKey;
        this.defaultValue = defaultValue;
    }

    double defaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return translationKey;
    }
}
