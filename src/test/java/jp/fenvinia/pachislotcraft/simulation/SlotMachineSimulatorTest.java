/*
 * Checks a seeded run on the default configuration: the report echoes setting and spin count, has
 * positive cost and payout, and is equal for the same seed.
 */
package jp.fenvinia.pachislotcraft.simulation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jp.fenvinia.pachislotcraft.config.PachislotConfig;

import org.junit.jupiter.api.Test;

class SlotMachineSimulatorTest {
    @Test
    void sampleRunReportsTheSessionsPayoutRateAndRepeatsForASeed() {
        SlotMachineSimulator simulator = new SlotMachineSimulator(PachislotConfig.createDefault());
        SimulationReport report = simulator.run(1_000, 3, 42L);

        assertEquals(3, report.settingId());
        assertEquals(1_000, report.spins());
        assertTrue(report.totalCost() > 0L && report.totalPayout() > 0L);
        // The rate is a percentage: payout 970 over cost 1,000 gives 97.0.
        assertEquals(100D * report.totalPayout() / report.totalCost(), report.payoutRatePercent(), 1e-9);
        assertEquals(report, simulator.run(1_000, 3, 42L));
        // Zero spins must report 0 rather than the NaN of 0/0.
        assertEquals(0D, simulator.run(0, 1, 42L).payoutRatePercent());
    }
}
