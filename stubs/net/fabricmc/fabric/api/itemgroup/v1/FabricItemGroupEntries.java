// Stand-in for Fabric API's FabricItemGroupEntries, so the mod runs without the game.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_1935;

public class FabricItemGroupEntries implements class_1761.class_7704 {
    private final List<class_1799> stacks = new ArrayList<>();

    // Adds the item's stack; the same item twice is refused, as the game refuses it.
    @Override
    public void method_45421(class_1935 item) {
        class_1799 stack = new class_1799(item);
        for (class_1799 existing : stacks) {
            if (class_1799.canCombine(existing, stack)) {
                throw new IllegalStateException("Accidentally adding the same item stack twice " + stack + " to a Creative Mode Tab");
            }
        }
        stacks.add(stack);
    }

    // Host: the stacks added, in order.
    public List<class_1799> getStacks() {
        return Collections.unmodifiableList(stacks);
    }
}
