// Stand-in for Minecraft's Registries (class_7923), so the mod runs without the game.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_3414> field_41172 = new class_2378<>(class_5321.ofRegistry(class_2960.method_60656("sound_event")));
    public static final class_7922<class_2248> field_41175 = new class_7922<>(class_5321.ofRegistry(class_2960.method_60656("block")), class_2960.method_60656("air"));
    public static final class_7922<class_1299<?>> field_41177 = new class_7922<>(class_5321.ofRegistry(class_2960.method_60656("entity_type")), class_2960.method_60656("pig"));
    public static final class_7922<class_1792> field_41178 = new class_7922<>(class_5321.ofRegistry(class_2960.method_60656("item")), class_2960.method_60656("air"));
    public static final class_2378<class_2591<?>> field_41181 = new class_2378<>(class_5321.ofRegistry(class_2960.method_60656("block_entity_type")));
    public static final class_2378<class_3917<?>> field_41187 = new class_2378<>(class_5321.ofRegistry(class_2960.method_60656("menu")));
    public static final class_2378<class_1761> field_44687 = new class_2378<>(class_7924.field_44688);

    static {
        // The vanilla entries are registered with the registries, as the game's bootstrap does: the vanilla
        // items and sounds, then the vanilla tabs the mod adds to (before any mod tab, as in the game).
        class_1802.bootstrap();
        class_3417.bootstrap();
        class_7706.bootstrap();
    }

    private class_7923() {
    }
}
