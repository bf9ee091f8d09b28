// Stand-in for Minecraft's Explosion (class_1927), so the mod runs without the game.
package net.minecraft;

public class class_1927 {
    private final class_1297 entity;
    private final class_243 pos;
    private final float power;

    class_1927(class_1297 entity, class_243 pos, float power) {
        this.entity = entity;
        this.pos = pos;
        this.power = power;
    }

    // Host: the entity that caused it (or null).
    public class_1297 getEntity() {
        return entity;
    }

    // Host: the centre.
    public class_243 getPosition() {
        return pos;
    }

    // Host: the power.
    public float getPower() {
        return power;
    }
}
