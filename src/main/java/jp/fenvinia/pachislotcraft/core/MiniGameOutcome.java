/*
 * Grades of an order-matching round: no match, partial match reaching the threshold, or exact
 * match.
 */
package jp.fenvinia.pachislotcraft.core;

public enum MiniGameOutcome {
    MISS,
    PARTIAL_HIT,
    FULL_HIT
}
