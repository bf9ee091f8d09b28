/*
 * Runs a machine offline without a world. run builds one SlotMachineEngine on a Random seeded with
 * the given seed and one SlotSession for the setting. It then spins the requested count and
 * reports the session's cost and payout totals. Zero or negative spins run no spin at all.
 */
package jp.fenvinia.pachislotcraft.simulation;

import java.util.Random;

import jp.fenvinia.pachislotcraft.config.PachislotConfig;
import jp.fenvinia.pachislotcraft.core.SlotMachineEngine;
import jp.fenvinia.pachislotcraft.core.SlotSession;
import jp.fenvinia.pachislotcraft.core.SpinInput;

public final class SlotMachineSimulator {
    private final PachislotConfig config;

    public SlotMachineSimulator(PachislotConfig config) {
        this.config = config;
    }

    public SimulationReport run(int spins, int settingId, long seed) {
        SlotMachineEngine engine = new SlotMachineEngine(config, new Random(seed));
        SlotSession session = new SlotSession(settingId);
        for (int i = 0; i < spins; i++) {
            // The player's guess is drawn the way the machine draws its own order.
            engine.spin(session, new SpinInput(engine.createRoundOrder()));
        }
        return new SimulationReport(settingId, spins, session.getTotalCost(), session.getTotalPayout());
    }
}
