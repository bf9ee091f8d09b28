// Stand-in for Minecraft's SoundInstance (class_1113), so the mod runs without the game.
package net.minecraft;

public interface class_1113 {
    static class_5819 method_43221() {
        return class_5819.method_43047();
    }

    class_2960 method_4775();

    boolean method_4786();

    enum class_1114 {
        field_5478,
        field_5476
    }
}
