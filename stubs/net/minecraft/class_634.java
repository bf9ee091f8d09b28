// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634), so the mod runs without the game.
package net.minecraft;

/**
 * Empty here; the real handler sends and receives play packets.
 */
public class class_634 {
}
