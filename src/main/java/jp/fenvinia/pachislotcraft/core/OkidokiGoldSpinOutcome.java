/*
 * Result of one OkidokiGoldEngine spin; bonusType is null and payout zero when no bonus hit.
 */
package jp.fenvinia.pachislotcraft.core;

public record OkidokiGoldSpinOutcome(
    boolean bonusHit,
    OkidokiGoldBonusType bonusType,
    OkidokiGoldMode previousMode,
    OkidokiGoldMode nextMode,
    long payout,
    boolean ceilingHit
) {
}
