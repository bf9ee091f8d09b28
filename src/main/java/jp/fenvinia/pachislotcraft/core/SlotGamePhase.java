/*
 * Phases of a session; SlotMachineEngine moves NORMAL to CZ, CZ to RUSH, and RUSH to RUSH_JUDGE.
 */
package jp.fenvinia.pachislotcraft.core;

public enum SlotGamePhase {
    NORMAL,
    CZ,
    RUSH,
    RUSH_JUDGE,
    BONUS_CHANCE
}
