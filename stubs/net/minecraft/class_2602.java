// Stand-in for Minecraft's ClientPlayPacketListener (class_2602), so the mod runs without the game.
package net.minecraft;

public interface class_2602 {
}
