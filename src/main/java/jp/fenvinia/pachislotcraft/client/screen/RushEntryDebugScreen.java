/*
 * Debug preview screen that replays the RUSH entry effect over a mock 54-slot inventory, using the
 * replay machinery of AbstractEffectPreviewScreen. Each effect tick compares the effect's visible
 * letter count with the last one seen and plays a sound when it grows. onReplay resets that count
 * so the next run sounds again. It also draws a caption and a title whose colour changes once the
 * effect finishes.
 */
package jp.fenvinia.pachislotcraft.client.screen;

import jp.fenvinia.pachislotcraft.client.effect.RushEntryInventoryEffect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;

@Environment(EnvType.CLIENT)
public final class RushEntryDebugScreen extends AbstractEffectPreviewScreen {
    private static final int REPLAY_DELAY_TICKS = 20;
    /**
     * Letters seen on the previous tick, compared against the effect's current count.
     */
    private int lastVisibleLetterCount;

    private RushEntryDebugScreen(EffectDebugScreenHandler handler, class_1661 playerInventory) {
        super(handler, playerInventory, class_2561.method_43470("RUSH Entry"), new RushEntryInventoryEffect(), REPLAY_DELAY_TICKS);
    }

    /**
     * Requires a player, since its inventory is read directly; the machine inventory is a local
     * 54-slot mock filled with a normal frame.
     */
    public static RushEntryDebugScreen create() {
        class_310 client = class_310.method_1551();
        class_1661 playerInventory = client.field_1724.method_31548();
        class_1277 inventory = new class_1277(54);
        EffectScreenLayout.fillMockNormalFrame(inventory);
        return new RushEntryDebugScreen(new EffectDebugScreenHandler(0, playerInventory, inventory), playerInventory);
    }

    @Override
    protected void onReplay() {
        this.lastVisibleLetterCount = 0;
    }

    @Override
    protected void onEffectTick() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || !(this.effect() instanceof RushEntryInventoryEffect effect)) {
            return;
        }

        int visibleLetterCount = effect.visibleLetterCount();
        // One sound per tick that adds letters, even if several appear at once.
        if (visibleLetterCount > this.lastVisibleLetterCount) {
            client.field_1724.method_5783(
                class_3417.field_15015.comp_349(),
                0.45F,
                1.35F
            );
        }
        this.lastVisibleLetterCount = visibleLetterCount;
    }

    @Override
    protected void drawForegroundOverlay(class_332 context) {
        context.method_51439(this.field_22793, class_2561.method_43470("RUSH letters appear, then the entry kanji lands"), 8, 72, 0x9090C0, false);
    }

    @Override
    protected void drawOverlay(class_332 context) {
        // The title switches colour once the effect reports it is finished.
        int color = this.effect().isFinished() ? 0xFFC8C8FF : 0xFF7F9BFF;
        context.method_51439(this.field_22793, class_2561.method_43470("RUSH ENTRY"), this.field_2776 + 123, this.field_2800 + 5, color, false);
    }
}
