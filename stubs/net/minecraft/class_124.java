// Stand-in for Minecraft's Formatting (class_124), so the mod runs without the game.
package net.minecraft;

public enum class_124 {
    field_1079("DARK_RED", '4', 0xAA0000),
    field_1065("GOLD", '6', 0xFFAA00),
    field_1080("GRAY", '7', 0xAAAAAA),
    field_1075("AQUA", 'b', 0x55FFFF),
    field_1061("RED", 'c', 0xFF5555),
    field_1076("LIGHT_PURPLE", 'd', 0xFF55FF),
    field_1054("YELLOW", 'e', 0xFFFF55),
    field_1068("WHITE", 'f', 0xFFFFFF),
    field_1067("BOLD", 'l', null);

    private final String formattingName;
    private final char code;
    private final Integer colorValue;

    class_124(String formattingName, char code, Integer colorValue) {
        this.formattingName = formattingName;
        this.code = code;
        this.colorValue = colorValue;
    }

    // Host: the game's name of the formatting (e.g. "GOLD").
    public String getFormattingName() {
        return formattingName;
    }

    // Host: the RGB colour, or null for a modifier such as BOLD.
    public Integer getColorValue() {
        return colorValue;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
