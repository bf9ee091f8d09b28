/*
 * Spells out two rows of letter items in fixed slots, one letter at a time. A seven-letter row
 * fills slots 19 to 25, and after a pause two more letters land in slots 30 and 32. Each frame
 * recounts, from the tick counter, how many letters of each row are due and emits sprites for them
 * with no offset. visibleLetterCount exposes that running total, and isFinished ends the effect 10
 * ticks after the last letter appears.
 */
package jp.fenvinia.pachislotcraft.client.effect;

import java.util.ArrayList;
import java.util.List;

import jp.fenvinia.pachislotcraft.item.PachislotItems;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;

@Environment(EnvType.CLIENT)
public final class CzEntryInventoryEffect implements InventoryEffect {
    private static final int CHANCE_ZONE_START_TICK = 0;
    private static final int CHANCE_ZONE_LETTER_TICKS = 3;
    private static final int GAP_TICKS = 20;
    private static final int ENTRY_LETTER_TICKS = 20;

    /**
     * Letters are revealed in list order, the first at tick 0 and each next one
     * CHANCE_ZONE_LETTER_TICKS later. KATAKANA_N appears twice, as two separate stacks.
     */
    private static final List<LetterPlacement> CHANCE_ZONE_LETTERS = List.of(
        new LetterPlacement(19, new class_1799(PachislotItems.KATAKANA_CHI)),
        new LetterPlacement(20, new class_1799(PachislotItems.KATAKANA_SMALL_YA)),
        new LetterPlacement(21, new class_1799(PachislotItems.KATAKANA_N)),
        new LetterPlacement(22, new class_1799(PachislotItems.KATAKANA_SU)),
        new LetterPlacement(23, new class_1799(PachislotItems.KATAKANA_ZO)),
        new LetterPlacement(24, new class_1799(PachislotItems.KATAKANA_LONG)),
        new LetterPlacement(25, new class_1799(PachislotItems.KATAKANA_N))
    );

    private static final List<LetterPlacement> ENTRY_LETTERS = List.of(
        new LetterPlacement(30, new class_1799(PachislotItems.KANJI_TOTSU)),
        new LetterPlacement(32, new class_1799(PachislotItems.KANJI_NYU))
    );

    /**
     * With 7 letters this is 6*3+20 = 38, and FINISH_TICK is 38+1*20+10 = 68.
     */
    private static final int ENTRY_START_TICK =
        CHANCE_ZONE_START_TICK + (CHANCE_ZONE_LETTERS.size() - 1) * CHANCE_ZONE_LETTER_TICKS + GAP_TICKS;
    private static final int FINISH_TICK =
        ENTRY_START_TICK + (ENTRY_LETTERS.size() - 1) * ENTRY_LETTER_TICKS + 10;

    private int tick;

    @Override
    public void restart() {
        this.tick = 0;
    }

    @Override
    public void tick() {
        this.tick++;
    }

    @Override
    public InventoryEffectFrame frame() {
        List<InventoryEffectSprite> sprites = new ArrayList<>();
        int visibleChanceZoneLetters = visibleChanceZoneLetterCount();

        if (visibleChanceZoneLetters > 0) {
            for (int i = 0; i < visibleChanceZoneLetters; i++) {
                LetterPlacement placement = CHANCE_ZONE_LETTERS.get(i);

                // Each sprite gets the result of method_7972 on the shared static stack, not the
                // static stack itself.
                sprites.add(new InventoryEffectSprite(placement.slotIndex(), placement.stack().method_7972(), 0.0F, 0.0F));
            }
        }

        int visibleEntryLetters = visibleEntryLetterCount();

        if (visibleEntryLetters > 0) {
            for (int i = 0; i < visibleEntryLetters; i++) {
                LetterPlacement placement = ENTRY_LETTERS.get(i);

                sprites.add(new InventoryEffectSprite(placement.slotIndex(), placement.stack().method_7972(), 0.0F, 0.0F));
            }
        }

        return sprites.isEmpty() ? InventoryEffectFrame.EMPTY : new InventoryEffectFrame(List.copyOf(sprites));
    }

    @Override
    public boolean isFinished() {
        return this.tick >= FINISH_TICK;
    }

    /**
     * Sums both rows, reaching 9 once every letter is shown.
     */
    public int visibleLetterCount() {
        return visibleChanceZoneLetterCount() + visibleEntryLetterCount();
    }

    private int visibleChanceZoneLetterCount() {
        if (this.tick < CHANCE_ZONE_START_TICK) {
            return 0;
        }

        // The first letter shows at tick 0 and one more follows every 3 ticks. For example, tick 7
        // gives 7/3+1 = 3, and from tick 18 all 7 are shown.
        return Math.min(CHANCE_ZONE_LETTERS.size(), (this.tick - CHANCE_ZONE_START_TICK) / CHANCE_ZONE_LETTER_TICKS + 1);
    }

    private int visibleEntryLetterCount() {
        if (this.tick < ENTRY_START_TICK) {
            return 0;
        }

        // Tick 38 shows the first letter and tick 58 shows the second; the count stays at 2 after
        // that.
        return Math.min(ENTRY_LETTERS.size(), (this.tick - ENTRY_START_TICK) / ENTRY_LETTER_TICKS + 1);
    }

    @Environment(EnvType.CLIENT)
    private record LetterPlacement(int slotIndex, class_1799 stack) {
    }
}
