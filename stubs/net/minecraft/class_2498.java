// Stand-in for Minecraft's BlockSoundGroup (class_2498), so the mod runs without the game.
package net.minecraft;

/**
 * Holds only a name, while the game's sound groups carry volume, pitch and sound events.
 */
public record class_2498(String name) {
    public static final class_2498 field_11533 = new class_2498("metal");
    public static final class_2498 field_27197 = new class_2498("amethyst_block");
}
