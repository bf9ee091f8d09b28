// Stand-in for Minecraft's SoundEvents (class_3417), so the mod runs without the game.
package net.minecraft;

// The vanilla sounds the mod plays, registered in the sound event registry under their game ids.
public final class class_3417 {
    /**
     * Only these sounds get registered here, while the game registers every vanilla sound, so
     * other sound ids have no entry in this registry.
     */
    public static final class_6880<class_3414> field_14606 = class_6880.of(register("item.trident.riptide_1"));
    public static final class_6880<class_3414> field_14624 = class_6880.of(register("block.note_block.bass"));
    public static final class_6880<class_3414> field_15015 = class_6880.of(register("ui.button.click"));
    public static final class_6880<class_3414> field_15152 = class_6880.of(register("entity.generic.explode"));
    public static final class_6880<class_3414> field_15204 = class_6880.of(register("block.note_block.bell"));
    public static final class_3414 field_14627 = register("entity.experience_orb.pickup");
    public static final class_3414 field_14674 = register("block.stone_button.click_on");
    public static final class_3414 field_14698 = register("entity.player.attack_strong");
    public static final class_3414 field_14703 = register("block.beacon.activate");
    public static final class_3414 field_14706 = register("entity.player.attack_sweep");
    public static final class_3414 field_14709 = register("entity.player.levelup");
    public static final class_3414 field_14787 = register("block.stone_button.click_off");
    public static final class_3414 field_14815 = register("entity.villager.yes");
    public static final class_3414 field_14823 = register("block.chest.close");
    public static final class_3414 field_14865 = register("entity.lightning_bolt.thunder");
    public static final class_3414 field_14891 = register("block.anvil.land");
    public static final class_3414 field_14956 = register("entity.lightning_bolt.impact");
    public static final class_3414 field_14962 = register("block.lever.click");
    public static final class_3414 field_14981 = register("entity.wither.spawn");
    public static final class_3414 field_14982 = register("block.chest.open");
    public static final class_3414 field_15008 = register("entity.villager.no");
    public static final class_3414 field_15016 = register("entity.player.attack_crit");
    public static final class_3414 field_15150 = register("item.shield.block");
    public static final class_3414 field_15225 = register("entity.villager.trade");
    public static final class_3414 field_16865 = register("item.crossbow.shoot");
    public static final class_3414 field_19344 = register("entity.ravager.roar");
    public static final class_3414 field_26980 = register("block.amethyst_block.chime");
    public static final class_3414 field_28028 = register("block.amethyst_cluster.break");
    public static final class_3414 field_47196 = register("entity.wind_charge.wind_burst");

    private class_3417() {
    }

    // Loads the class, which registers its entries (Registries calls it).
    static void bootstrap() {
    }

    private static class_3414 register(String path) {
        class_2960 id = class_2960.method_60656(path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
