// Stand-in for Minecraft's VertexConsumerProvider (class_4597), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Only records lines; the real provider hands out vertex buffers by render layer.
 */
public interface class_4597 {
    // Host: what has been drawn into these consumers, one line per draw, in order.
    List<String> drawnLines();

    // Host: consumers that only record what is drawn.
    static class_4597 recording() {
        List<String> lines = new ArrayList<>();
        return () -> lines;
    }
}
