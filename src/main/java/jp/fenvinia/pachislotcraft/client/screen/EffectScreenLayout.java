/*
 * Builds a preview layout for a 54-slot container and draws parts of an effect screen.
 * fillMockNormalFrame first puts a blank-named filler stack in every slot and then empties the 7x4
 * interior. It then places the status, result, reel, stop, bet, spin, auto and nerae stacks and
 * three digit rows, each built through setDigits and named. drawOuterFrame hands only the border
 * slots listed in OUTER_VISIBLE_SLOTS to method_51427. drawRushResultCard draws a framed card
 * whose four colours come from hintType switches and whose two value lines can be cut to a given
 * number of leading characters.
 */
package jp.fenvinia.pachislotcraft.client.screen;

import java.util.List;

import jp.fenvinia.pachislotcraft.item.PachislotItems;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1277;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9334;

@Environment(EnvType.CLIENT)
final class EffectScreenLayout {
    /**
     * 54 is six rows of nine; the row * 9 + col arithmetic and the slot constants below assume a
     * row width of nine.
     */
    private static final int INVENTORY_SIZE = 54;

    /**
     * Border ring of the 9x6 grid: the whole top row 0-8, the whole bottom row 45-53, and the
     * first and last columns of the four middle rows; interior indices are not listed.
     */
    private static final int[] OUTER_VISIBLE_SLOTS = {
            0, 1, 2, 3, 4, 5, 6, 7, 8,
            9, 17,
            18, 26,
            27, 35,
            36, 44,
            45, 46, 47, 48, 49, 50, 51, 52, 53
    };

    /**
     * Digit arrays are ordered most significant first; setDigits pads the value to exactly this
     * many characters, so three slots show 000-999.
     */
    private static final int[] SLOT_REMAINING_GAME_DIGITS = {0, 1, 2};
    private static final int[] SLOT_RUSH_CONTINUE_DIGITS = {7, 8};
    private static final int SLOT_STATUS = 3;
    private static final int SLOT_RESULT = 5;
    private static final int SLOT_REEL_0 = 20;
    private static final int SLOT_REEL_1 = 22;
    private static final int SLOT_REEL_2 = 24;
    private static final int SLOT_NAVI_0 = 11;
    private static final int SLOT_NAVI_1 = 13;
    private static final int SLOT_NAVI_2 = 15;
    /**
     * SLOT_NERAE_1 equals SLOT_NAVI_1 (13); fillMockNormalFrame writes nerae after navi, so slot
     * 13 ends up holding the nerae stack.
     */
    private static final int SLOT_NERAE_0 = 12;
    private static final int SLOT_NERAE_1 = 13;
    private static final int SLOT_NERAE_2 = 14;
    private static final int SLOT_STOP_0 = 29;
    private static final int SLOT_STOP_1 = 31;
    private static final int SLOT_STOP_2 = 33;
    private static final int SLOT_BET = 39;
    private static final int SLOT_BET_STATUS = 40;
    private static final int SLOT_SPIN = 41;
    private static final int SLOT_AUTO = 47;
    private static final int[] SLOT_COIN_DIGITS = {49, 50, 51, 52, 53};

    private EffectScreenLayout() {
    }

    /**
     * Every index from 0 to 53 is written, so earlier contents are replaced and the inventory
     * needs at least 54 slots.
     */
    static void fillMockNormalFrame(class_1277 inventory) {
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            inventory.method_5447(i, named(class_1802.field_8157, " "));
        }

        // Rows 1-4 and columns 1-7 form the interior, e.g. row 2, col 3 is index 21; clearing them
        // first means the only non-empty interior slots are those set explicitly below.
        for (int row = 1; row <= 4; row++) {
            for (int col = 1; col <= 7; col++) {
                inventory.method_5447(row * 9 + col, class_1799.field_8037);
            }
        }

        inventory.method_5447(SLOT_STATUS, named(class_1802.field_8251, "Mode: Normal"));
        inventory.method_5447(SLOT_RESULT, named(class_1802.field_8407, "No result yet"));
        inventory.method_5447(SLOT_NAVI_0, class_1799.field_8037);
        inventory.method_5447(SLOT_NAVI_1, class_1799.field_8037);
        inventory.method_5447(SLOT_NAVI_2, class_1799.field_8037);
        inventory.method_5447(SLOT_REEL_0, named(class_1802.field_8279, "Apple"));
        inventory.method_5447(SLOT_REEL_1, named(class_1802.field_8695, "Bell"));
        inventory.method_5447(SLOT_REEL_2, named(class_1802.field_8477, "Diamond"));
        inventory.method_5447(SLOT_STOP_0, named(class_1802.field_8077, "Stop L"));
        inventory.method_5447(SLOT_STOP_1, named(class_1802.field_8077, "Stop C"));
        inventory.method_5447(SLOT_STOP_2, named(class_1802.field_8077, "Stop R"));
        inventory.method_5447(SLOT_BET, named(class_1802.field_8397, "Bet 3"));
        inventory.method_5447(SLOT_BET_STATUS, class_1799.field_8037);
        inventory.method_5447(SLOT_SPIN, named(class_1802.field_8865, "Spin"));
        inventory.method_5447(SLOT_AUTO, named(class_1802.field_8865, "Auto: Off"));
        inventory.method_5447(SLOT_NERAE_0, named(PachislotItems.neraeItem(0), "狙"));
        inventory.method_5447(SLOT_NERAE_1, named(PachislotItems.neraeItem(1), "え"));
        inventory.method_5447(SLOT_NERAE_2, named(PachislotItems.neraeItem(2), "！"));

