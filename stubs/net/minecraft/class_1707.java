// Stand-in for Minecraft's GenericContainerScreenHandler (class_1707), so the mod runs without the game.
package net.minecraft;

public class class_1707 extends class_1703 {
    private final int rows;

    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(type, syncId);
        this.rows = rows;
        int offset = (rows - 4) * 18;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 9; col++) {
                this.method_7621(new class_1735(inventory, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 103 + row * 18 + offset));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.method_7621(new class_1735(playerInventory, col, 8 + col * 18, 161 + offset));
        }
    }

    // GenericContainerScreenHandler.createGeneric9x6: a 6-row chest over an empty inventory.
    static class_1707 createGeneric9x6(int syncId, class_1661 playerInventory) {
        return new class_1707(class_3917.field_17327, syncId, playerInventory, new class_1277(54), 6);
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Always true; the game asks the inventory whether the player can use it.
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // Shift-clicks move nothing here, unlike the game's chest, which moves the stack across.
        return class_1799.field_8037;
    }

    public int method_17388() {
        return this.rows;
    }
}
