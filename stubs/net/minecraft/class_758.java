// Stand-in for Minecraft's BackgroundRenderer (class_758), so the mod's fog mixin compiles without the game.
package net.minecraft;

public class class_758 {
    // The fog colour BackgroundRenderer.render computes each frame (the mixin tints it).
    private static float field_4034;
    private static float field_4033;
    private static float field_4032;
}
