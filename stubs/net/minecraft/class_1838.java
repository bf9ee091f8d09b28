// Stand-in for Minecraft's ItemUsageContext (class_1838), so the mod runs without the game.
package net.minecraft;

public class class_1838 {
    private final class_1657 player;

    public class_1838(class_1657 player, class_1268 hand, class_3965 hit) {
        this(player.method_37908(), player, hand, player.method_5998(hand), hit);
    }

    protected class_1838(class_1937 world, class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        this.player = player;
    }

    public class_2350 method_8042() {
        return player == null ? class_2350.field_11043 : class_2350.fromYaw(player.method_36454());
    }
}
