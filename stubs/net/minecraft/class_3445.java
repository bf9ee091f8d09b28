// Stand-in for Minecraft's Stat (class_3445), so the mod runs without the game.
package net.minecraft;

// Host: type() is the stat type's id, value() the counted thing (an item, an id).
public record class_3445<T>(class_2960 type, T value) {
}
