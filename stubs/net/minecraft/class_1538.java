// Stand-in for Minecraft's LightningEntity (class_1538), so the mod runs without the game.
package net.minecraft;

public class class_1538 extends class_1297 {
    public class_1538(class_1299<? extends class_1538> type, class_1937 world) {
        super(type, world);
    }

    // The stand-in's bolt burns and hurts nothing, so who channeled it and whether it is only for show are not kept.
    public void method_6961(class_3222 channeler) {
    }

    public void method_29498(boolean cosmetic) {
    }

    // A bolt lasts a few ticks, then goes (its thunder is a client-side sound in the game).
    @Override
    public void method_5773() {
        super.method_5773();
        if (age >= 3) {
            method_31472();
        }
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }
}
