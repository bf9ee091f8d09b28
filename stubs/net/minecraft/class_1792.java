// Stand-in for Minecraft's Item (class_1792), so the mod runs without the game.
package net.minecraft;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class class_1792 implements class_1935 {
    static final Map<class_2248, class_1792> BLOCK_ITEMS = new IdentityHashMap<>();

    private final Map<class_9331<?>, Object> components;

    public class_1792(class_1793 settings) {
        this.components = new HashMap<>(settings.components);
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // There is no food handling here: the game's item starts eating when the stack has a food
        // component, with the eat action and use time to match, while here use always passes.
        return class_1271.pass(user.method_5998(hand));
    }

    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8952;
    }

    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        return false;
    }

    public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) {
        return false;
    }

    public int method_7881(class_1799 stack, class_1309 user) {
        return 0;
    }

    public int method_7882() {
        return (Integer) components.getOrDefault(class_9334.MAX_STACK_SIZE, 1);
    }

    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
    }

    // Host: the item's default components, which each new stack starts with.
    Map<class_9331<?>, Object> defaultComponents() {
        return components;
    }

    // Host: "item.<namespace>.<path>" from the item registry (a block item uses its block's key).
    public String getTranslationKey() {
        class_2960 id = class_7923.field_41178.getId(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    // Host: the item registered for a block (Items.AIR when none), as the game's Item.fromBlock.
    public static class_1792 fromBlock(class_2248 block) {
        class_1792 item = BLOCK_ITEMS.get(block);
        return item != null ? item : class_1802.field_8162;
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41178.getId(this));
    }

    public static class class_1793 {
        private final Map<class_9331<?>, Object> components = new HashMap<>();

        public class_1793() {
            // Only the stack size is set by default; the game's settings also start with empty
            // lore, enchantments and attribute modifiers, among others.
            components.put(class_9334.MAX_STACK_SIZE, 64);
        }

        public class_1793 method_7889(int maxCount) {
            return method_57349(class_9334.MAX_STACK_SIZE, maxCount);
        }

        public class_1793 method_7895(int maxDamage) {
            method_57349(class_9334.MAX_DAMAGE, maxDamage);
            method_57349(class_9334.MAX_STACK_SIZE, 1);
            return method_57349(class_9334.DAMAGE, 0);
        }

        // Host: the durability unless one is set already (ToolItem's maxDamageIfAbsent).
        class_1793 maxDamageIfAbsent(int maxDamage) {
            return components.containsKey(class_9334.MAX_DAMAGE) ? this : method_7895(maxDamage);
        }

        public class_1793 method_57348(class_9285 attributeModifiers) {
            return method_57349(class_9334.ATTRIBUTE_MODIFIERS, attributeModifiers);
        }

        public <T> class_1793 method_57349(class_9331<T> type, T value) {
            if (value == null) {
                components.remove(type);
            } else {
                components.put(type, value);
            }
            return this;
        }
    }

    public interface class_9635 {
        // Host: the context the stand-in hands to appendTooltip.
        class_9635 DEFAULT = new class_9635() {
        };
    }
}
