// Stand-in for Minecraft's Explosion (class_1927), so the mod runs without the game.
package net.minecraft;

// What the game's method returns; the mod keeps nothing of it.
public class class_1927 {
    class_1927() {
    }
}
