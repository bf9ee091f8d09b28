/*
 * Preview screen for the blackout effect over a 54-slot mock inventory filled by
 * EffectScreenLayout.fillMockNormalFrame. It replays 20 ticks after the effect finishes. It adds a
 * hint line and a BLACKOUT label whose colour shows whether the effect is still running.
 */
package jp.fenvinia.pachislotcraft.client.screen;

import jp.fenvinia.pachislotcraft.client.effect.BlackoutInventoryEffect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class BlackoutDebugScreen extends AbstractEffectPreviewScreen {
    private static final int REPLAY_DELAY_TICKS = 20;

    private BlackoutDebugScreen(EffectDebugScreenHandler handler, class_1661 playerInventory) {
        super(handler, playerInventory, class_2561.method_43470("Blackout Effect Debug"), new BlackoutInventoryEffect(), REPLAY_DELAY_TICKS);
    }

    /**
     * Dereferences client.field_1724 without a check, so that field must be non-null when this is
     * called.
     */
    public static BlackoutDebugScreen create() {
        class_310 client = class_310.method_1551();
        class_1661 playerInventory = client.field_1724.method_31548();
        class_1277 inventory = new class_1277(54);
        EffectScreenLayout.fillMockNormalFrame(inventory);
        return new BlackoutDebugScreen(new EffectDebugScreenHandler(0, playerInventory, inventory), playerInventory);
    }

    @Override
    protected void drawForegroundOverlay(class_332 context) {
        // The coordinates 8, 72 are panel-relative because method_2388 draws this inside the
        // translated pose.
        context.method_51439(this.field_22793, class_2561.method_43470("Auto replay after finish / Press R to replay"), 8, 72, 0x808080, false);
    }

    @Override
    protected void drawOverlay(class_332 context) {
        // Grey once the effect has finished, yellow while it plays; the label is placed from the
        // panel corner because drawOverlay runs after the pose is popped.
        int color = effect().isFinished() ? 0xFFB8B8B8 : 0xFFFFFF55;
        context.method_51439(this.field_22793, class_2561.method_43470("BLACKOUT"), this.field_2776 + 123, this.field_2800 + 5, color, false);
    }
}
