// Stand-in for Minecraft's AbstractBlock (class_4970), so the mod runs without the game.
package net.minecraft;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.serialization.MapCodec;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    // The block's codec, made from default settings (the stand-in never decodes blocks from data).
    public static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) {
        return MapCodec.unit(() -> factory.apply(class_2251.method_9637()));
    }

    protected abstract MapCodec<? extends class_2248> method_53969();

    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
            class_3965 hit) {
        return class_1269.field_5811;
    }

    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state;
    }

    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state;
    }

    // AbstractBlock.onStateReplaced: the block entity goes when the block is replaced by another block.
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState,
            boolean moved) {
        if (state.method_26204() instanceof class_2343 && !newState.method_27852(state.method_26204())) {
            world.removeBlockEntity(pos);
        }
    }

    public static class class_2251 {
        public static class_2251 method_9637() {
            return new class_2251();
        }

        // The stand-in has no maps, mining or block sounds: these settings are taken and not kept.
        public class_2251 method_31710(class_3620 color) {
            return this;
        }

        public class_2251 method_9629(float hardness, float resistance) {
            return this;
        }

        public class_2251 method_9626(class_2498 group) {
            return this;
        }

        public class_2251 method_29292() {
            return this;
        }
    }

    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> entries,
                BiFunction<class_2248, Map<class_2769<?>, Comparable<?>>, class_2680> factory) {
            super(block, entries, factory);
        }

        // Host: the block of this state.
        public class_2248 method_26204() {
            return owner;
        }

        public boolean method_27852(class_2248 block) {
            return owner == block;
        }

        // Host: whether this is air (the stand-in's only non-solid block).
        public boolean isAir() {
            return owner == class_2248.AIR;
        }
    }
}
