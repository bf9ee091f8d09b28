// Stand-in for Minecraft's Packet (class_2596), so the mod runs without the game.
package net.minecraft;

public interface class_2596<T> {
}
