// Stand-in for Minecraft's Inventory (class_1263), so the mod runs without the game.
package net.minecraft;

public interface class_1263 {
    int method_5439();

    class_1799 method_5438(int slot);

    void method_5447(int slot, class_1799 stack);

    void method_5431();

    // A block entity's menu stays usable while the block entity still stands in its world and the player is within
    // 8 blocks of its centre.
    static boolean method_49105(class_2586 blockEntity, class_1657 player) {
        class_2338 pos = blockEntity.field_11867;
        return blockEntity.field_11863 != null && blockEntity.field_11863.method_8321(pos) == blockEntity
                && player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) <= 64.0;
    }

    // Host: whether every slot is empty.
    default boolean isEmpty() {
        for (int i = 0; i < method_5439(); i++) {
            if (!method_5438(i).method_7960()) {
                return false;
            }
        }
        return true;
    }
}
