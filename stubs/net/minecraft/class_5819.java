// Stand-in for Minecraft's Random (class_5819), so the mod runs without the game.
package net.minecraft;

public interface class_5819 {
    double method_43058();

    // Random.create(): a new random source.
    static class_5819 method_43047() {
        java.util.Random random = new java.util.Random();
        return random::nextDouble;
    }
}
