/*
 * The two bonus kinds; OkidokiGoldEngine pays 210 for BIG and 90 for REG.
 */
package jp.fenvinia.pachislotcraft.core;

public enum OkidokiGoldBonusType {
    BIG,
    REG
}
