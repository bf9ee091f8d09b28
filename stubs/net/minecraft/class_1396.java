// Stand-in for Minecraft's ZombieAttackGoal (class_1396), so the mod runs without the game.
package net.minecraft;

// Stored with its mob; the stand-in runs mobs' goals only as far as targeting, so this one never starts.
public class class_1396 extends class_1352 {
    public class_1396(class_1642 zombie, double speed, boolean pauseWhenMobIdle) {
    }

    @Override
    public boolean method_6264() {
        return false;
    }
}
