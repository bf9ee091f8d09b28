/*
 * Holds for a fixed 40 ticks without drawing anything. Frame always returns EMPTY, and isFinished
 * turns true once tick reaches FINISH_TICK, counted from the last restart.
 */
package jp.fenvinia.pachislotcraft.client.effect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class BonusChanceIntroEffect implements InventoryEffect {
    private static final int FINISH_TICK = 40;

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
}
