/*
 * Shows a 6-row, 54-slot mock chest whose slots act as buttons that open effect preview screens.
 * create fills the inventory with a border, one icon per DebugEntry, a note and a close item, and
 * wraps it in an EffectDebugScreenHandler whose slot callback does nothing. method_25402 handles
 * clicks itself: it finds the slot under the mouse by testing each slot's 16 by 16 square. It then
 * opens that entry's screen, or passes null as the screen for the close slot, both through
 * client.execute.
 */
package jp.fenvinia.pachislotcraft.client.screen;

import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_476;
import net.minecraft.class_9334;

/**
 * Effect-debug menu rendered as a fake 6-row chest with clickable icon slots.
 */
@Environment(EnvType.CLIENT)
public final class EffectDebugMenuScreen extends class_476 {
    private static final int ROWS = 6;
    private static final int INVENTORY_SIZE = 54;

    /**
     * Slot index is row * 9 + column, so 20 is row 2, column 2; the icons sit inside the border in
     * rows 2 to 4.
     */
    private static final int SLOT_BLACKOUT = 20;
    private static final int SLOT_CZ_ENTRY = 22;
    private static final int SLOT_RUSH_ENTRY = 24;
    private static final int SLOT_EXPERIMENTAL_PRE_ALERT = 29;
    private static final int SLOT_PRE_ALERT = 31;
    private static final int SLOT_RUSH_RESULT = 33;
    private static final int SLOT_EXPERIMENTAL_CONVERGENCE = 42;
    /**
     * 40 has no DebugEntry, so clicking the note does nothing.
     */
    private static final int SLOT_NOTE = 40;
    /**
     * 49 is in the bottom border row (45 to 53), so the close item replaces a border stack there.
     */
    private static final int SLOT_CLOSE = 49;

    /**
     * Slot numbers must be unique: onMenuSlotClick takes the first match, and in fillMenuStacks a
     * later entry would overwrite an earlier one.
     */
    private static final List<DebugEntry> ENTRIES = List.of(
            new DebugEntry(SLOT_BLACKOUT, class_1802.field_8157, "Blackout", BlackoutDebugScreen::create),
            new DebugEntry(SLOT_CZ_ENTRY, class_1802.field_8183, "CZ Entry", CzEntryDebugScreen::create),
            new DebugEntry(SLOT_RUSH_ENTRY, class_1802.field_8288, "RUSH Entry", RushEntryDebugScreen::create),
            new DebugEntry(
                    SLOT_EXPERIMENTAL_PRE_ALERT,
                    class_1802.field_8793,
                    "Experimental Pre-Alert",
                    ExperimentalPreAlertDebugScreen::create),
            new DebugEntry(SLOT_RUSH_RESULT, class_1802.field_8557, "RUSH Result", RushResultDebugScreen::create),
            new DebugEntry(SLOT_PRE_ALERT, class_1802.field_8530, "Pre-Alert Projection", PreAlertProjectionDebugScreen::create),
            new DebugEntry(
                    SLOT_EXPERIMENTAL_CONVERGENCE,
                    class_1802.field_27019,
                    "Experimental Convergence",
                    ExperimentalConvergenceDebugScreen::create));

    private EffectDebugMenuScreen(EffectDebugScreenHandler handler, class_1661 playerInventory) {
        super(handler, playerInventory, class_2561.method_43470("Effect Debug Menu"));
    }

    public static EffectDebugMenuScreen create() {
        class_310 client = class_310.method_1551();
        class_1661 playerInventory = client.field_1724.method_31548();

        class_1277 inventory = new class_1277(INVENTORY_SIZE);
        fillMenuStacks(inventory);

        EffectDebugScreenHandler handler = new EffectDebugScreenHandler(0, playerInventory, inventory);
        return new EffectDebugMenuScreen(handler, playerInventory);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Drawn after super so the text lies on top of the panel, placed from the panel corner.
        context.method_51439(this.field_22793, class_2561.method_43470("Select an effect preview"), this.field_2776 + 8, this.field_2800 + 6, 0xFFFFFF, false);
        context.method_51439(this.field_22793, class_2561.method_43470("Live effects are mirrored here for quick preview"), this.field_2776 + 8, this.field_2800 + 18, 0x8F8F8F, false);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Skip the default container and inventory labels.
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int slotIndex = slotIndexAt(mouseX, mouseY);
        if (slotIndex >= 0) {
            onMenuSlotClick(slotIndex);
        }
        // Consumes every click and never calls the parent, so the handler's slot callback is not
        // reached from here.
        return true;
    }

    private int slotIndexAt(double mouseX, double mouseY) {
        // Returns the first slot whose square holds the point; the range is half-open, so with
        // slotX 8 the x values 8 up to but not including 24 hit.
        for (int i = 0; i < this.field_2797.field_7761.size(); i++) {
            class_1735 slot = this.field_2797.field_7761.get(i);
            int slotX = this.field_2776 + slot.field_7873;
            int slotY = this.field_2800 + slot.field_7872;
            if (mouseX >= slotX && mouseX < slotX + 16 && mouseY >= slotY && mouseY < slotY + 16) {
                return i;
            }
        }
        return -1;
    }

    private static void onMenuSlotClick(int slotIndex) {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return;
        }

        for (DebugEntry entry : ENTRIES) {
            if (entry.slotIndex == slotIndex) {
                // The factory is called inside the queued task, not here, so each click builds a
                // new preview screen.
                client.execute(() -> client.method_1507(entry.screenFactory.get()));
                return;
            }
        }

        // Checked only after ENTRIES, so an entry at 49 would take precedence over closing.
        if (slotIndex == SLOT_CLOSE) {
            client.execute(() -> client.method_1507(null));
        }
    }

    private static void fillMenuStacks(class_1277 inventory) {
        // Every slot starts empty, and later writes win: the border first, then entries, the note
        // and close.
        for (int slot = 0; slot < INVENTORY_SIZE; slot += 1) {
            inventory.method_5447(slot, class_1799.field_8037);
        }

        class_1799 border = named(class_1802.field_8871, " ");
        for (int col = 0; col < 9; col += 1) {
            // Each slot gets its own result of border.method_7972() rather than the same border
            // object.
            inventory.method_5447(col, border.method_7972());
            inventory.method_5447(45 + col, border.method_7972());
        }
        // Left column 0, 9, up to 45 and right column 8, 17, up to 53; the corners are written
        // twice.
        for (int row = 0; row < ROWS; row += 1) {
            inventory.method_5447(row * 9, border.method_7972());
            inventory.method_5447((row * 9) + 8, border.method_7972());
        }

        for (DebugEntry entry : ENTRIES) {
            inventory.method_5447(entry.slotIndex, named(entry.icon, entry.label));
        }

        inventory.method_5447(SLOT_NOTE, named(class_1802.field_8407, "Preview any effect"));
        inventory.method_5447(SLOT_CLOSE, named(class_1802.field_8077, "Close"));
    }

    private static class_1799 named(class_1792 item, String label) {
        class_1799 stack = new class_1799(item);
        // The label text goes into the stack's class_9334.field_49631 component.
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(label));
        return stack;
    }

    /**
     * One menu button: the slot it occupies, the icon item and label shown there, and the factory
     * that builds its screen.
     */
    @Environment(EnvType.CLIENT)
    private record DebugEntry(
            int slotIndex,
            class_1792 icon,
            String label,
            Supplier<class_437> screenFactory) {
    }
}
