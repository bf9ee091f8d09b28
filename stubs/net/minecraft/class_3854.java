// Stand-in for Minecraft's VillagerType (class_3854), so the mod runs without the game.
package net.minecraft;

public record class_3854(String id) {
    public static final class_3854 field_17073 = new class_3854("plains");
}
