// Stand-in for Minecraft's DataTracker (class_2945), so the mod runs without the game.
package net.minecraft;

// The mod's entities track no synced data of their own; the client mirror copies what it needs directly.
public class class_2945 {
    private class_2945() {
    }

    public static class class_9222 {
        public class_9222(class_1297 entity) {
        }

        class_2945 build() {
            return new class_2945();
        }
    }
}
