// Stand-in for Minecraft's ToolMaterial (class_1832), so the mod runs without the game.
package net.minecraft;

public interface class_1832 {
    // Host: the durability of a tool of this material.
    int getDurability();

    // Host: the attack damage this material adds.
    float getAttackDamage();
}
