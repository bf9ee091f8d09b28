// Stand-in for Minecraft's Stats (class_3468), so the mod runs without the game.
package net.minecraft;

public final class class_3468 {
    // USED: items used.
    public static final class_3448<class_1792> field_15372 = new class_3448<>(class_2960.method_60656("used"));
    // A custom stat (an identifier) counted when a container-like block is opened.
    public static final class_2960 field_17273 = class_2960.method_60656("open_barrel");

    private class_3468() {
    }
}
