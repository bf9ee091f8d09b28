// Stand-in for Minecraft's RaycastContext (class_3959), so the mod runs without the game.
package net.minecraft;

public class class_3959 {
    final class_243 start;
    final class_243 end;

    /**
     * The shape, fluid and entity arguments are dropped, unlike the real RaycastContext, which
     * keeps them.
     */
    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling,
            class_1297 entity) {
        this.start = start;
        this.end = end;
    }

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling,
            class_3726 shapeContext) {
        this.start = start;
        this.end = end;
    }

    // The stand-in's blocks are full cubes, so collider and outline shapes are the same, and it has no fluids.
    public enum class_3960 {
        // COLLIDER
        field_17558,
        // OUTLINE
        field_17559
    }

    public enum class_242 {
        // NONE
        field_1348
    }
}
