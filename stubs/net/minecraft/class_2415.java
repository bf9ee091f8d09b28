// Stand-in for Minecraft's BlockMirror (class_2415), so the mod runs without the game.
package net.minecraft;

public enum class_2415 {
    // NONE
    field_11302,
    // LEFT_RIGHT (mirrors along the z axis)
    field_11300,
    // FRONT_BACK (mirrors along the x axis)
    field_11301;

    public class_2470 method_10345(class_2350 direction) {
        boolean alongZ = direction.offsetZ != 0;
        boolean flips = this == field_11300 && alongZ || this == field_11301 && direction.offsetX != 0;
        return flips ? class_2470.field_11464 : class_2470.field_11467;
    }
}
