// Stand-in for Minecraft's EntityRendererFactory (class_5617), so the mod runs without the game.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    class class_5618 {
        private final class_327 textRenderer;

        // Host: the context the renderers are made with.
        public class_5618(class_327 textRenderer) {
            this.textRenderer = textRenderer;
        }

        public class_327 method_32171() {
            return textRenderer;
        }
    }
}
