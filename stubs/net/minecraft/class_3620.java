// Stand-in for Minecraft's MapColor (class_3620), so the mod runs without the game.
package net.minecraft;

public record class_3620(int color) {
    public static final class_3620 field_16005 = new class_3620(0xA7A7A7);
    public static final class_3620 field_16014 = new class_3620(0x7F3FB2);
    public static final class_3620 field_25706 = new class_3620(0x3A8E8C);
}
