// Stand-in for Minecraft's Slot (class_1735), so the mod runs without the game.
package net.minecraft;

public class class_1735 {
    public final class_1263 field_7871;
    private final int field_7875;
    public int field_7874;
    public final int field_7873;
    public final int field_7872;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.field_7875 = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public class_1799 method_7677() {
        return this.field_7871.method_5438(this.field_7875);
    }

    // Host: sets the stack without the click rules (the client copy of a synced slot).
    void setStackQuietly(class_1799 stack) {
        this.field_7871.method_5447(this.field_7875, stack);
    }
}
