// Stand-in for Minecraft's LookAroundGoal (class_1376), so the mod runs without the game.
package net.minecraft;

// Stored with its mob; the stand-in runs mobs' goals only as far as targeting, so this one never starts.
public class class_1376 extends class_1352 {
    public class_1376(class_1308 mob) {
    }

    @Override
    public boolean method_6264() {
        return false;
    }
}
