/*
 * Runs the menu shared by the 4-choice, reel, Type B and pachinko machines. On the server it wraps
 * a MachineUiController's display inventory and properties; on the client it wraps empty 54-slot
 * and 27-property buffers that sync fills. Clicks on slots 0-53 go to the machine, while clicks on
 * the player's slots behave as usual through super. Quick-move is blocked, and stacks can only be
 * picked up into the player's slots. The getters read the effect triggers and rush results from
 * the synced properties for the screen.
 */
package jp.fenvinia.pachislotcraft.screen;

import jp.fenvinia.pachislotcraft.block.entity.MachineUiController;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

/**
 * Display-only 6-row machine menu shared by the 4-choice, reel, Type B and pachinko machines.
 * Slots 0-53 show the machine's display inventory; clicks on them go to the machine on the server.
 */
public final class SlotMachineScreenHandler extends class_1703 {
    public static final int DISPLAY_SLOTS = 54;
    public static final int PROPERTY_COUNT = 27;

    private static final int PROPERTY_PRE_ALERT_TRIGGER = 0;
    private static final int PROPERTY_CZ_ENTRY_TRIGGER = 1;
    private static final int PROPERTY_RUSH_ENTRY_TRIGGER = 2;
    private static final int PROPERTY_RUSH_RESULT_TRIGGER = 3;
    private static final int PROPERTY_BLACKOUT_TRIGGER = 4;
    private static final int PROPERTY_RUSH_RESULT_CONTINUE_COUNT = 5;
    private static final int PROPERTY_RUSH_RESULT_PAYOUT_LOW = 6;
    private static final int PROPERTY_RUSH_RESULT_PAYOUT_HIGH = 7;
    private static final int PROPERTY_BONUS_CHANCE_TRIGGER = 8;
    private static final int PROPERTY_BONUS_CHANCE_GAMES = 10;
    private static final int PROPERTY_RUSH_RESULT_HINT = 11;

    private final MachineUiController machine;
    private final class_3913 properties;

    /** Client side: an empty display and 27 properties, filled by the server's sync. */
    public SlotMachineScreenHandler(int syncId, class_1661 playerInventory) {
        this(syncId, playerInventory, null, new class_1277(DISPLAY_SLOTS), new class_3919(PROPERTY_COUNT));
    }

    /** Server side: the machine's own display inventory and properties. */
    public SlotMachineScreenHandler(int syncId, class_1661 playerInventory, MachineUiController machine) {
        this(syncId, playerInventory, machine, machine.getDisplayInventory(), machine.getUiProperties());
    }

    private SlotMachineScreenHandler(
            int syncId,
            class_1661 playerInventory,
            MachineUiController machine,
            class_1263 display,
            class_3913 properties) {
        super(PachislotScreenHandlers.SLOT_MACHINE, syncId);
        this.machine = machine;
        this.properties = properties;
        // Handler indices 0-53 show display slots 0-53, nine to a row from y 18.
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(display, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Handler indices 54-80 show inventory slots 9-35, and 81-89 below show the hotbar
                // slots 0-8.
                method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 140 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(playerInventory, col, 8 + col * 18, 198));
        }
        method_17360(properties);
    }

    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        if (slotIndex >= 0 && slotIndex < DISPLAY_SLOTS) {
            if (this.machine != null) {
                this.machine.onUiSlotClicked(player, slotIndex);
            }
            // Returning here keeps super from moving anything in or out of a display slot.
            return;
        }
        super.method_7593(slotIndex, button, actionType, player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7613(class_1799 stack, class_1735 slot) {
        // Only slots whose field_7874 is DISPLAY_SLOTS or more, the player's own, accept stack
        // pickup.
        return slot.field_7874 >= DISPLAY_SLOTS;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    @Override
    public void method_7595(class_1657 player) {
        // Super runs first, then the machine is told; on the client the machine is null and only
        // super runs.
        super.method_7595(player);
        if (this.machine != null) {
            this.machine.onScreenClosed(player);
        }
    }

    public int getPreAlertTrigger() {
        return property(PROPERTY_PRE_ALERT_TRIGGER);
    }

    public int getCzEntryTrigger() {
        return property(PROPERTY_CZ_ENTRY_TRIGGER);
    }

    public int getRushEntryTrigger() {
        return property(PROPERTY_RUSH_ENTRY_TRIGGER);
    }

    public int getRushResultTrigger() {
        return property(PROPERTY_RUSH_RESULT_TRIGGER);
    }

    public int getBlackoutTrigger() {
        return property(PROPERTY_BLACKOUT_TRIGGER);
    }

    public int getRushResultContinueCount() {
        return property(PROPERTY_RUSH_RESULT_CONTINUE_COUNT);
    }

    public long getRushResultPayout() {
        long high = property(PROPERTY_RUSH_RESULT_PAYOUT_HIGH);
        long low = property(PROPERTY_RUSH_RESULT_PAYOUT_LOW) & 0xFFFFFFFFL;
        // The low word is masked so that its sign does not spread into the high bits. With high 1
        // and low -1, 0x1_0000_0000 | 0xFFFF_FFFF gives 8589934591; without the mask the result
        // would be -1.
        return (high << 32) | low;
    }

    public int getBonusChanceTrigger() {
        return property(PROPERTY_BONUS_CHANCE_TRIGGER);
    }

    public int getBonusChanceGames() {
        return property(PROPERTY_BONUS_CHANCE_GAMES);
    }

    public int getRushResultHint() {
        return property(PROPERTY_RUSH_RESULT_HINT);
    }

    // Machines hand in 0, 12 or 27 properties; past a machine's size they read 0.
    private int property(int index) {
        return index < this.properties.method_17389() ? this.properties.method_17390(index) : 0;
    }
}
