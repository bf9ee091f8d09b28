/*
 * Play modes of OkidokiGoldEngine; the three heaven-like ones get 32-game ceilings and fixed
 * higher bonus odds.
 */
package jp.fenvinia.pachislotcraft.core;

public enum OkidokiGoldMode {
    NORMAL_A,
    NORMAL_B,
    CHANCE,
    HEAVEN,
    DOKI_DOKI,
    GOLD;

    public boolean isHeavenLike() {
        return this == HEAVEN || this == DOKI_DOKI || this == GOLD;
    }
}
