// Stand-in for Minecraft's RevengeGoal (class_1399), so the mod runs without the game.
package net.minecraft;

// Stored with its mob; the stand-in runs mobs' goals only as far as targeting, so this one never starts.
public class class_1399 extends class_1352 {
    public class_1399(class_1314 mob, Class<?>... noRevengeTypes) {
    }

    @Override
    public boolean method_6264() {
        return false;
    }
}
