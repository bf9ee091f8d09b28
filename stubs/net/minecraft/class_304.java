// Stand-in for Minecraft's KeyBinding (class_304), so the mod runs without the game.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final int code;
    private boolean pressed;

    public class_304(String translationKey, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
    }

    public boolean method_1434() {
        return this.pressed;
    }

    public boolean method_1417(int keyCode, int scanCode) {
        // Mouse-bound keys match too, unlike the game, which matches only keyboard-bound keys.
        return keyCode == this.code;
    }

    // Host: the console holds (true) or releases (false) the key.
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    // Host: the key's name, e.g. key.jump.
    public String translationKey() {
        return this.translationKey;
    }
}
