// Stand-in for Minecraft's Screen (class_437), so the mod runs without the game.
package net.minecraft;

import java.util.List;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    // Screen.init(MinecraftClient, int, int): called by setScreen with the window's scaled size.
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25393() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
    }

    // The game blurs and darkens the world behind a screen here; nothing of it is recorded.
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    // Screen.removed(): the screen is being replaced.
    public void method_25432() {
    }

    public boolean method_25421() {
        return true;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here; the real Screen first asks shouldCloseOnEsc and also handles
        // focus-navigation keys.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return false;
    }

    // Host: the screen's title.
    public class_2561 title() {
        return this.field_22785;
    }

    // Host: draws one frame with the mouse at (mouseX, mouseY) and returns what it drew.
    public List<class_332.Drawn> renderFrame(int mouseX, int mouseY) {
        class_332 context = new class_332();
        method_25394(context, mouseX, mouseY, 0.0F);
        return context.drawn();
    }

    // Host: a mouse click at (x, y): a frame is drawn there first (so hover state follows the mouse, as every frame
    // does in the game), then the button goes down and up.
    public void clickAt(int x, int y, int button) {
        renderFrame(x, y);
        method_25402(x, y, button);
        method_25406(x, y, button);
    }
}
