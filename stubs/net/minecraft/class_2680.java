// Stand-in for Minecraft's BlockState (class_2680), so the mod runs without the game.
package net.minecraft;

import java.util.Map;

public class class_2680 extends class_4970.class_4971 {
    public class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) {
        super(block, entries, class_2680::new);
    }

    @Override
    public String toString() {
        // Gives minecraft:chest[facing=north]; the game prints the block as Block{minecraft:chest}
        // instead of the bare id.
        StringBuilder text = new StringBuilder(String.valueOf(class_7923.field_41175.getId(owner)));
        if (!getEntries().isEmpty()) {
            text.append('[');
            boolean first = true;
            for (Map.Entry<class_2769<?>, Comparable<?>> entry : getEntries().entrySet()) {
                text.append(first ? "" : ",").append(entry.getKey().getName()).append('=').append(valueName(entry));
                first = false;
            }
            text.append(']');
        }
        return text.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(Map.Entry<class_2769<?>, Comparable<?>> entry) {
        return ((class_2769) entry.getKey()).name(entry.getValue());
    }
}
