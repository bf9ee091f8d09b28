// Stand-in for Minecraft's ZombieEntity (class_1642), so the mod runs without the game.
package net.minecraft;

public class class_1642 extends class_1314 {
    public class_1642(class_1299<? extends class_1642> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 method_26940() {
        // Lacks the zombie's 2 armor and reinforcement chance that the game gives it.
        return new class_5132.class_5133()
                .add(class_5134.field_23716)
                .add(class_5134.field_23718)
                .method_26868(class_5134.field_23717, 35.0)
                .method_26868(class_5134.field_23719, 0.23)
                .method_26868(class_5134.field_23721, 3.0);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(2, new class_1396(this, 1.0, false));
        this.field_6201.method_6277(7, new class_1394(this, 1.0));
        this.field_6201.method_6277(8, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    // Daylight burning needs sky light and fire, which the flat stand-in world doesn't have.
    protected boolean method_7216() {
        return true;
    }
}
