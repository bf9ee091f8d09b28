/*
 * Previews the rush-result inventory effect on a mock 54-slot frame, with the hint style switched
 * by keyboard for testing. The base screen drives the effect and calls back into onReplay,
 * onEffectTick and the three draw hooks. onEffectTick and drawOverlay each ask the effect how many
 * characters of the same two sample lines are visible, so the tick sound and the drawn card stay
 * in step. hintType is the one piece of state shared by the key handler, the frame drawing, the
 * card and the on-screen label.
 */
package jp.fenvinia.pachislotcraft.client.screen;

import jp.fenvinia.pachislotcraft.client.effect.RushResultInventoryEffect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class RushResultDebugScreen extends AbstractEffectPreviewScreen {
    /**
     * Passed to the base screen as the replay delay, in ticks.
     */
    private static final int REPLAY_DELAY_TICKS = 20;
    private static final int SAMPLE_CONTINUE_COUNT = 3;
    private static final long SAMPLE_PAYOUT = 630L;
    private static final int HINT_TYPE_NONE = 0;
    private static final int HINT_TYPE_RED = 1;
    private static final int HINT_TYPE_GOLD = 2;
    private static final int HINT_TYPE_RAINBOW = 3;
    /**
     * The 26 border indices of a 6-by-9 grid: the whole top row (0 to 8), the left and right
     * columns (9 and 17 through 36 and 44), and the whole bottom row (45 to 53).
     */
    private static final int[] OUTER_VISIBLE_SLOTS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53};
    /**
     * Six stacks that border slots cycle through in rainbow mode; the index is picked with
     * floorMod(slotIndex + phase, 6).
     */
    private static final class_1799[] RAINBOW_BORDER_STACKS = {
        new class_1799(class_1802.field_8879),
        new class_1799(class_1802.field_8761),
        new class_1799(class_1802.field_8703),
        new class_1799(class_1802.field_8581),
        new class_1799(class_1802.field_8196),
        new class_1799(class_1802.field_8739)
    };

    /**
     * Visible character count seen on the previous effect tick. onReplay sets it back to zero so
     * the reveal sounds play again from the start.
     */
    private int lastVisibleCharCount;
    private int hintType = HINT_TYPE_NONE;

    private RushResultDebugScreen(EffectDebugScreenHandler handler, class_1661 playerInventory) {
        super(
            handler,
            playerInventory,
            class_2561.method_43470("RUSH Result"),
            new RushResultInventoryEffect(),
            REPLAY_DELAY_TICKS
        );
    }

    /**
     * Builds a fresh 54-slot inventory filled with the mock normal frame. The client player is
     * read without a null check, so this must run while a player exists.
     */
    public static RushResultDebugScreen create() {
        class_310 client = class_310.method_1551();
        class_1661 playerInventory = client.field_1724.method_31548();
        class_1277 inventory = new class_1277(54);
        EffectScreenLayout.fillMockNormalFrame(inventory);
        return new RushResultDebugScreen(new EffectDebugScreenHandler(0, playerInventory, inventory), playerInventory);
    }

    @Override
    protected void onReplay() {
        this.lastVisibleCharCount = 0;
    }

    @Override
    protected void onEffectTick() {
        class_310 client = class_310.method_1551();
        // Nothing to do without a player to play the sound, or when the effect is not the
        // rush-result type.
        if (client.field_1724 == null || !(effect() instanceof RushResultInventoryEffect rushEffect)) {
            return;
        }

        // These lines must match those in drawOverlay, because only their lengths are passed to
        // the effect.
        String continueText = "継続回数  3回";
        String payoutText = "獲得出玉  630枚";
        int visibleCharCount = rushEffect.visibleTotalChars(continueText.length(), payoutText.length());
        // Play a tick sound for each newly revealed character
        if (visibleCharCount > this.lastVisibleCharCount) {
            // The sound plays once on any tick where the count grew, however many characters
            // appeared since the last tick.
            client.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.45f, 1.35f);
        }
        this.lastVisibleCharCount = visibleCharCount;
    }

    @Override
    protected void drawForegroundOverlay(class_332 context) {
        context.method_51439(this.field_22793, class_2561.method_43470("Auto replay after finish / Press R to replay"), 8, 72, 0x808080, false);
        context.method_51439(this.field_22793, class_2561.method_43470("Press H to change hint: " + this.hintLabel()), 8, 84, this.hintLabelColor(), false);
    }

    @Override
    protected void drawOuterFrame(class_332 context) {
        // Only the rainbow hint replaces the frame; every other hint draws the base frame.
        if (this.hintType != HINT_TYPE_RAINBOW) {
            super.drawOuterFrame(context);
            return;
        }

        // Border panes cycle through the rainbow colours over time
        int phase = (int) ((System.currentTimeMillis() / 120L) % RAINBOW_BORDER_STACKS.length);
        for (int slotIndex : OUTER_VISIBLE_SLOTS) {
            // Skips indices past the handler's slot count.
            if (slotIndex < 0 || slotIndex >= this.field_2797.field_7761.size()) {
                continue;
            }
            class_1735 slot = this.field_2797.field_7761.get(slotIndex);
            class_1799 stack = slot.method_7677();
            if (stack.method_7960()) {
                continue;
            }
            // Only stacks matching field_8157 are swapped for a rainbow stack; any other stack is
            // drawn as it is.
            class_1799 drawStack = stack.method_31574(class_1802.field_8157)
                ? RAINBOW_BORDER_STACKS[Math.floorMod(slotIndex + phase, RAINBOW_BORDER_STACKS.length)]
                : stack;
            // Screen position is the screen origin plus the slot's own offsets.
            context.method_51427(drawStack, this.field_2776 + slot.field_7873, this.field_2800 + slot.field_7872);
        }
    }

    @Override
    protected void drawOverlay(class_332 context) {
        // The title colour switches once the effect reports it is finished.
        int titleColor = this.effect().isFinished() ? 0xFFE6D9A8 : 0xFFFFE08A;
        context.method_51439(this.field_22793, class_2561.method_43470("RUSH RESULT"), this.field_2776 + 117, this.field_2800 + 5, titleColor, false);

        if (this.effect() instanceof RushResultInventoryEffect rushEffect) {
            String continueText = "継続回数  3回";
            String payoutText = "獲得出玉  630枚";
            // The card draws the fixed sample values, while the two visible counts come from the
            // effect's reveal progress.
            EffectScreenLayout.drawRushResultCard(
                context,
                this.field_22793,
                this.field_2776,
                this.field_2800,
                this.field_2792,
                SAMPLE_CONTINUE_COUNT,
                SAMPLE_PAYOUT,
                this.hintType,
                rushEffect.visibleContinueChars(continueText.length()),
                rushEffect.visiblePayoutChars(payoutText.length())
            );
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_H) {
            // Cycles Normal, Red, Gold, Rainbow and back to Normal, then replays so the new hint
            // is shown from the start.
            this.hintType = (this.hintType + 1) % 4;
            this.replay();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Any value outside 1 to 3 falls through to "Normal", and hintLabelColor below does the same
     * with grey.
     */
    private String hintLabel() {
        return switch (this.hintType) {
            case HINT_TYPE_RED -> "Red";
            case HINT_TYPE_GOLD -> "Gold";
            case HINT_TYPE_RAINBOW -> "Rainbow";
            default -> "Normal";
        };
    }

    private int hintLabelColor() {
        return switch (this.hintType) {
            case HINT_TYPE_RED -> 0xFFFF8A8A;
            case HINT_TYPE_GOLD -> 0xFFE7C35A;
            case HINT_TYPE_RAINBOW -> 0xFFFFFFFF;
            default -> 0xFFB0B0B0;
        };
    }
}
