// Stand-in for Minecraft's DataComponentTypes (class_9334), so the mod runs without the game.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_9279> field_49628 = new class_9331<>("minecraft:custom_data");
    public static final class_9331<class_9300> field_49630 = new class_9331<>("minecraft:unbreakable");
    public static final class_9331<class_2561> field_49631 = new class_9331<>("minecraft:custom_name");
    // The stack properties the item settings give (max_stack_size, max_damage, damage, attribute_modifiers).
    static final class_9331<Integer> MAX_STACK_SIZE = new class_9331<>("minecraft:max_stack_size");
    static final class_9331<Integer> MAX_DAMAGE = new class_9331<>("minecraft:max_damage");
    static final class_9331<Integer> DAMAGE = new class_9331<>("minecraft:damage");
    static final class_9331<class_9285> ATTRIBUTE_MODIFIERS = new class_9331<>("minecraft:attribute_modifiers");

    private class_9334() {
    }
}
