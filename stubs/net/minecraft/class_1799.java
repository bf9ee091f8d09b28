// Stand-in for Minecraft's ItemStack (class_1799), so the mod runs without the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        // A null item gives an empty stack here. Minecraft's ItemStack constructor fails on null.
        this.item = item == null ? null : item.method_8389();
        this.count = count;
        this.components = this.item == null ? new HashMap<>() : new HashMap<>(this.item.defaultComponents());
    }

    private class_1799(class_1792 item, int count, Map<class_9331<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = new HashMap<>(components);
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    // Host: the stack's size.
    public int getCount() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    // Host: the largest size a stack of this item may have.
    public int getMaxCount() {
        return (Integer) components.getOrDefault(class_9334.MAX_STACK_SIZE, 1);
    }

    public class_2561 method_7964() {
        class_2561 customName = method_57824(class_9334.field_49631);
        return customName != null ? customName : class_2561.method_43471(method_7909().getTranslationKey());
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count, components);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T method_57825(class_9331<? extends T> type, T fallback) {
        T value = method_57824(type);
        return value != null ? value : fallback;
    }

    public boolean method_57826(class_9331<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        if (this == field_8037) {
            return null;
        }
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) {
        return (T) components.remove(type);
    }

    // Host: whether the stack wears down (has a durability and isn't unbreakable).
    public boolean isDamageable() {
        return components.containsKey(class_9334.MAX_DAMAGE) && !components.containsKey(class_9334.field_49630);
    }

    // Host: the damage taken so far.
    public int getDamage() {
        // This value is unclamped here. Minecraft's getDamage clamps it between 0 and the max
        // damage.
        return (Integer) components.getOrDefault(class_9334.DAMAGE, 0);
    }

    // Host: the attribute modifiers of the stack (the item's own unless changed; none when it has none).
    public class_9285 getAttributeModifiers() {
        return method_57825(class_9334.ATTRIBUTE_MODIFIERS, class_9285.EMPTY);
    }

    // Host: same item and same components (counts may differ), as the game's areItemsAndComponentsEqual.
    public static boolean canCombine(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && a.components.equals(b.components);
    }

    @Override
    public String toString() {
        return getCount() + " " + method_7909();
    }
}
