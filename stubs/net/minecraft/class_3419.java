// Stand-in for Minecraft's SoundCategory (class_3419), so the mod runs without the game.
package net.minecraft;

public enum class_3419 {
    // RECORDS
    field_15247("record"),
    // BLOCKS
    field_15245("block"),
    // PLAYERS
    field_15248("player");

    private final String name;

    class_3419(String name) {
        this.name = name;
    }

    // Host: the category's name in the game ("block", "player", "record").
    public String getName() {
        return name;
    }
}
