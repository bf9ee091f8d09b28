/*
 * Mutable per-player state for SlotMachineEngine: setting, phase, round counter, rush and
 * judgement counters, and lifetime cost and payout totals. The engine reads and writes it during
 * each round, and the plain setters let any field be set directly.
 */
package jp.fenvinia.pachislotcraft.core;

public final class SlotSession {
    private int settingId;
    private SlotGamePhase phase = SlotGamePhase.NORMAL;
    private int spinIndex = 0;
    private int rushRemainingSpins = 0;
    private int rushJudgeRemainingSpins = 0;
    private long totalCost = 0L;
    private long totalPayout = 0L;

    public SlotSession(int settingId) {
        this.settingId = settingId;
    }

    public int getSettingId() {
        return settingId;
    }

    public void setSettingId(int settingId) {
        this.settingId = settingId;
    }

    public SlotGamePhase getPhase() {
        return phase;
    }

    public void setPhase(SlotGamePhase phase) {
        this.phase = phase;
    }

    public int getSpinIndex() {
        return spinIndex;
    }

    /**
     * Pre-increments, so the first call on a new session returns 1, and getSpinIndex then reports
     * the last number issued.
     */
    public int nextSpinIndex() {
        return ++spinIndex;
    }

    public void setSpinIndex(int spinIndex) {
        this.spinIndex = spinIndex;
    }

    public int getRushRemainingSpins() {
        return rushRemainingSpins;
    }

    public void setRushRemainingSpins(int rushRemainingSpins) {
        this.rushRemainingSpins = rushRemainingSpins;
    }

    public int getRushJudgeRemainingSpins() {
        return rushJudgeRemainingSpins;
    }

    public void setRushJudgeRemainingSpins(int rushJudgeRemainingSpins) {
        this.rushJudgeRemainingSpins = rushJudgeRemainingSpins;
    }

    public long getTotalCost() {
        return totalCost;
    }

    /**
     * Running sums kept as long; the engine only grows them through addCost and addPayout.
     */
    public void addCost(long cost) {
        this.totalCost += cost;
    }

    public void setTotalCost(long totalCost) {
        this.totalCost = totalCost;
    }

    public long getTotalPayout() {
        return totalPayout;
    }

    public void addPayout(long payout) {
        this.totalPayout += payout;
    }

    public void setTotalPayout(long totalPayout) {
        this.totalPayout = totalPayout;
    }

    /**
     * Negative while total cost exceeds total payout, e.g. a cost of 30 and a payout of 20 give
     * -10.
     */
    public long getNetBalance() {
        return totalPayout - totalCost;
    }
}
