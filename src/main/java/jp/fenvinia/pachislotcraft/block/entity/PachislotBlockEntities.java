/*
 * Holds nothing: the private constructor blocks instances, and touch has an empty body.
 */
package jp.fenvinia.pachislotcraft.block.entity;

public final class PachislotBlockEntities {
    private PachislotBlockEntities() {
    }

    public static void touch() {
    }
}
