// Stand-in for Minecraft's ItemGroups (class_7706), so the mod runs without the game.
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_1761> field_40197 = class_5321.method_29179(class_7924.field_44688, class_2960.method_60656("functional_blocks"));
    private static boolean registered;

    private class_7706() {
    }

    // Host: registers the vanilla tabs the mod adds to (their vanilla entries are left out: the stand-in has no vanilla blocks).
    static synchronized void bootstrap() {
        if (registered) {
            return;
        }
        registered = true;
        class_2378.method_39197(class_7923.field_44687, field_40197, new class_1761.class_7913()
                .method_47321(class_2561.method_43471("itemGroup.functional"))
                .method_47324());
    }
}
