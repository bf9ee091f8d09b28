// Stand-in for Minecraft's TextRenderer (class_327), so the mod runs without the game.
package net.minecraft;

import org.joml.Matrix4f;

public class class_327 {
    // Every character is this many pixels wide, as a fixed-width stand-in for the game's font.
    public static final int CHAR_WIDTH = 6;

    public int method_1727(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    // Draws text in the world: records it, at the matrix-transformed position, into the vertex consumers.
    public int method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        float worldX = matrix.m00() * x + matrix.m10() * y + matrix.m30();
        float worldY = matrix.m01() * x + matrix.m11() * y + matrix.m31();
        float worldZ = matrix.m02() * x + matrix.m12() * y + matrix.m32();
        // Shadow, layer type, background and light are not recorded; the game renders them.
        vertexConsumers.drawnLines().add(String.format("text \"%s\" at %.3f %.3f %.3f color #%08X", text, worldX, worldY, worldZ, color));
        return (int) x + method_1727(text) + (shadow ? 1 : 0);
    }

    public enum class_6415 {
        field_33993,
        field_33994
    }
}
