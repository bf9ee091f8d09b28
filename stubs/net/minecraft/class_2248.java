// Stand-in for Minecraft's Block (class_2248), so the mod runs without the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.MapCodec;

public class class_2248 extends class_4970 {
    public static final MapCodec<class_2248> CODEC = method_54094(class_2248::new);
    // The flat world's air and ground.
    public static final class_2248 AIR = class_2378.method_10230(class_7923.field_41175,
            class_2960.method_60656("air"), new class_2248(class_2251.method_9637()));
    /**
     * Stone here gets only its hardness and blast resistance, so unlike the game's stone it has no
     * map color and does not require a tool.
     */
    public static final class_2248 STONE = class_2378.method_10230(class_7923.field_41175,
            class_2960.method_60656("stone"), new class_2248(class_2251.method_9637().method_9629(1.5F, 6.0F)));

    static {
        // Host: stone's block item, for the console's give and place.
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60656("stone"),
                new class_1747(STONE, new class_1792.class_1793()));
    }

    private final class_2689<class_2248, class_2680> stateManager;
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>();
        method_9515(builder);
        this.stateManager = builder.build();
        Map<class_2769<?>, Comparable<?>> entries = new LinkedHashMap<>();
        for (class_2769<?> property : stateManager.getProperties()) {
            entries.put(property, property.getValues().get(0));
        }
        this.defaultState = new class_2680(this, entries);
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    public final class_2680 method_9564() {
        return defaultState;
    }

    protected final void method_9590(class_2680 state) {
        this.defaultState = state;
    }

    public class_2680 method_9605(class_1750 ctx) {
        return method_9564();
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.getId(this) + "}";
    }
}
