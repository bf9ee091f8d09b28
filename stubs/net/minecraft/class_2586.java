// Stand-in for Minecraft's BlockEntity (class_2586), so the mod runs without the game.
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;
    protected class_1937 field_11863;
    protected final class_2338 field_11867;
    private class_2680 cachedState;
    private boolean removed;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos.method_10062();
        this.cachedState = state;
    }

    // Host: the block entity's type.
    public class_2591<?> method_11017() {
        return type;
    }

    // Host: where it stands.
    public class_2338 method_11016() {
        return field_11867;
    }

    void setWorld(class_1937 world) {
        this.field_11863 = world;
    }

    public class_2680 method_11010() {
        return cachedState;
    }

    void setCachedState(class_2680 state) {
        this.cachedState = state;
    }

    // Nothing to flag: the stand-in keeps every block entity in memory and the mirror copies it each tick.
    public void method_5431() {
    }

    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
    }

    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
    }

    public final class_2487 method_38244(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        method_11007(nbt, registries);
        return nbt;
    }

    public class_2487 method_16887(class_7225.class_7874 registries) {
        return new class_2487();
    }

    public class_2596<class_2602> method_38235() {
        return null;
    }

    // Host: load the block entity from NBT (the console's reload and the client mirror).
    public void readFromNbt(class_2487 nbt) {
        method_11014(nbt, class_7225.class_7874.STAND_IN);
    }

    boolean isRemoved() {
        return removed;
    }

    void markRemoved() {
        removed = true;
    }
}
