// Stand-in for Minecraft's WanderAroundFarGoal (class_1394), so the mod runs without the game.
package net.minecraft;

// Stored with its mob; the stand-in runs mobs' goals only as far as targeting, so this one never starts.
public class class_1394 extends class_1352 {
    public class_1394(class_1314 mob, double speed) {
    }

    @Override
    public boolean method_6264() {
        return false;
    }
}
