/*
 * Preview screen for the CZ entry effect that also plays a sound whenever more letters become
 * visible. Each tick compares the effect's visibleLetterCount with the count stored on the
 * previous tick. Replay sets the stored count back to 0, so the first letter of a new run sounds
 * again. It also replays 20 ticks after finishing and draws a hint line and a coloured label.
 */
package jp.fenvinia.pachislotcraft.client.screen;

import jp.fenvinia.pachislotcraft.client.effect.CzEntryInventoryEffect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;

@Environment(EnvType.CLIENT)
public final class CzEntryDebugScreen extends AbstractEffectPreviewScreen {
    private static final int REPLAY_DELAY_TICKS = 20;
    /**
     * Letter count seen on the previous tick; 0 after each replay.
     */
    private int lastVisibleLetterCount;

    private CzEntryDebugScreen(EffectDebugScreenHandler handler, class_1661 playerInventory) {
        super(handler, playerInventory, class_2561.method_43470("CZ Entry"), new CzEntryInventoryEffect(), REPLAY_DELAY_TICKS);
    }

    public static CzEntryDebugScreen create() {
        class_310 client = class_310.method_1551();
        class_1661 playerInventory = client.field_1724.method_31548();
        class_1277 inventory = new class_1277(54);
        EffectScreenLayout.fillMockNormalFrame(inventory);
        return new CzEntryDebugScreen(new EffectDebugScreenHandler(0, playerInventory, inventory), playerInventory);
    }

    @Override
    protected void onReplay() {
        this.lastVisibleLetterCount = 0;
    }

    @Override
    protected void onEffectTick() {
        class_310 client = class_310.method_1551();
        // Does nothing while field_1724 is null, and the pattern binds the effect so its letter
        // count can be read.
        if (client.field_1724 == null || !(effect() instanceof CzEntryInventoryEffect czEntryEffect)) {
            return;
        }

        int visibleLetterCount = czEntryEffect.visibleLetterCount();
        // Sounds only on an increase: going from 2 to 3 plays once, staying at 3 plays nothing,
        // and a drop only lowers the stored count.
        if (visibleLetterCount > this.lastVisibleLetterCount) {
            client.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.45F, 1.35F);
        }
        // Stored on every tick, including after a drop, so the next comparison is against the
        // latest count.
        this.lastVisibleLetterCount = visibleLetterCount;
    }

    @Override
    protected void drawForegroundOverlay(class_332 context) {
        context.method_51439(this.field_22793, class_2561.method_43470("Auto replay after finish / Press R to replay"), 8, 72, 0x808080, false);
    }

    @Override
    protected void drawOverlay(class_332 context) {
        // Muted tan once finished, brighter orange while playing.
        int color = effect().isFinished() ? 0xFFE0C090 : 0xFFFFB347;
        context.method_51439(this.field_22793, class_2561.method_43470("CZ ENTRY"), this.field_2776 + 129, this.field_2800 + 5, color, false);
    }
}
