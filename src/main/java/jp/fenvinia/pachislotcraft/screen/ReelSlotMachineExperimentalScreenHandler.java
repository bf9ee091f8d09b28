/*
 * Runs the experimental reel machine's menu with only its 54 display slots and its 27 synced
 * properties. The server passes the machine's display inventory and property set; the client uses
 * empty buffers of the same sizes that sync fills. Clicks on slots 0-53 go to the machine, while
 * quick-move and pickup are blocked. Closing the screen tells the machine after the base class has
 * run.
 */
package jp.fenvinia.pachislotcraft.screen;

import jp.fenvinia.pachislotcraft.block.entity.ReelSlotMachineTypeExperimentalBlockEntity;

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
 * Menu of the experimental reel machine. Its screen draws custom art and clicks the machine's slots by region,
 * so the 54 display slots sit off the art and no player inventory is shown.
 */
public final class ReelSlotMachineExperimentalScreenHandler extends class_1703 {
    public static final int DISPLAY_SLOTS = 54;
    public static final int PROPERTY_COUNT = 27;

    private static final int OFF_ART_POSITION = -10000;
    private static final int PROPERTY_PRE_ALERT_TRIGGER = 0;
    private static final int PROPERTY_REEL_VISIBLE_START = 12;
    private static final int ROWS_PER_REEL = 3;

    private final ReelSlotMachineTypeExperimentalBlockEntity machine;
    private final class_1263 display;
    private final class_3913 properties;

    /** Client side: an empty display and 27 properties, filled by the server's sync. */
    public ReelSlotMachineExperimentalScreenHandler(int syncId, class_1661 playerInventory) {
        // The player inventory is unused here because no inventory slots are added.
        this(syncId, null, new class_1277(DISPLAY_SLOTS), new class_3919(PROPERTY_COUNT));
    }

    /** Server side: the machine's own display inventory and properties. */
    public ReelSlotMachineExperimentalScreenHandler(
            int syncId,
            class_1661 playerInventory,
            ReelSlotMachineTypeExperimentalBlockEntity machine) {
        this(syncId, machine, machine.getDisplayInventory(), machine.getUiProperties());
    }

    private ReelSlotMachineExperimentalScreenHandler(
            int syncId,
            ReelSlotMachineTypeExperimentalBlockEntity machine,
            class_1263 display,
            class_3913 properties) {
        super(PachislotScreenHandlers.REEL_SLOT_MACHINE_EXPERIMENTAL, syncId);
        this.machine = machine;
        this.display = display;
        this.properties = properties;
        for (int slot = 0; slot < DISPLAY_SLOTS; slot++) {
            // Each display slot still gets an index for click routing, but it is drawn far off the
            // art.
            method_7621(new class_1735(display, slot, OFF_ART_POSITION, OFF_ART_POSITION));
        }
        // Registering the properties lets them sync to the client's class_3919 buffer.
        method_17360(properties);
    }

    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        // Indices outside 0-53 are ignored without calling super.
        if (slotIndex >= 0 && slotIndex < DISPLAY_SLOTS && this.machine != null) {
            this.machine.onUiSlotClicked(player, slotIndex);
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
        return true;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        if (this.machine != null) {
            this.machine.onScreenClosed(player);
        }
    }

    public int getPreAlertTrigger() {
        return property(PROPERTY_PRE_ALERT_TRIGGER);
    }

    public int getVisibleSymbol(int reel, int row) {
        // Symbols for reel r, row w sit at 12 + r * 3 + w; reel 2, row 1 reads property 19. Index
        // 26, the last of 27, is reached at reel 4, row 2.
        return property(PROPERTY_REEL_VISIBLE_START + reel * ROWS_PER_REEL + row);
    }

    public class_1799 getDisplayStack(int slot) {
        return this.display.method_5438(slot);
    }

    private int property(int index) {
        // An index past the property set's size reads 0 instead of failing.
        return index < this.properties.method_17389() ? this.properties.method_17390(index) : 0;
    }
}
