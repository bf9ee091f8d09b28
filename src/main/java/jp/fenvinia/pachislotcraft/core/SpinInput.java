/*
 * Player's button order for one round, stored as an unmodifiable copy.
 */
package jp.fenvinia.pachislotcraft.core;

import java.util.List;

public record SpinInput(List<Integer> buttonOrder) {
    public SpinInput {
        // List.copyOf detaches the record from the caller's list and throws on a null list or a
        // null entry.
        buttonOrder = List.copyOf(buttonOrder);
    }
}
