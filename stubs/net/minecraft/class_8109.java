// Stand-in for Minecraft's DamageSources (class_8109), so the mod runs without the game.
package net.minecraft;

public class class_8109 {
    private final class_1282 lightningBolt = new class_1282("lightningBolt", null, null);

    public class_1282 method_48802(class_1657 attacker) {
        return new class_1282("player", attacker, attacker);
    }

    public class_1282 method_48809() {
        return lightningBolt;
    }

    // Host: a mob's melee hit (the console's "hurt N AMOUNT").
    public class_1282 mobAttack(class_1309 attacker) {
        return new class_1282("mob", attacker, attacker);
    }

    // Host: an explosion caused by the entity (null for none).
    public class_1282 explosion(class_1297 cause) {
        return new class_1282("explosion", cause, cause);
    }
}
