/*
 * Shows a prize NPC's 54 display slots above the player's 36 inventory slots. The server builds
 * the menu on the NPC's display inventory, and the client builds it on an empty 54-slot class_1277
 * filled by sync. A click on a display slot is forwarded to the NPC, while clicks elsewhere are
 * dropped. Quick-move and stack pickup are blocked too, so no stack moves through this menu.
 */
package jp.fenvinia.pachislotcraft.screen;

import jp.fenvinia.pachislotcraft.entity.PrizeExchangeNpcEntity;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/**
 * The prize exchange counter: the NPC's 54 display slots over the player's inventory.
 * A click on a display slot asks the NPC for that prize; items never move.
 */
public final class PrizeExchangeScreenHandler extends class_1703 {
    public static final int DISPLAY_SLOTS = 54;

    private final PrizeExchangeNpcEntity npc;

    /** Client side: an empty display filled by the server's sync. */
    public PrizeExchangeScreenHandler(int syncId, class_1661 playerInventory) {
        this(syncId, playerInventory, null, new class_1277(DISPLAY_SLOTS));
    }

    /** Server side: the NPC's display inventory. */
    public PrizeExchangeScreenHandler(int syncId, class_1661 playerInventory, PrizeExchangeNpcEntity npc) {
        this(syncId, playerInventory, npc, npc.getDisplayInventory());
    }

    private PrizeExchangeScreenHandler(int syncId, class_1661 playerInventory, PrizeExchangeNpcEntity npc, class_1263 display) {
        super(PachislotScreenHandlers.PRIZE_EXCHANGE, syncId);
        // The NPC stays null on the client, and every use of it below checks for that.
        this.npc = npc;
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 9; col++) {
                // Handler indices 0-53 are display slots. Row 2, column 4, for example, is slot
                // 22, drawn at x 80, y 54.
                method_7621(new class_1735(display, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Handler indices 54-80 map to inventory indices 9-35; row 1, column 0 is handler
                // slot 63 over inventory slot 18.
                method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 140 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Handler indices 81-89 map to inventory indices 0-8.
            method_7621(new class_1735(playerInventory, col, 8 + col * 18, 198));
        }
    }

    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        // Super is never called, so even clicks on the player's own slots do nothing.
        if (slotIndex >= 0 && slotIndex < DISPLAY_SLOTS && this.npc != null) {
            this.npc.onUiSlotClicked(player, slotIndex);
        }
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7613(class_1799 stack, class_1735 slot) {
        return false;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // On the client this stays true, and on the server the menu stays valid while method_5805
        // holds for the NPC.
        return this.npc == null || this.npc.method_5805();
    }
}
