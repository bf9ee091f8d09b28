// Stand-in for Minecraft's Items (class_1802), so the mod runs without the game.
package net.minecraft;

// The vanilla items the mod uses (as display icons and the like), registered under their game ids.
public final class class_1802 {
    /**
     * Registers only these vanilla items, unlike Minecraft's Items, which registers every vanilla
     * item. Each one here is a plain item, including those the game registers as block items
     * (gold_block, lever, comparator, redstone) or as their own item classes (arrow, compass,
     * fire_charge, writable_book). So none of them places a block or has the special behaviour it
     * has in the game.
     */
    public static final class_1792 field_8162 = register("air", new class_1792.class_1793());
    public static final class_1792 field_8077 = register("barrier", new class_1792.class_1793());
    public static final class_1792 field_22005 = register("warped_button", new class_1792.class_1793());
    public static final class_1792 field_27019 = register("tinted_glass", new class_1792.class_1793());
    public static final class_1792 field_28659 = register("glow_berries", new class_1792.class_1793());
    public static final class_1792 field_8107 = register("arrow", new class_1792.class_1793());
    public static final class_1792 field_8131 = register("lime_dye", new class_1792.class_1793());
    public static final class_1792 field_8135 = register("magma_cream", new class_1792.class_1793());
    public static final class_1792 field_8137 = register("nether_star", new class_1792.class_1793());
    public static final class_1792 field_8157 = register("black_stained_glass_pane", new class_1792.class_1793());
    public static final class_1792 field_8183 = register("blaze_powder", new class_1792.class_1793());
    public static final class_1792 field_8196 = register("light_blue_stained_glass_pane", new class_1792.class_1793());
    public static final class_1792 field_8197 = register("red_concrete", new class_1792.class_1793());
    public static final class_1792 field_8230 = register("redstone_lamp", new class_1792.class_1793());
    public static final class_1792 field_8236 = register("spectral_arrow", new class_1792.class_1793());
    public static final class_1792 field_8251 = register("compass", new class_1792.class_1793());
    public static final class_1792 field_8264 = register("red_dye", new class_1792.class_1793());
    public static final class_1792 field_8279 = register("apple", new class_1792.class_1793());
    public static final class_1792 field_8288 = register("totem_of_undying", new class_1792.class_1793().method_7889(1));
    public static final class_1792 field_8298 = register("coal", new class_1792.class_1793());
    public static final class_1792 field_8397 = register("gold_nugget", new class_1792.class_1793());
    public static final class_1792 field_8407 = register("paper", new class_1792.class_1793());
    public static final class_1792 field_8477 = register("diamond", new class_1792.class_1793());
    public static final class_1792 field_8494 = register("gold_block", new class_1792.class_1793());
    public static final class_1792 field_8530 = register("redstone_torch", new class_1792.class_1793());
    public static final class_1792 field_8557 = register("clock", new class_1792.class_1793());
    public static final class_1792 field_8581 = register("lime_stained_glass_pane", new class_1792.class_1793());
    public static final class_1792 field_8601 = register("sugar", new class_1792.class_1793());
    public static final class_1792 field_8620 = register("iron_ingot", new class_1792.class_1793());
    public static final class_1792 field_8674 = register("writable_book", new class_1792.class_1793().method_7889(1));
    public static final class_1792 field_8686 = register("yellow_concrete", new class_1792.class_1793());
    public static final class_1792 field_8687 = register("emerald", new class_1792.class_1793());
    public static final class_1792 field_8695 = register("gold_ingot", new class_1792.class_1793());
    public static final class_1792 field_8703 = register("yellow_stained_glass_pane", new class_1792.class_1793());
    public static final class_1792 field_8725 = register("redstone", new class_1792.class_1793());
    public static final class_1792 field_8737 = register("blue_concrete", new class_1792.class_1793());
    public static final class_1792 field_8739 = register("purple_stained_glass_pane", new class_1792.class_1793());
    public static final class_1792 field_8759 = register("lapis_lazuli", new class_1792.class_1793());
    public static final class_1792 field_8761 = register("orange_stained_glass_pane", new class_1792.class_1793());
    public static final class_1792 field_8781 = register("stone_button", new class_1792.class_1793());
    public static final class_1792 field_8793 = register("redstone_block", new class_1792.class_1793());
    public static final class_1792 field_8801 = register("glowstone", new class_1792.class_1793());
    public static final class_1792 field_8814 = register("fire_charge", new class_1792.class_1793());
    public static final class_1792 field_8839 = register("lime_concrete", new class_1792.class_1793());
    public static final class_1792 field_8857 = register("comparator", new class_1792.class_1793());
    public static final class_1792 field_8865 = register("lever", new class_1792.class_1793());
    public static final class_1792 field_8871 = register("gray_stained_glass_pane", new class_1792.class_1793());
    public static final class_1792 field_8879 = register("red_stained_glass_pane", new class_1792.class_1793());

    private class_1802() {
    }

    // Loads the class, which registers its entries (Registries calls it).
    static void bootstrap() {
    }

    private static class_1792 register(String path, class_1792.class_1793 settings) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(path), new class_1792(settings));
    }
}
