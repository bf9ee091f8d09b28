// Stand-in for Minecraft's ParticleEffect (class_2394), so the mod runs without the game.
package net.minecraft;

public interface class_2394 {
    // Host: the particle type's id (what the console prints).
    class_2960 getId();
}
