/*
 * Builds a client-only preview screen that plays the pre-alert projection effect over a mock
 * 54-slot frame. create() assembles the inventory and handler, and the base class runs the effect
 * and replays it after a 12-tick delay. Two hooks add text: a fixed caption, and a "PRE-ALERT"
 * label whose color changes once the effect reports it has finished.
 */
package jp.fenvinia.pachislotcraft.client.screen;

import jp.fenvinia.pachislotcraft.client.effect.PreAlertProjectionEffect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class PreAlertProjectionDebugScreen extends AbstractEffectPreviewScreen {
    /**
     * Handed to the base class as the pause, in ticks, before the effect plays again.
     */
    private static final int REPLAY_DELAY_TICKS = 12;

    private PreAlertProjectionDebugScreen(EffectDebugScreenHandler handler, class_1661 playerInventory) {
        super(
                handler,
                playerInventory,
                class_2561.method_43470("Pre-Alert Projection"),
                new PreAlertProjectionEffect(),
                REPLAY_DELAY_TICKS
        );
    }

    public static PreAlertProjectionDebugScreen create() {
        class_310 client = class_310.method_1551();
        // Reads the local player's inventory, so create() must only be called while a player is
        // present.
        class_1661 playerInventory = client.field_1724.method_31548();
        class_1277 inventory = new class_1277(54);
        EffectScreenLayout.fillMockNormalFrame(inventory);
        return new PreAlertProjectionDebugScreen(
                new EffectDebugScreenHandler(0, playerInventory, inventory),
                playerInventory
        );
    }

    @Override
    protected void drawForegroundOverlay(class_332 context) {
        context.method_51439(
                field_22793,
                class_2561.method_43470("Red striped projection rising from bottom to top"),
                8,
                72,
                0xA05050,
                false
        );
    }

    @Override
    protected void drawOverlay(class_332 context) {
        // Pale pink once the effect has finished, bright red while it runs. Both values set the
        // top byte to FF, so the text is fully opaque.
        int color = effect().isFinished() ? 0xFFE5B4B4 : 0xFFFF6060;
        context.method_51439(field_22793, class_2561.method_43470("PRE-ALERT"), field_2776 + 129, field_2800 + 5, color, false);
    }
}
