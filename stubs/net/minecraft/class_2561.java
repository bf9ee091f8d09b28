// Stand-in for Minecraft's Text (class_2561), so the mod runs without the game.
package net.minecraft;

import java.util.List;

public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String string) {
        return class_5250.literal(string);
    }

    static class_5250 method_43471(String key) {
        return class_5250.translatable(key);
    }

    // Host: the text's own parts (its siblings), as appended.
    List<class_2561> getSiblings();

    // Host: the formattings applied to this text (styles are otherwise ignored by the stand-in).
    List<class_124> getFormattings();
}
