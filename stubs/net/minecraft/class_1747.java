// Stand-in for Minecraft's BlockItem (class_1747), so the mod runs without the game.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        BLOCK_ITEMS.put(block, this);
    }

    // Host: the block this item places.
    public class_2248 getBlock() {
        return block;
    }

    @Override
    public String getTranslationKey() {
        class_2960 id = class_7923.field_41175.getId(block);
        return "block." + id.getNamespace() + "." + id.getPath();
    }
}
