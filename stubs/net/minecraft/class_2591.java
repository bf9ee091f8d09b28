// Stand-in for Minecraft's BlockEntityType (class_2591), so the mod runs without the game.
package net.minecraft;

import java.util.Set;
import java.util.function.BiFunction;

public class class_2591<T extends class_2586> {
    private final BiFunction<class_2338, class_2680, ? extends T> factory;
    private final Set<class_2248> blocks;

    // Host (FabricBlockEntityTypeBuilder.build): a type making its block entities with the factory.
    public class_2591(BiFunction<class_2338, class_2680, ? extends T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = Set.copyOf(blocks);
    }

    // BlockEntityType.instantiate.
    public T method_11032(class_2338 pos, class_2680 state) {
        return factory.apply(pos, state);
    }

    // Host: whether this type belongs to blocks of that state.
    public boolean supports(class_2680 state) {
        return blocks.contains(state.method_26204());
    }
}
