// Stand-in for Minecraft's DamageSource (class_1282), so the mod runs without the game.
package net.minecraft;

public class class_1282 {
    private final String name;
    private final class_1297 attacker;

    /**
     * The source argument is dropped in this stub; the game's DamageSource keeps it.
     */
    class_1282(String name, class_1297 source, class_1297 attacker) {
        this.name = name;
        this.attacker = attacker;
    }

    public class_1297 method_5529() {
        return attacker;
    }

    // Host: the damage type's name, e.g. "player", "mob", "lightningBolt", "explosion".
    public String getName() {
        return name;
    }
}
