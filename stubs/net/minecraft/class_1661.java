// Stand-in for Minecraft's PlayerInventory (class_1661), so the mod runs without the game.
package net.minecraft;

public class class_1661 implements class_1263 {
    // Slots as in the game: 0-8 hotbar, 9-35 main, 36-39 armor, 40 off hand.
    public static final int MAIN_SIZE = 36;
    public static final int OFF_HAND_SLOT = 40;

    public final class_1657 player;
    public final class_2371<class_1799> main = class_2371.method_10213(MAIN_SIZE, class_1799.field_8037);
    public final class_2371<class_1799> armor = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> offHand = class_2371.method_10213(1, class_1799.field_8037);
    public int selectedSlot;

    // Host: the player's inventory (PlayerEntity makes one).
    public class_1661(class_1657 player) {
        this.player = player;
    }

    @Override
    public int method_5439() {
        return MAIN_SIZE + 4 + 1;
    }

    @Override
    public class_1799 method_5438(int slot) {
        if (slot < MAIN_SIZE) {
            return main.get(slot);
        }
        return slot < OFF_HAND_SLOT ? armor.get(slot - MAIN_SIZE) : offHand.get(0);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        if (slot < MAIN_SIZE) {
            main.set(slot, stack);
        } else if (slot < OFF_HAND_SLOT) {
            armor.set(slot - MAIN_SIZE, stack);
        } else {
            offHand.set(0, stack);
        }
    }

    /**
     * Does nothing here; the game's inventory counts each change in a counter.
     */
    @Override
    public void method_5431() {
    }

    // Host: the selected hotbar stack.
    public class_1799 getMainHandStack() {
        return main.get(selectedSlot);
    }

    // Moves the stack (it is emptied as it goes) into stacks of the same item, then an empty main slot.
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        // There is no creative rule here: in the game, a creative player's leftover stack is
        // emptied and the insert counts as done.
        if (stack.isDamageable() && stack.getDamage() > 0) {
            int empty = emptySlot();
            if (empty < 0) {
                return false;
            }
            main.set(empty, stack.method_7972());
            stack.method_7939(0);
            return true;
        }
        int original = stack.getCount();
        int before;
        do {
            before = stack.getCount();
            stack.method_7939(addStack(stack));
        } while (!stack.method_7960() && stack.getCount() < before);
        return stack.getCount() < original;
    }

    // Inserts the stack; what doesn't fit is dropped at the player's feet (reported: there are no item entities).
    public void method_7398(class_1799 stack) {
        method_7394(stack);
        if (!stack.method_7960()) {
            StandInGame.print(String.format("[drop] %s x%d at %.1f %.1f %.1f", class_7923.field_41178.getId(stack.method_7909()),
                    stack.getCount(), player.method_23317(), player.method_23318(), player.method_23321()));
            stack.method_7939(0);
        }
    }

    private int addStack(class_1799 stack) {
        int slot = slotWithRoom(stack);
        if (slot < 0) {
            slot = emptySlot();
        }
        if (slot < 0) {
            return stack.getCount();
        }
        class_1799 existing = method_5438(slot);
        if (existing.method_7960()) {
            existing = stack.method_7972();
            existing.method_7939(0);
            method_5447(slot, existing);
        }
        int moved = Math.min(stack.getCount(), existing.getMaxCount() - existing.getCount());
        existing.method_7939(existing.getCount() + moved);
        return stack.getCount() - moved;
    }

    private int slotWithRoom(class_1799 stack) {
        if (hasRoom(method_5438(selectedSlot), stack)) {
            return selectedSlot;
        }
        if (hasRoom(method_5438(OFF_HAND_SLOT), stack)) {
            return OFF_HAND_SLOT;
        }
        for (int i = 0; i < MAIN_SIZE; i++) {
            if (hasRoom(main.get(i), stack)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean hasRoom(class_1799 existing, class_1799 stack) {
        return !existing.method_7960() && class_1799.canCombine(existing, stack) && existing.getCount() < existing.getMaxCount();
    }

    private int emptySlot() {
        for (int i = 0; i < MAIN_SIZE; i++) {
            if (main.get(i).method_7960()) {
                return i;
            }
        }
        return -1;
    }
}
