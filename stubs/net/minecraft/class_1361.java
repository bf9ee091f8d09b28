// Stand-in for Minecraft's LookAtEntityGoal (class_1361), so the mod runs without the game.
package net.minecraft;

// Stored with its mob; the stand-in runs mobs' goals only as far as targeting, so this one never starts.
public class class_1361 extends class_1352 {
    public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range) {
    }

    @Override
    public boolean method_6264() {
        return false;
    }
}
