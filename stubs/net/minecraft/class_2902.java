// Stand-in for Minecraft's Heightmap (class_2902), so the mod runs without the game.
package net.minecraft;

public class class_2902 {
    private class_2902() {
    }

    // In the flat stand-in world every heightmap is the first air above the top solid block.
    public enum class_2903 {
        // MOTION_BLOCKING
        field_13203
    }
}
