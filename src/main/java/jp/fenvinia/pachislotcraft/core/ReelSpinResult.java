/*
 * Outcome of one reel spin: final stops, cost and payout, running net balance, planned versus
 * completed role, phase before and after, a flag per phase change, and the rush counters left.
 */
package jp.fenvinia.pachislotcraft.core;

public record ReelSpinResult(
    int[] finalSymbols,
    int matchCount,
    long costPaid,
    long payoutAwarded,
    long netBalance,
    ReelRole plannedRole,
    ReelRole completedRole,
    SlotGamePhase phaseBeforeSpin,
    SlotGamePhase phaseAfterSpin,
    boolean roleHit,
    boolean czEntered,
    boolean rushEntered,
    boolean rushContinued,
    boolean rushRevived,
    boolean rushJudgementEntered,
    boolean modeFailed,
    int rushRemainingSpins,
    int rushJudgeRemainingSpins
) {
}
