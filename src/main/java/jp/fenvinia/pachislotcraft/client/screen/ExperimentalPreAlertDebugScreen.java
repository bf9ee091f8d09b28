/*
 * Loops the pre-alert red overlay over the same scaled experimental texture. Unlike the
 * convergence preview, method_25393 only counts up, and the wrap to 0 happens at the end of
 * method_25394 after drawing. When a tick brings the counter to DURATION_TICKS, the next frame
 * passes that value, so the renderer draws nothing for that frame. method_25419 passes
 * EffectDebugMenuScreen.create() to the client's method_1507.
 */
package jp.fenvinia.pachislotcraft.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class ExperimentalPreAlertDebugScreen extends class_437 {
    private static final class_2960 TEXTURE = class_2960.method_60655(
            "pachislotcraft", "textures/gui/reel_slot_machine_experimental.png"
    );

    private static final int TEXTURE_WIDTH = 1672;
    private static final int TEXTURE_HEIGHT = 941;
    private static final int UI_WIDTH = 426;
    private static final int UI_HEIGHT = 240;

    /**
     * Shared by the tick and render methods; method_25393 leaves it unbounded, and only
     * method_25394 resets it.
     */
    private int ticks;

    private ExperimentalPreAlertDebugScreen() {
        super(class_2561.method_43470("Experimental Pre-Alert"));
    }

    public static ExperimentalPreAlertDebugScreen create() {
        return new ExperimentalPreAlertDebugScreen();
    }

    @Override
    public void method_25393() {
        ticks++;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);

        // Same centred 426x240 area and texture scale as the convergence preview, so the overlay's
        // panel constants match the texture; a narrow screen makes x negative.
        int x = (this.field_22789 - UI_WIDTH) / 2;
        int y = (this.field_22790 - UI_HEIGHT) / 2;
        float scaleX = (float) UI_WIDTH / TEXTURE_WIDTH;
        float scaleY = (float) UI_HEIGHT / TEXTURE_HEIGHT;

        // The translate and scale apply only between method_22903 and method_22909; the captions
        // below use unscaled coordinates.
        context.method_51448().method_22903();
        context.method_51448().method_46416(x, y, 0.0F);
        context.method_51448().method_22905(scaleX, scaleY, 1.0F);
        context.method_25290(TEXTURE, 0, 0, 0.0F, 0.0F, TEXTURE_WIDTH, TEXTURE_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        ExperimentalPreAlertOverlayRenderer.draw(context, ticks, ExperimentalPreAlertOverlayRenderer.DURATION_TICKS);
        context.method_51448().method_22909();

        context.method_51439(this.field_22793, this.field_22785, x + 8, y + 8, 0xFFFFFF, false);
        context.method_51439(
                this.field_22793,
                class_2561.method_43470("Previewing red panel warning overlay on the experimental UI"),
                x + 8,
                y + UI_HEIGHT + 8,
                0xFF8080,
                false
        );
        context.method_51439(
                this.field_22793,
                class_2561.method_43470("Press ESC to return"),
                x + 8,
                y + UI_HEIGHT + 20,
                0xB0B0B0,
                false
        );

        // Checked after drawing: a counter at or above DURATION_TICKS has already been passed to
        // the renderer, which drew nothing for it, before the loop restarts at 0.
        if (ticks >= ExperimentalPreAlertOverlayRenderer.DURATION_TICKS) {
            ticks = 0;
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        class_310 client = class_310.method_1551();
        client.method_1507(EffectDebugMenuScreen.create());
    }
}
