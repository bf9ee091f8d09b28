/*
 * Client screen for an experimental reel slot machine that draws everything from the handler's
 * state: a scaled background texture, digit counters decoded from display item stacks, three reel
 * windows cut from a symbol sprite sheet, and a spin-ready highlight. Clicks on control regions
 * are forwarded as slot clicks on the machine handler. Every region lives in the static
 * REGION_LAYOUTS map, which is shared by all instances. Edit mode (M) lets the user drag regions,
 * R resets them, and H shows the region overlay. Each tick watches the handler's pre-alert trigger
 * and, when it changes, runs a timed flash overlay.
 */
package jp.fenvinia.pachislotcraft.client.screen;

import java.util.EnumMap;

import jp.fenvinia.pachislotcraft.item.PachislotItems;
import jp.fenvinia.pachislotcraft.screen.ReelSlotMachineExperimentalScreenHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_465;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class ReelSlotMachineExperimentalScreen extends class_465<ReelSlotMachineExperimentalScreenHandler> {
    private static final class_2960 TEXTURE = class_2960.method_60655("pachislotcraft", "textures/gui/reel_slot_machine_experimental_inverse.png");
    private static final class_2960 REEL_SYMBOL_TEXTURE = class_2960.method_60655("pachislotcraft", "textures/gui/reel_symbol_cards.png");
    /**
     * Source image size in pixels; method_2389 scales it down to UI_WIDTH by UI_HEIGHT, about
     * 0.255 on both axes (426/1672 and 240/941).
     */
    private static final int TEXTURE_WIDTH = 1672;
    private static final int TEXTURE_HEIGHT = 941;
    private static final int REEL_SYMBOL_TEXTURE_WIDTH = 2172;
    private static final int REEL_SYMBOL_TEXTURE_HEIGHT = 724;
    /**
     * Sprite sheet cards sit in one row: card n starts at x = 28 + n*269 and y = 280 and is 252 by
     * 146 pixels, leaving 17 pixels between neighbouring cards.
     */
    private static final int REEL_SYMBOL_START_X = 28;
    private static final int REEL_SYMBOL_START_Y = 280;
    private static final int REEL_SYMBOL_WIDTH = 252;
    private static final int REEL_SYMBOL_HEIGHT = 146;
    private static final int REEL_SYMBOL_STRIDE_X = 269;
    private static final float REEL_RENDER_SCALE_X = 1.0F;
    /**
     * Vertical scale applied to each reel cell, so symbols are shorter than their cell and the
     * three rows are centred with spare space in the window.
     */
    private static final float REEL_RENDER_SCALE_Y = 0.86F;
    /**
     * Logical UI size; every region coordinate is relative to the screen origin within this box.
     */
    private static final int UI_WIDTH = 426;
    private static final int UI_HEIGHT = 240;
    private static final int CONTROL_FRAME_COLOR = 0xFFFFB000;
    private static final int CONTROL_FILL_COLOR = 0x35FFB000;
    private static final int DISPLAY_FRAME_COLOR = 0xFF53D8FB;
    private static final int DISPLAY_FILL_COLOR = 0x2540C8FF;
    private static final int ACTIVE_FRAME_COLOR = 0xFFFF4040;
    private static final int SPIN_READY_FILL_COLOR = 0x7000D45A;
    private static final int SPIN_READY_BORDER_COLOR = 0xFF7CFF9E;
    private static final int DIGITAL_TEXT_COLOR = 0xFFFFD54A;
    private static final float DIGITAL_TEXT_SCALE = 1.35F;
    private static final int COUNTER_TEXT_SHADOW = 0xA0602A00;
    private static final int REEL_HORIZONTAL_PADDING = 1;
    private static final int REEL_VERTICAL_PADDING = 2;
    private static final int REEL_ROW_GAP = 1;
    /**
     * Handler slot indexes whose display stacks hold digit items, read left to right, so CREDIT
     * shows five digits and GAME three.
     */
    private static final int[] SLOT_CREDIT_DIGITS = new int[] { 49, 50, 51, 52, 53 };
    private static final int[] SLOT_GAME_DIGITS = new int[] { 0, 1, 2 };
    private static final int SLOT_REEL_LEFT = 20;
    private static final int SLOT_REEL_CENTER = 22;
    private static final int SLOT_REEL_RIGHT = 24;
    /**
     * Handler slot indexes clicked by the control regions; each one is bound to its region through
     * RegionId.slotId.
     */
    private static final int SLOT_RUSH_BGM_UP = 18;
    private static final int SLOT_RUSH_BGM_DOWN = 27;
    private static final int SLOT_BGM_VOLUME_UP = 36;
    private static final int SLOT_BGM_VOLUME_DOWN = 45;
    private static final int SLOT_BET = 39;
    private static final int SLOT_SPIN = 41;
    private static final int SLOT_AUTO = 47;
    private static final int SLOT_PAYOUT = 48;
    private static final int SLOT_STOP_LEFT = 29;
    private static final int SLOT_STOP_CENTER = 31;
    private static final int SLOT_STOP_RIGHT = 33;
    /**
     * Static and mutable, so dragged positions persist across every instance of this screen until
     * resetLayouts replaces them.
     */
    private static final EnumMap<RegionId, RegionLayout> REGION_LAYOUTS = createDefaultLayouts();

    /**
     * Edit and drag state; draggingRegion is non-null only between a left press on a region in
     * edit mode and the next left release or M toggle.
     */
    private boolean editMode;
    private boolean debugOverlayVisible;
    /**
     * seenPreAlertTrigger holds the last trigger value observed; preAlertFlashTicks counts down
     * the flash still to be drawn.
     */
    private boolean preAlertInitialized;
    private int seenPreAlertTrigger;
    private int preAlertFlashTicks;
    private RegionId draggingRegion;
    private int dragOffsetX;
    private int dragOffsetY;

    public ReelSlotMachineExperimentalScreen(ReelSlotMachineExperimentalScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // UI box size in screen pixels; the background scaling, drag clamping and every layout
        // depend on these.
        this.field_2792 = UI_WIDTH;
        this.field_2779 = UI_HEIGHT;
        this.field_25270 = 10000;
        this.field_25268 = 10000;
    }

    /**
     * Empty, so nothing is drawn in this layer; all text comes from method_2389 and method_25394.
     */
    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
    }

    @Override
    public void method_37432() {
        super.method_37432();
        int preAlertTrigger = this.field_2797.getPreAlertTrigger();
        // The first tick only records the current trigger, so opening the screen never replays an
        // alert that fired earlier.
        if (!this.preAlertInitialized) {
            this.seenPreAlertTrigger = preAlertTrigger;
            this.preAlertInitialized = true;
        } else if (preAlertTrigger != this.seenPreAlertTrigger) {
            // Any change in value, up or down, restarts the flash at full length, even if one is
            // still running.
            this.seenPreAlertTrigger = preAlertTrigger;
            this.preAlertFlashTicks = ExperimentalPreAlertOverlayRenderer.DURATION_TICKS;
        }

        // Decremented on the same tick it is set, so the first drawn frame already counts one
        // elapsed tick.
        if (this.preAlertFlashTicks > 0) {
            this.preAlertFlashTicks--;
        }
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // These factors map the full texture onto the UI box; the pre-alert overlay is drawn under
        // the same transform, so it works in texture pixel coordinates.
        float scaleX = (float) this.field_2792 / TEXTURE_WIDTH;
        float scaleY = (float) this.field_2779 / TEXTURE_HEIGHT;
        context.method_51448().method_22903();
        context.method_51448().method_46416(this.field_2776, this.field_2800, 0.0F);
        context.method_51448().method_22905(scaleX, scaleY, 1.0F);
        // Drawn at full texture size under the scale, so the whole 1672x941 image fits the 426x240
        // box.
        context.method_25290(TEXTURE, 0, 0, 0.0F, 0.0F, TEXTURE_WIDTH, TEXTURE_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        this.drawPreAlertOverlay(context);
        // After the pop, everything below is drawn in screen coordinates; later calls paint over
        // earlier ones, so debug regions sit above reels and counters.
        context.method_51448().method_22909();
        this.drawDynamicButtonState(context);
        this.renderCounters(context);
        this.renderReels(context);
        if (this.debugOverlayVisible || this.editMode) {
            this.drawRegions(context);
        }
        this.drawScreenStatus(context);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The tooltip is drawn after super so it stays above the rest of the screen.
        super.method_25394(context, mouseX, mouseY, delta);
        this.drawCustomTooltip(context, mouseX, mouseY);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Handled keys return true and never reach super.
        if (keyCode == GLFW.GLFW_KEY_M) {
            this.editMode = !this.editMode;
            // Toggling drops any drag in progress, so a region cannot keep following the mouse
            // outside edit mode.
            this.draggingRegion = null;
            return true;
        }

        if (keyCode == GLFW.GLFW_KEY_H) {
            this.debugOverlayVisible = !this.debugOverlayVisible;
            return true;
        }

        if (this.editMode && keyCode == GLFW.GLFW_KEY_R) {
            this.resetLayouts();
            return true;
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button drives edit dragging and machine controls; other buttons go
        // straight to super.
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return super.method_25402(mouseX, mouseY, button);
        }

        // In edit mode every left click is consumed, even outside a region, so machine controls
        // cannot fire while the layout is being edited.
        if (this.editMode) {
            RegionId region = this.regionAt(mouseX, mouseY);
            if (region != null) {
                RegionLayout layout = REGION_LAYOUTS.get(region);
                // Offset between the cursor and the region's corner, kept so the region does not
                // jump to the cursor when dragging starts.
                this.dragOffsetX = (int) mouseX - (this.field_2776 + layout.x);
                this.dragOffsetY = (int) mouseY - (this.field_2800 + layout.y);
                this.draggingRegion = region;
                return true;
            }
            return true;
        }

        // The first matching control wins; display regions are absent from this list, so clicks on
        // counters or reels fall through to super.
        if (this.clickControl(mouseX, mouseY, RegionId.BET)) return true;
        if (this.clickControl(mouseX, mouseY, RegionId.SPIN)) return true;
        if (this.clickControl(mouseX, mouseY, RegionId.AUTO)) return true;
        if (this.clickControl(mouseX, mouseY, RegionId.PAYOUT)) return true;
        if (this.clickControl(mouseX, mouseY, RegionId.BGM_UP)) return true;
        if (this.clickControl(mouseX, mouseY, RegionId.BGM_DOWN)) return true;
        if (this.clickControl(mouseX, mouseY, RegionId.VOL_UP)) return true;
        if (this.clickControl(mouseX, mouseY, RegionId.VOL_DOWN)) return true;
        if (this.clickControl(mouseX, mouseY, RegionId.STOP_1)) return true;
        if (this.clickControl(mouseX, mouseY, RegionId.STOP_2)) return true;
        if (this.clickControl(mouseX, mouseY, RegionId.STOP_3)) return true;

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (this.editMode && this.draggingRegion != null && button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            RegionLayout layout = REGION_LAYOUTS.get(this.draggingRegion);
            // New corner = cursor minus screen origin minus grab offset, clamped to the UI box; a
            // 56-wide reel can move to x 0..370.
            layout.x = clamp((int) mouseX - this.field_2776 - this.dragOffsetX, 0, this.field_2792 - layout.width);
            layout.y = clamp((int) mouseY - this.field_2800 - this.dragOffsetY, 0, this.field_2779 - layout.height);
            return true;
        }

        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Any left release ends a drag, even outside edit mode, and the event still reaches super.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            this.draggingRegion = null;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    private void renderCounters(class_332 context) {
        // Both strips drop leading zeros in digitString.
        this.renderDigitStrip(context, RegionId.CREDIT, SLOT_CREDIT_DIGITS);
        this.renderDigitStrip(context, RegionId.GAME, SLOT_GAME_DIGITS);
    }

    private void drawDynamicButtonState(class_332 context) {
        // The highlight is drawn over the background only while the SPIN slot's display stack is
        // the ready item.
        if (this.isSpinReady()) {
            this.drawButtonHighlight(context, RegionId.SPIN, SPIN_READY_FILL_COLOR, SPIN_READY_BORDER_COLOR);
        }
    }

    private void drawPreAlertOverlay(class_332 context) {
        if (this.preAlertFlashTicks <= 0) {
            return;
        }

        // The elapsed count grows from 1 toward DURATION_TICKS as the remaining ticks fall;
        // nothing is drawn at zero.
        int elapsedTicks = ExperimentalPreAlertOverlayRenderer.DURATION_TICKS - this.preAlertFlashTicks;
        ExperimentalPreAlertOverlayRenderer.draw(context, elapsedTicks, ExperimentalPreAlertOverlayRenderer.DURATION_TICKS);
    }

    private void renderReels(class_332 context) {
        this.renderReelWindow(context, RegionId.REEL_LEFT, 0);
        this.renderReelWindow(context, RegionId.REEL_CENTER, 1);
        this.renderReelWindow(context, RegionId.REEL_RIGHT, 2);
    }

    private void renderDigitStrip(class_332 context, RegionId regionId, int[] slots) {
        RegionLayout layout = REGION_LAYOUTS.get(regionId);
        String value = this.digitString(slots, regionId == RegionId.CREDIT || regionId == RegionId.GAME);
        this.drawDigitalText(context, layout, value);
    }

    private void renderReelWindow(class_332 context, RegionId regionId, int reelIndex) {
        RegionLayout layout = REGION_LAYOUTS.get(regionId);
        // For the default 56x100 reel: inner area 54x96, cell height (96-2)/3 = 31, drawn 54x27
        // after round(31*0.86); total 27*3+2 = 83, so drawing starts 1 px in and rows sit at y
        // +114, +142 and +170 from the screen top. The Math.max floors keep symbols at least 24
        // wide and 16 tall in tiny regions.
        int innerWidth = Math.max(24, layout.width - REEL_HORIZONTAL_PADDING * 2);
        int innerHeight = Math.max(48, layout.height - REEL_VERTICAL_PADDING * 2);
        int drawWidth = Math.max(24, Math.round(innerWidth * REEL_RENDER_SCALE_X));
        int reelCellHeight = Math.max(16, (innerHeight - REEL_ROW_GAP * 2) / 3);
        int drawHeight = Math.max(16, Math.round(reelCellHeight * REEL_RENDER_SCALE_Y));
        int drawX = this.field_2776 + layout.x + Math.max(0, (layout.width - drawWidth) / 2);
        int totalHeight = drawHeight * 3 + REEL_ROW_GAP * 2;
        int topY = this.field_2800 + layout.y + Math.max(0, (layout.height - totalHeight) / 2);
        int middleY = topY + drawHeight + REEL_ROW_GAP;
        int bottomY = middleY + drawHeight + REEL_ROW_GAP;
        // Rows 0, 1 and 2 of the handler's visible symbols for this reel are drawn top to bottom.
        this.drawReelSymbol(context, drawX, topY, drawWidth, drawHeight, this.field_2797.getVisibleSymbol(reelIndex, 0));
        this.drawReelSymbol(context, drawX, middleY, drawWidth, drawHeight, this.field_2797.getVisibleSymbol(reelIndex, 1));
        this.drawReelSymbol(context, drawX, bottomY, drawWidth, drawHeight, this.field_2797.getVisibleSymbol(reelIndex, 2));
    }

    private boolean clickControl(double mouseX, double mouseY, RegionId regionId) {
        RegionLayout layout = REGION_LAYOUTS.get(regionId);
        if (!this.contains(layout, mouseX, mouseY)) {
            return false;
        }

        // Only control regions reach this call, so slotId is never the -1 held by display regions.
        this.clickMachineSlot(regionId.slotId);
        return true;
    }

    private void clickMachineSlot(int slotId) {
        class_310 client = class_310.method_1551();
        // Without a player or interaction manager the click is silently dropped.
        if (client.field_1724 == null || client.field_1761 == null) {
            return;
        }

        // Sends button 0 with action field_7790 for slotId on the handler's field_7763, routing
        // the press through field_1761 as a slot click.
        client.field_1761.method_2906(this.field_2797.field_7763, slotId, 0, class_1713.field_7790, client.field_1724);
    }

    private void drawCustomTooltip(class_332 context, int mouseX, int mouseY) {
        // Tooltips appear for any region, display or control, whether or not the overlay is
        // visible; edit mode appends the region's UI-relative corner.
        RegionId hovered = this.regionAt(mouseX, mouseY);
        if (hovered == null) {
            return;
        }

        RegionLayout layout = REGION_LAYOUTS.get(hovered);
        class_2561 tooltip = this.editMode
            ? class_2561.method_43470(hovered.label + "  (" + layout.x + ", " + layout.y + ")")
            : class_2561.method_43470(hovered.label);
        context.method_51438(this.field_22793, tooltip, mouseX, mouseY);
    }

    private RegionId regionAt(double mouseX, double mouseY) {
        // Scans in enum declaration order, so if dragged regions overlap, the earlier constant
        // wins: CREDIT before the reels, reels before the controls.
        for (RegionId region : RegionId.values()) {
            RegionLayout layout = REGION_LAYOUTS.get(region);
            if (this.contains(layout, mouseX, mouseY)) {
                return region;
            }
        }

        return null;
    }

    private boolean contains(RegionLayout layout, double mouseX, double mouseY) {
        int screenX = this.field_2776 + layout.x;
        int screenY = this.field_2800 + layout.y;
        // Half-open bounds: BET at x 342 with width 27 covers UI x 342 through 368, not 369.
        return mouseX >= screenX
            && mouseX < screenX + layout.width
            && mouseY >= screenY
            && mouseY < screenY + layout.height;
    }

    private void drawRegions(class_332 context) {
        for (RegionId region : RegionId.values()) {
            RegionLayout layout = REGION_LAYOUTS.get(region);
            int frameColor = region.display ? DISPLAY_FRAME_COLOR : CONTROL_FRAME_COLOR;
            int fillColor = region.display ? DISPLAY_FILL_COLOR : CONTROL_FILL_COLOR;
            // The region being dragged is drawn in red instead of its kind's colours.
            if (this.draggingRegion == region) {
                frameColor = ACTIVE_FRAME_COLOR;
                fillColor = 0x35FF4040;
            }
            this.drawRegion(context, layout, region.label, frameColor, fillColor);
        }
    }

    private void drawRegion(class_332 context, RegionLayout layout, String label, int frameColor, int fillColor) {
        int drawX = this.field_2776 + layout.x;
        int drawY = this.field_2800 + layout.y;
        context.method_25294(drawX, drawY, drawX + layout.width, drawY + layout.height, fillColor);
        context.method_49601(drawX, drawY, layout.width, layout.height, frameColor);
        // The label sits 9 pixels above the box, in the frame colour, without shadow.
        context.method_51433(this.field_22793, label, drawX, drawY - 9, frameColor, false);
    }

    private void drawButtonHighlight(class_332 context, RegionId regionId, int fillColor, int borderColor) {
        RegionLayout layout = REGION_LAYOUTS.get(regionId);
        int drawX = this.field_2776 + layout.x;
        int drawY = this.field_2800 + layout.y;
        context.method_25294(drawX, drawY, drawX + layout.width, drawY + layout.height, fillColor);
        context.method_49601(drawX, drawY, layout.width, layout.height, borderColor);
    }

    private void drawScreenStatus(class_332 context) {
        class_2561 text = this.editMode
            ? class_2561.method_43470("EDIT MODE  [M] toggle  [H] overlay  [R] reset  drag regions")
            : class_2561.method_43470("VIEW MODE  [M] edit layout  [H] overlay");
        // Drawn 6 pixels below the bottom edge of the UI box, outside the textured area.
        context.method_51439(this.field_22793, text, this.field_2776 + 6, this.field_2800 + this.field_2779 + 6, 0xFFFFFFFF, true);
    }

    private void resetLayouts() {
        // Fresh RegionLayout objects replace the edited ones; draggingRegion holds only a key, so
        // it stays valid.
        REGION_LAYOUTS.clear();
        REGION_LAYOUTS.putAll(createDefaultLayouts());
    }

    private static EnumMap<RegionId, RegionLayout> createDefaultLayouts() {
        EnumMap<RegionId, RegionLayout> layouts = new EnumMap<>(RegionId.class);
        // Values are x, y, width, height in the 426x240 UI space, relative to the screen origin.
        layouts.put(RegionId.CREDIT, new RegionLayout(333, 70, 44, 22));
        layouts.put(RegionId.GAME, new RegionLayout(333, 29, 44, 22));
        // Reels: same size, top and bottom aligned with each other
        layouts.put(RegionId.REEL_LEFT, new RegionLayout(108, 106, 56, 100));
        layouts.put(RegionId.REEL_CENTER, new RegionLayout(181, 106, 56, 100));
        layouts.put(RegionId.REEL_RIGHT, new RegionLayout(254, 106, 56, 100));
        // Right panel: 4 equal cells
        layouts.put(RegionId.BET, new RegionLayout(342, 108, 27, 22));
        layouts.put(RegionId.SPIN, new RegionLayout(342, 135, 27, 22));
        layouts.put(RegionId.AUTO, new RegionLayout(342, 162, 27, 22));
        layouts.put(RegionId.PAYOUT, new RegionLayout(342, 187, 27, 22));
        layouts.put(RegionId.BGM_UP, new RegionLayout(50, 192, 13, 15));
        layouts.put(RegionId.VOL_UP, new RegionLayout(68, 191, 13, 15));
        layouts.put(RegionId.BGM_DOWN, new RegionLayout(50, 207, 13, 15));
        layouts.put(RegionId.VOL_DOWN, new RegionLayout(68, 206, 13, 15));
        layouts.put(RegionId.STOP_1, new RegionLayout(131, 213, 26, 16));
        layouts.put(RegionId.STOP_2, new RegionLayout(199, 213, 26, 16));
        layouts.put(RegionId.STOP_3, new RegionLayout(262, 213, 26, 16));
        return layouts;
    }

    private static int clamp(int value, int min, int max) {
        // If max is below min, the result is min, so a region wider than the UI pins to 0.
        return Math.max(min, Math.min(max, value));
    }

    private void drawDigitalText(class_332 context, RegionLayout layout, String value) {
        int baseX = this.field_2776 + layout.x;
        int baseY = this.field_2800 + layout.y;
        // Width and height are scaled by 1.35 to centre the enlarged text: height is round(8*1.35)
        // = 11, so a 22-tall counter places the text 5 pixels down.
        int textWidth = Math.round(this.field_22793.method_1727(value) * DIGITAL_TEXT_SCALE);
        int textHeight = Math.round(8 * DIGITAL_TEXT_SCALE);
        int drawX = baseX + Math.max(0, (layout.width - textWidth) / 2);
        int drawY = baseY + Math.max(0, (layout.height - textHeight) / 2);

        // The shadow pass comes first, offset one pixel down and right in a darker colour, then
        // the main colour is drawn on top.
        context.method_51448().method_22903();
        context.method_51448().method_46416(drawX + 1.0F, drawY + 1.0F, 0.0F);
        context.method_51448().method_22905(DIGITAL_TEXT_SCALE, DIGITAL_TEXT_SCALE, 1.0F);
        context.method_51433(this.field_22793, value, 0, 0, COUNTER_TEXT_SHADOW, false);
        context.method_51448().method_22909();

        context.method_51448().method_22903();
        context.method_51448().method_46416(drawX, drawY, 0.0F);
        context.method_51448().method_22905(DIGITAL_TEXT_SCALE, DIGITAL_TEXT_SCALE, 1.0F);
        context.method_51433(this.field_22793, value, 0, 0, DIGITAL_TEXT_COLOR, false);
        context.method_51448().method_22909();
    }

    private String digitString(int[] slots, boolean trimLeadingZeros) {
        StringBuilder builder = new StringBuilder(slots.length);
        for (int slot : slots) {
            // Each slot contributes one character; empty or unrecognised stacks read as 0.
            builder.append(this.decodeDigit(this.field_2797.getDisplayStack(slot)));
        }

        if (!trimLeadingZeros) {
            return builder.toString();
        }

        // The regex strips leading zeros but keeps a final one: 00500 becomes 500 and 000 becomes
        // 0; the empty check matters only when slots is empty.
        String value = builder.toString().replaceFirst("^0+(?!$)", "");
        return value.isEmpty() ? "0" : value;
    }

    private boolean isSpinReady() {
        // Ready means the SPIN slot's display stack is the item field_8865.
        return this.field_2797.getDisplayStack(SLOT_SPIN).method_31574(class_1802.field_8865);
    }

    private char decodeDigit(class_1799 stack) {
        if (stack.method_7960()) {
            return '0';
        }

        // Tests each digit item 0..9 in turn and returns the first match as its character.
        for (int i = 0; i <= 9; i++) {
            if (stack.method_31574(PachislotItems.digitItem(i))) {
                return (char) ('0' + i);
            }
        }

        return '0';
    }

    private void drawReelSymbol(class_332 context, int x, int y, int width, int height, int symbol) {
        int spriteIndex = this.symbolSpriteIndex(symbol);
        // Example: symbol 2 maps to card 6, so the source is x = 28 + 6*269 = 1642, y = 280,
        // 252x146, then scaled to the cell, about 54/252 by 27/146 for the default reel.
        int sourceX = REEL_SYMBOL_START_X + spriteIndex * REEL_SYMBOL_STRIDE_X;
        float scaleX = (float) width / REEL_SYMBOL_WIDTH;
        float scaleY = (float) height / REEL_SYMBOL_HEIGHT;
        context.method_51448().method_22903();
        context.method_51448().method_46416(x, y, 0.0F);
        context.method_51448().method_22905(scaleX, scaleY, 1.0F);
        context.method_25290(
            REEL_SYMBOL_TEXTURE,
            0,
            0,
            sourceX,
            REEL_SYMBOL_START_Y,
            REEL_SYMBOL_WIDTH,
            REEL_SYMBOL_HEIGHT,
            REEL_SYMBOL_TEXTURE_WIDTH,
            REEL_SYMBOL_TEXTURE_HEIGHT
        );
        context.method_51448().method_22909();
    }

    // Maps a reel symbol id to its card position in the sprite sheet
    private int symbolSpriteIndex(int symbol) {
        // Ids outside 0..4 all fall back to card 2.
        return switch (symbol) {
            case 0 -> 1;
            case 1 -> 0;
            case 2 -> 6;
            case 3 -> 4;
            case 4 -> 5;
            default -> 2;
        };
    }

    /**
     * Declaration order sets both the hit-test priority in regionAt and the drawing order in
     * drawRegions. Each constant holds its label, whether it is a read-only display, and the
     * handler slot its click sends, -1 for displays.
     */
    @Environment(EnvType.CLIENT)
    private enum RegionId {
        CREDIT("CREDIT", true, -1),
        GAME("GAME", true, -1),
        REEL_LEFT("REEL 1", true, -1),
        REEL_CENTER("REEL 2", true, -1),
        REEL_RIGHT("REEL 3", true, -1),
        BGM_UP("BGM+", false, SLOT_RUSH_BGM_UP),
        VOL_UP("VOL+", false, SLOT_BGM_VOLUME_UP),
        BGM_DOWN("BGM-", false, SLOT_RUSH_BGM_DOWN),
        VOL_DOWN("VOL-", false, SLOT_BGM_VOLUME_DOWN),
        BET("BET", false, SLOT_BET),
        SPIN("SPIN", false, SLOT_SPIN),
        AUTO("AUTO", false, SLOT_AUTO),
        PAYOUT("PAYOUT", false, SLOT_PAYOUT),
        STOP_1("STOP 1", false, SLOT_STOP_LEFT),
        STOP_2("STOP 2", false, SLOT_STOP_CENTER),
        STOP_3("STOP 3", false, SLOT_STOP_RIGHT);

        private final String label;
        private final boolean display;
        private final int slotId;

        RegionId(String label, boolean display, int slotId) {
            this.label = label;
            this.display = display;
            this.slotId = slotId;
        }
    }

    /**
     * The corner is mutable so dragging moves a region in place; width and height never change, so
     * clamping and hit tests use fixed sizes.
     */
    @Environment(EnvType.CLIENT)
    private static final class RegionLayout {
        private int x;
        private int y;

        private final int width;
        private final int height;

        private RegionLayout(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
