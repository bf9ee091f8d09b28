// Stand-in for Minecraft's RegistryKeys (class_7924), so the mod runs without the game.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1761>> field_44688 = class_5321.ofRegistry(class_2960.method_60656("item_group"));

    private class_7924() {
    }
}
