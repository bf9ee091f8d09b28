/*
 * Draws no sprites of its own. Instead it paces a character-by-character reveal of two texts whose
 * lengths the caller passes in. The first text starts at tick 10 and the second at tick 50, each
 * gaining one character every 3 ticks, and the effect finishes at tick 112.
 */
package jp.fenvinia.pachislotcraft.client.effect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class RushResultInventoryEffect implements InventoryEffect {
    private static final int CONTINUE_START_TICK = 10;
    private static final int PAYOUT_START_TICK = 50;
    private static final int TEXT_CHAR_TICKS = 3;
    private static final int FINISH_TICK = 112;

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
        return InventoryEffectFrame.EMPTY;
    }

    @Override
    public boolean isFinished() {
        return this.tick >= FINISH_TICK;
    }

    public int visibleContinueChars(int totalChars) {
        return visibleChars(totalChars, CONTINUE_START_TICK);
    }

    public int visiblePayoutChars(int totalChars) {
        return visibleChars(totalChars, PAYOUT_START_TICK);
    }

    public int visibleTotalChars(int continueTotalChars, int payoutTotalChars) {
        return visibleContinueChars(continueTotalChars) + visiblePayoutChars(payoutTotalChars);
    }

    private int visibleChars(int totalChars, int startTick) {
        // Before startTick nothing shows; from startTick one character shows immediately and
        // another follows every TEXT_CHAR_TICKS, capped at totalChars. For example, with a start
        // of 10 and a length of 5, tick 22 gives 12/3+1 = 5.
        if (this.tick < startTick) {
            return 0;
        }

        return Math.min(totalChars, (this.tick - startTick) / TEXT_CHAR_TICKS + 1);
    }
}
