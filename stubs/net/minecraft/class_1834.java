// Stand-in for Minecraft's ToolMaterials (class_1834), so the mod runs without the game.
package net.minecraft;

public enum class_1834 implements class_1832 {
    // NETHERITE
    field_22033(2031, 4.0F);

    private final int durability;
    private final float attackDamage;

    class_1834(int durability, float attackDamage) {
        this.durability = durability;
        this.attackDamage = attackDamage;
    }

    @Override
    public int getDurability() {
        return durability;
    }

    @Override
    public float getAttackDamage() {
        return attackDamage;
    }
}
