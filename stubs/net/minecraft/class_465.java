// Stand-in for Minecraft's HandledScreen (class_465), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_465<T extends class_1703> extends class_437 {
    private static final int SLOT_HIGHLIGHT_COLOR = 0x80FFFFFF;

    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_25267 = 8;
    protected int field_25268 = 6;
    protected int field_25270;
    protected final T field_2797;
    protected final class_2561 field_29347;
    protected class_1735 field_2787;
    protected int field_2776;
    protected int field_2800;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
        this.field_29347 = class_2561.method_43471("container.inventory");
        this.field_25270 = this.field_2779 - 94;
    }

    @Override
    protected void method_25426() {
        this.field_2776 = (this.field_22789 - this.field_2792) / 2;
        this.field_2800 = (this.field_22790 - this.field_2779) / 2;
    }

    @Override
    public void method_25393() {
        method_37432();
    }

    protected void method_37432() {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51448().method_22903();
        context.method_51448().method_46416(this.field_2776, this.field_2800, 0.0F);
        this.field_2787 = null;
        for (class_1735 slot : this.field_2797.field_7761) {
            context.method_51427(slot.method_7677(), slot.field_7873, slot.field_7872);
            if (isPointOverSlot(slot, mouseX, mouseY)) {
                this.field_2787 = slot;
                context.method_25294(slot.field_7873, slot.field_7872, slot.field_7873 + 16, slot.field_7872 + 16, SLOT_HIGHLIGHT_COLOR);
            }
        }
        method_2388(context, mouseX, mouseY);
        context.method_51448().method_22909();
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        method_2389(context, delta, mouseX, mouseY);
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(this.field_22793, this.field_22785, this.field_25267, this.field_25268, 0x404040, false);
        context.method_51439(this.field_22793, this.field_29347, 8, this.field_25270, 0x404040, false);
    }

    // The hovered stack's tooltip: its name, then the lines its item appends, one every 10 pixels.
    protected void method_2380(class_332 context, int mouseX, int mouseY) {
        if (this.field_2787 != null && !this.field_2787.method_7677().method_7960()) {
            class_1799 stack = this.field_2787.method_7677();
            List<class_2561> lines = new ArrayList<>();
            lines.add(stack.method_7964());
            stack.method_7909().method_7851(stack, class_1792.class_9635.DEFAULT, lines, class_1836.BASIC);
            for (int i = 0; i < lines.size(); i++) {
                context.method_51438(this.field_22793, lines.get(i), mouseX, mouseY + i * 10);
            }
        }
    }

    /**
     * Every click on a slot goes out as a pickup here, unlike Minecraft's HandledScreen, which
     * also sends quick-move for shift-clicks, throws when clicking outside the window, and handles
     * drags and double-clicks.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        class_1735 slot = slotAt(mouseX, mouseY);
        if (slot != null) {
            this.field_22787.field_1761.method_2906(this.field_2797.field_7763, slot.field_7874, button, class_1713.field_7790, this.field_22787.field_1724);
        }
        return true;
    }

    /**
     * Releasing does nothing here; in Minecraft's HandledScreen the release ends a drag.
     */
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return true;
    }

    /**
     * Only Escape and the inventory key are handled here; Minecraft's HandledScreen also takes the
     * hotbar number keys, to swap the hovered slot, and the drop key, to throw its stack.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (super.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (this.field_22787.field_1690.field_1822.method_1417(keyCode, scanCode)) {
            method_25419();
            return true;
        }
        return false;
    }

    // Closing a handled screen closes the player's screen handler on both sides.
    @Override
    public void method_25419() {
        StandInGame.closeScreen(this.field_22787.field_1724);
        super.method_25419();
    }

    @Override
    public void method_25432() {
        if (this.field_22787.field_1724 != null) {
            this.field_2797.method_7595(this.field_22787.field_1724);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    // Host: the handler behind this screen.
    public T handler() {
        return this.field_2797;
    }

    // Host: the screen position of a slot's centre, to click it with clickAt.
    public int[] slotCenter(int slotId) {
        class_1735 slot = this.field_2797.field_7761.get(slotId);
        return new int[] { this.field_2776 + slot.field_7873 + 8, this.field_2800 + slot.field_7872 + 8 };
    }

    private class_1735 slotAt(double mouseX, double mouseY) {
        for (class_1735 slot : this.field_2797.field_7761) {
            if (isPointOverSlot(slot, mouseX, mouseY)) {
                return slot;
            }
        }
        return null;
    }

    private boolean isPointOverSlot(class_1735 slot, double mouseX, double mouseY) {
        double x = mouseX - this.field_2776;
        double y = mouseY - this.field_2800;
        return x >= slot.field_7873 - 1 && x < slot.field_7873 + 17 && y >= slot.field_7872 - 1 && y < slot.field_7872 + 17;
    }
}
