/*
 * Fills the inner 7-by-4 block of a 9-column grid with three fixed vanilla items arranged in
 * diagonal stripes. The stripes shift by one band per tick, while each sprite also scrolls upward
 * by up to one slot, staggered by column. Unlike the other effects, it emits all 28 sprites on
 * every frame, including at tick 0. isFinished turns true after LOOP_TICKS.
 */
package jp.fenvinia.pachislotcraft.client.effect;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

@Environment(EnvType.CLIENT)
public final class PreAlertProjectionEffect implements InventoryEffect {
    private static final int GRID_COLUMNS = 9;
    private static final int INNER_LEFT = 1;
    private static final int INNER_TOP = 1;
    private static final int INNER_WIDTH = GRID_COLUMNS - 2;
    private static final int INNER_HEIGHT = 4;
    private static final int SLOT_SIZE = 18;
    private static final int LOOP_TICKS = 60;
    private static final int STRIPE_PERIOD = 3;

    private int tick;

    @Override
    public void restart() {
        this.tick = 0;
    }

    @Override
    public void tick() {
        this.tick++;
    }

    @Override
    public InventoryEffectFrame frame() {
        List<InventoryEffectSprite> sprites = new ArrayList<>();

        for (int row = 0; row < INNER_HEIGHT; row++) {
            for (int col = 0; col < INNER_WIDTH; col++) {
                int slotIndex = (INNER_TOP + row) * GRID_COLUMNS + INNER_LEFT + col;
                // Cells with equal col minus row share a band, and the band index steps back by
                // one each tick. For example, row 0, col 0 gives band 0 at tick 0 and band 2 at
                // tick 1. positiveModulo keeps negative sums within 0 to 2.
                int bandIndex = positiveModulo(STRIPE_PERIOD - row + col - this.tick, STRIPE_PERIOD);
                class_1799 stack = projectedStripe(bandIndex);
                // Lifts the sprite by 0 to 17 units and wraps every 18 ticks. For example, tick 5
                // in col 3 gives -(11 mod 18) = -11.
                float offsetY = -positiveModulo(this.tick + col * 2, SLOT_SIZE);

                sprites.add(new InventoryEffectSprite(slotIndex, stack, 0.0F, offsetY));
            }
        }

        return new InventoryEffectFrame(List.copyOf(sprites));
    }

    @Override
    public boolean isFinished() {
        return this.tick >= LOOP_TICKS;
    }

    private class_1799 projectedStripe(int bandIndex) {
        return switch (bandIndex) {
            case 0 -> new class_1799(class_1802.field_8879);
            case 1 -> new class_1799(class_1802.field_8761);
            default -> new class_1799(class_1802.field_8157);
        };
    }

    private int positiveModulo(int value, int mod) {
        // Java's % keeps the sign of the dividend, so -1 % 3 yields -1, and adding mod turns it
        // into 2.
        int result = value % mod;
        return result < 0 ? result + mod : result;
    }
}
