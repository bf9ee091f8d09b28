/*
 * Totals of one simulated run; payoutRatePercent is payout per 100 cost, or 0 with no cost.
 */
package jp.fenvinia.pachislotcraft.simulation;

public record SimulationReport(int settingId, int spins, long totalCost, long totalPayout) {
    public double payoutRatePercent() {
        return totalCost == 0L ? 0D : 100D * totalPayout / totalCost;
    }
}
