// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636), so the mod runs without the game.
package net.minecraft;

public class class_636 {
    private final class_310 client;

    public class_636(class_310 client) {
        this.client = client;
    }

    // A slot click: the client's open handler gets it first (as the game predicts it), then, as the click packet
    // would, the server handler with that sync id that this player has open.
    public void method_2906(int syncId, int slotId, int button, class_1713 actionType, class_1657 player) {
        if (this.client.field_1755 instanceof class_465<?> screen && screen.field_2797.field_7763 == syncId) {
            screen.field_2797.method_7593(slotId, button, actionType, player);
        }
        // Sent even on a sync id mismatch; the game returns early.
        class_1703.OpenHandler open = class_1703.openServerHandler(player.method_5667(), syncId);
        if (open != null) {
            open.handler().method_7593(slotId, button, actionType, open.player());
        }
    }
}
