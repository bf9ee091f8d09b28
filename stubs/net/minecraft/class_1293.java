// Stand-in for Minecraft's StatusEffectInstance (class_1293), so the mod runs without the game.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    private int duration;
    private final int amplifier;

    /**
     * This stub drops ambient, showParticles and showIcon; the game's instance keeps them.
     */
    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient,
            boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    // Host: the effect.
    public class_6880<class_1291> getEffectType() {
        return type;
    }

    // Host: ticks left.
    public int getDuration() {
        return duration;
    }

    // Host: 0 for level I.
    public int getAmplifier() {
        return amplifier;
    }

    // Whether this instance should replace the one the entity has (higher level, or same level and longer).
    boolean betterThan(class_1293 current) {
        return amplifier > current.amplifier || amplifier == current.amplifier && duration > current.duration;
    }

    // One tick: acts on the entity, then counts down; false once it has run out.
    boolean tick(class_1309 entity) {
        if (duration <= 0) {
            return false;
        }
        if (type == class_1294.field_5924) {
            int interval = 50 >> amplifier;
            if ((interval <= 0 || duration % interval == 0) && entity.method_6032() < entity.method_6063()) {
                entity.heal(1.0F);
            }
        }
        duration--;
        return duration > 0;
    }

    class_1293 copy() {
        return new class_1293(type, duration, amplifier, false, false, false);
    }
}
