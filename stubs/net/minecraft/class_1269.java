// Stand-in for Minecraft's ActionResult (class_1269), so the mod runs without the game.
package net.minecraft;

public enum class_1269 {
    // SUCCESS
    field_5812,
    // CONSUME
    field_21466,
    // PASS
    field_5811,
    // FAIL
    field_5814;

    // Host: SUCCESS or CONSUME (the action took place).
    public boolean isAccepted() {
        return this == field_5812 || this == field_21466;
    }
}
