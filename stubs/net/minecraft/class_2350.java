// Stand-in for Minecraft's Direction (class_2350), so the mod runs without the game.
package net.minecraft;

public enum class_2350 {
    field_11033(0, -1, 0),
    field_11036(0, 1, 0),
    field_11043(0, 0, -1),
    field_11035(0, 0, 1),
    field_11039(-1, 0, 0),
    field_11034(1, 0, 0);

    final int offsetX;
    final int offsetY;
    final int offsetZ;

    class_2350(int offsetX, int offsetY, int offsetZ) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    public class_2350 method_10153() {
        return switch (this) {
            case field_11033 -> field_11036;
            case field_11036 -> field_11033;
            case field_11043 -> field_11035;
            case field_11035 -> field_11043;
            case field_11039 -> field_11034;
            case field_11034 -> field_11039;
        };
    }

    // The horizontal direction a yaw faces (0 = south, 90 = west, 180 = north, 270 = east), as the game computes it.
    static class_2350 fromYaw(double yaw) {
        int index = (int) Math.floor(yaw / 90.0 + 0.5) & 3;
        return switch (index) {
            case 0 -> field_11035;
            case 1 -> field_11039;
            case 2 -> field_11043;
            default -> field_11034;
        };
    }

    class_2350 rotateClockwise() {
        return switch (this) {
            case field_11043 -> field_11034;
            case field_11034 -> field_11035;
            case field_11035 -> field_11039;
            case field_11039 -> field_11043;
            // Up and down come back unchanged here, while the game's clockwise turn about the
            // vertical axis throws for them.
            default -> this;
        };
    }
}
