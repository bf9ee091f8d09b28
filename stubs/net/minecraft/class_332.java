// Stand-in for Minecraft's DrawContext (class_332), so the mod runs without the game: it records what a frame draws.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public class class_332 {
    private final class_4587 matrices = new class_4587();
    private final List<Drawn> drawn = new ArrayList<>();

    // Host: what this frame drew, in order.
    public List<Drawn> drawn() {
        return drawn;
    }

    public class_4587 method_51448() {
        return this.matrices;
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        // u, v and the texture size are dropped; only the screen box and the texture id are kept.
        record("texture", x, y, x + width, y + height, 0, texture.toString());
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        record("fill", Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color, "");
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        record("border", x, y, x + width, y + height, color, "");
    }

    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) {
            return;
        }
        record("item", x, y, x + 16, y + 16, 0, stack.method_7964().getString());
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        int width = textRenderer.method_1727(text);
        record("text", x, y, x + width, y + 9, color, text);
        return x + width + (shadow ? 1 : 0);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {
        int width = textRenderer.method_1727(text.getString());
        // The box stays fixed at +12,-12 from the cursor; the game also moves tooltips to keep
        // them on screen.
        record("tooltip", x + 12, y - 12, x + 12 + width, y - 3, 0, text.getString());
    }

    // Stores a draw at its screen position: the corners go through the current matrix (translate and scale).
    private void record(String kind, int x1, int y1, int x2, int y2, int color, String detail) {
        Matrix4f matrix = this.matrices.method_23760().method_23761();
        int left = Math.round(matrix.m00() * x1 + matrix.m10() * y1 + matrix.m30());
        int top = Math.round(matrix.m01() * x1 + matrix.m11() * y1 + matrix.m31());
        int right = Math.round(matrix.m00() * x2 + matrix.m10() * y2 + matrix.m30());
        int bottom = Math.round(matrix.m01() * x2 + matrix.m11() * y2 + matrix.m31());
        this.drawn.add(new Drawn(kind, left, top, right, bottom, color, detail));
    }

    // One recorded draw: kind (texture, fill, border, item, text, tooltip), its screen box, its ARGB color and its
    // texture id, item name or text.
    public record Drawn(String kind, int left, int top, int right, int bottom, int color, String detail) {
        @Override
        public String toString() {
            String box = left + "," + top + " " + (right - left) + "x" + (bottom - top);
            return switch (kind) {
                case "fill", "border" -> kind + " " + box + String.format(" #%08X", color);
                case "text" -> kind + " " + box + String.format(" #%08X", color) + " \"" + detail + "\"";
                default -> kind + " " + box + " " + detail;
            };
        }
    }
}