        // Example: 1234 on the five coin slots is formatted as "01234", so slot 49 gets digit 0
        // and slots 50-53 get 1, 2, 3 and 4. All digits in one row carry the same label.
        setDigits(inventory, SLOT_REMAINING_GAME_DIGITS, 0, "Games 000");
        setDigits(inventory, SLOT_RUSH_CONTINUE_DIGITS, 0, "Continue 00");
        setDigits(inventory, SLOT_COIN_DIGITS, 1234, "Coins 1234");
    }

    /**
     * Indices outside the slots list are skipped, so a shorter list just draws fewer border items,
     * and empty stacks are skipped too. Each position is the screen origin plus the slot's
     * field_7873 and field_7872 offsets.
     */
    static void drawOuterFrame(class_332 context, List<class_1735> slots, int x, int y) {
        for (int slotIndex : OUTER_VISIBLE_SLOTS) {
            if (slotIndex < 0 || slotIndex >= slots.size()) {
                continue;
            }

            class_1735 slot = slots.get(slotIndex);
            class_1799 stack = slot.method_7677();
            if (!stack.method_7960()) {
                context.method_51427(stack, x + slot.field_7873, y + slot.field_7872);
            }
        }
    }

    /**
     * The card spans x + 20 to x + backgroundWidth - 20 and y + 34 to y + 104, with three centred
     * lines at titleY, +22 and +40. A visible count larger than the string shows the whole string,
     * but a negative count makes substring throw.
     */
    static void drawRushResultCard(
            class_332 context,
            class_327 textRenderer,
            int x,
            int y,
            int backgroundWidth,
            int continueCount,
            long payout,
            int hintType,
            int visibleContinueChars,
            int visiblePayoutChars
    ) {
        class_2561 titleText = class_2561.method_43470("ラッシュ終了");
        String continueString = "継続回数  " + continueCount + "回";
        String payoutString = "獲得出玉  " + payout + "枚";
        int titleY = y + 44;
        class_2561 continueDisplay = class_2561.method_43470(
                continueString.substring(0, Math.min(visibleContinueChars, continueString.length()))
        );
        class_2561 payoutDisplay = class_2561.method_43470(
                payoutString.substring(0, Math.min(visiblePayoutChars, payoutString.length()))
        );

        int titleColor = rushResultTitleColor(hintType);
        int valueColor = rushResultValueColor(hintType);
        int fillColor = rushResultCardFill(hintType);
        int borderColor = rushResultBorderColor(hintType);

        // Centring example: with backgroundWidth 176 and a text width of 60, titleX = x + 58; text
        // wider than the card gives a negative offset and starts left of x.
        int titleX = x + (backgroundWidth - textRenderer.method_27525(titleText)) / 2;
        int continueX = x + (backgroundWidth - textRenderer.method_27525(continueDisplay)) / 2;
        int payoutX = x + (backgroundWidth - textRenderer.method_27525(payoutDisplay)) / 2;

        context.method_25294(x + 20, y + 34, x + backgroundWidth - 20, y + 104, fillColor);
        // Unlike the corner coordinates passed to method_25294 above, this call takes a width and
        // height (backgroundWidth - 40, 70) for the same rectangle.
        context.method_49601(x + 20, y + 34, backgroundWidth - 40, 70, borderColor);
        context.method_51439(textRenderer, titleText, titleX, titleY, titleColor, false);
        context.method_51439(textRenderer, continueDisplay, continueX, titleY + 22, valueColor, false);
        context.method_51439(textRenderer, payoutDisplay, payoutX, titleY + 40, valueColor, false);
    }

    /**
     * Hint types 1 and 2 each get their own value; 3 and any other value share one. The three
     * switches below follow the same pattern, so a new hint type needs a case in all four.
     */
    private static int rushResultCardFill(int hintType) {
        return switch (hintType) {
            case 1 -> 0xCC2A0606;
            case 2 -> 0xCC2B1D09;
            case 3 -> 0xCC101010;
            default -> 0xCC101010;
        };
    }

    private static int rushResultBorderColor(int hintType) {
        return switch (hintType) {
            case 1 -> 0xA0FF5A5A;
            case 2 -> 0xA0D4AF37;
            case 3 -> 0x80D6C28A;
            default -> 0x80D6C28A;
        };
    }

    private static int rushResultTitleColor(int hintType) {
        return switch (hintType) {
            case 1 -> 0xFFFF8A8A;
            case 2 -> 0xFFE7C35A;
            case 3 -> 0xFFE6D9A8;
            default -> 0xFFE6D9A8;
        };
    }

    private static int rushResultValueColor(int hintType) {
        return switch (hintType) {
            case 1 -> 0xFFFFE8E8;
            case 2 -> 0xFFF3E6C3;
            case 3 -> 0xFFF4F4F4;
            default -> 0xFFF4F4F4;
        };
    }

    /**
     * Negative values are clamped to 0. A value with more digits than slots is not cut down by the
     * format: only the first slots.length characters are read, so 12345 on three slots shows 1, 2,
     * 3.
     */
    private static void setDigits(class_1277 inventory, int[] slots, long value, String label) {
        String digits = String.format("%0" + slots.length + "d", Math.max(0L, value));
        for (int i = 0; i < slots.length; i++) {
            inventory.method_5447(slots[i], named(PachislotItems.digitItem(digits.charAt(i) - '0'), label));
        }
    }

    /**
     * Each call creates a new stack and attaches name as a literal text component under
     * class_9334.field_49631, so no two slots share a stack instance.
     */
    private static class_1799 named(class_1792 item, String name) {
        class_1799 stack = new class_1799(item);
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(name));
        return stack;
    }
}
