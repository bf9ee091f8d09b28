// Stand-in for Minecraft's EntityDimensions (class_4048), so the mod runs without the game.
package net.minecraft;

public final class class_4048 {
    public final float field_18067;
    public final float field_18068;

    private class_4048(float width, float height) {
        this.field_18067 = width;
        this.field_18068 = height;
    }

    public static class_4048 method_18385(float width, float height) {
        return new class_4048(width, height);
    }
}
