// Stand-in for Minecraft's Goal (class_1352), so the mod runs without the game.
package net.minecraft;

public abstract class class_1352 {
    // Goal.canStart.
    public abstract boolean method_6264();

    // Goal.start.
    public void method_6269() {
    }
}
