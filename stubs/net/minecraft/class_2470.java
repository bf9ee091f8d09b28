// Stand-in for Minecraft's BlockRotation (class_2470), so the mod runs without the game.
package net.minecraft;

public enum class_2470 {
    // NONE
    field_11467,
    // CLOCKWISE_90
    field_11463,
    // CLOCKWISE_180
    field_11464,
    // COUNTERCLOCKWISE_90
    field_11465;

    public class_2350 method_10503(class_2350 direction) {
        if (direction.offsetY != 0) {
            return direction;
        }
        return switch (this) {
            case field_11467 -> direction;
            case field_11463 -> direction.rotateClockwise();
            case field_11464 -> direction.method_10153();
            case field_11465 -> direction.rotateClockwise().method_10153();
        };
    }
}
