// Stand-in for Minecraft's Camera (class_4184), so the mod's fog mixin compiles without the game.
package net.minecraft;

/**
 * Empty here; the real Camera holds a position and a rotation.
 */
public class class_4184 {
}
