// Stand-in for Minecraft's MinecraftClient (class_310), so the mod runs without the game.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    // The scaled window the screens are laid out in (1920x1080 at GUI scale 4).
    public static final int WINDOW_WIDTH = 480;
    public static final int WINDOW_HEIGHT = 270;

    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public class_437 field_1755;
    public final class_636 field_1761 = new class_636(this);
    public final class_327 field_1772 = new class_327();
    private final class_1144 soundManager = new class_1144();

    private class_310() {
    }

    public static class_310 method_1551() {
        if (instance == null) {
            instance = new class_310();
        }
        return instance;
    }

    public class_1144 method_1483() {
        return this.soundManager;
    }

    public void method_1507(class_437 screen) {
        class_437 previous = this.field_1755;
        // The game swaps a null screen for the title or death screen; here null just closes the
        // screen.
        if (previous != null && previous != screen) {
            previous.method_25432();
        }
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, WINDOW_WIDTH, WINDOW_HEIGHT);
        }
    }

    // MinecraftClient is a thread executor; here the client thread is the caller's, so the task runs at once.
    public void execute(Runnable task) {
        task.run();
    }

    // Host: one client tick: the open handled screen receives its server handler's slots and properties (the sync
    // packets), the screen ticks, sounds tick, then Fabric's END_CLIENT_TICK fires.
    public void tick() {
        syncScreen();
        if (this.field_1755 != null) {
            this.field_1755.method_25393();
        }
        this.soundManager.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    // Host: the open handled screen receives its server handler's slots and properties, as the sync packets bring them.
    public void syncScreen() {
        if (this.field_1755 instanceof class_465<?> screen && this.field_1724 != null) {
            class_1703.OpenHandler open = class_1703.openServerHandler(this.field_1724.method_5667(), screen.field_2797.field_7763);
            if (open != null) {
                screen.field_2797.syncFrom(open.handler());
            }
        }
    }
}
