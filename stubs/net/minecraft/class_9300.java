// Stand-in for Minecraft's UnbreakableComponent (class_9300), so the mod runs without the game.
package net.minecraft;

public record class_9300(boolean showInTooltip) {
}
