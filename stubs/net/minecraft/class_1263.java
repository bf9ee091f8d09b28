// Stand-in for Minecraft's Inventory (class_1263), so the mod runs without the game.
package net.minecraft;

public interface class_1263 {
    int method_5439();

    class_1799 method_5438(int slot);

    void method_5447(int slot, class_1799 stack);

    void method_5431();

    // Host: takes up to amount items out of the slot and returns them.
    default class_1799 removeStack(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960() || amount <= 0) {
            return class_1799.field_8037;
        }
        class_1799 taken = stack.method_7972();
        taken.method_7939(Math.min(amount, stack.getCount()));
        stack.method_7934(taken.getCount());
        if (stack.method_7960()) {
            method_5447(slot, class_1799.field_8037);
        }
        method_5431();
        return taken;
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
