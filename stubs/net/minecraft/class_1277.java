// Stand-in for Minecraft's SimpleInventory (class_1277), so the mod runs without the game.
package net.minecraft;

public class class_1277 implements class_1263 {
    // The game's Inventory.MAX_COUNT_PER_STACK.
    private static final int MAX_COUNT_PER_STACK = 99;

    private final class_2371<class_1799> heldStacks;

    public class_1277(int size) {
        this.heldStacks = class_2371.method_10213(size, class_1799.field_8037);
    }

    @Override
    public int method_5439() {
        return heldStacks.size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < heldStacks.size() ? heldStacks.get(slot) : class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        heldStacks.set(slot, stack);
        // Caps only at 99; the game also caps at the item's own stack limit.
        if (!stack.method_7960() && stack.getCount() > MAX_COUNT_PER_STACK) {
            stack.method_7939(MAX_COUNT_PER_STACK);
        }
        method_5431();
    }

    @Override
    public void method_5431() {
    }
}
