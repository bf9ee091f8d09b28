/*
 * Snapshot of one settled round; totalBalanceDelta holds the session's running net balance after
 * the round, not this round's change.
 */
package jp.fenvinia.pachislotcraft.core;

import java.util.List;

public record SpinResult(
    int spinIndex,
    SlotGamePhase phaseBeforeSpin,
    SlotGamePhase phaseAfterSpin,
    List<Integer> correctOrder,
    List<Integer> playerOrder,
    MiniGameOutcome miniGameOutcome,
    boolean roleHit,
    boolean czEntered,
    boolean rushEntered,
    boolean rushContinued,
    boolean rushJudgementEntered,
    boolean modeFailed,
    long costPaid,
    long payoutAwarded,
    long totalBalanceDelta
) {
}
