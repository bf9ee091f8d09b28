/*
 * Contract for a tick-driven inventory animation. An implementation rewinds on restart, advances
 * one step per tick, and reports sprites and completion for its current step.
 */
package jp.fenvinia.pachislotcraft.client.effect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public interface InventoryEffect {
    void restart();

    void tick();

    InventoryEffectFrame frame();

    boolean isFinished();
}
