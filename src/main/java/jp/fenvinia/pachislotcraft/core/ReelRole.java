/*
 * Roles a reel spin can aim for or complete; ReelSlotEngine maps each one to stop symbols and
 * payouts.
 */
package jp.fenvinia.pachislotcraft.core;

public enum ReelRole {
    NONE,
    APPLE,
    DIAMOND,
    DIAMOND_FAKE,
    REPLAY,
    BELL,
    BELL2
}
