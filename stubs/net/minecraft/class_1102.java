// Stand-in for Minecraft's AbstractSoundInstance (class_1102), so the mod runs without the game.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    protected final class_2960 field_5448;
    protected float field_5442 = 1.0F;
    protected float field_5441 = 1.0F;
    protected double field_5439;
    protected double field_5450;
    protected double field_5449;
    protected boolean field_5446;
    protected int field_5451;
    protected class_1113.class_1114 field_5440 = class_1113.class_1114.field_5476;

    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
        // The stand-in plays no audio, so the category and the random pitch source are not kept.
        this.field_5448 = sound.method_14833();
    }

    @Override
    public class_2960 method_4775() {
        return this.field_5448;
    }

    @Override
    public boolean method_4786() {
        return this.field_5446;
    }
}
