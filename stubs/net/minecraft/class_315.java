// Stand-in for Minecraft's GameOptions (class_315), so the mod runs without the game.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_315 {
    /**
     * Mouse buttons are kept as bare codes; the game tags them as mouse input.
     */
    public final class_304 field_1886 = new class_304("key.attack", GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay");
    public final class_304 field_1904 = new class_304("key.use", GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    public final class_304 field_1903 = new class_304("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final class_304 field_1832 = new class_304("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public final class_304 field_1822 = new class_304("key.inventory", GLFW.GLFW_KEY_E, "key.categories.inventory");
}
