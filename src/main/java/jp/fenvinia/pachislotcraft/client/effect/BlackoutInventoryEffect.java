/*
 * Animates a blackout over the inner 7-by-4 block of a 9-column slot grid. Each slot in that block
 * gets a sprite of one fixed vanilla item that slides in by one slot width from its nearest edge.
 * The outer ring starts first and the inner ring starts STEP_TICKS later. A single tick counter
 * drives everything: restart zeroes it, tick advances it, and frame derives each slot's progress
 * from it. Once isClosed turns true, the covering holds for HOLD_TICKS more ticks before
 * isFinished reports the end.
 */
package jp.fenvinia.pachislotcraft.client.effect;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

@Environment(EnvType.CLIENT)
public final class BlackoutInventoryEffect implements InventoryEffect {
    private static final int GRID_COLUMNS = 9;
    private static final int INNER_LEFT = 1;
    private static final int INNER_TOP = 1;
    private static final int INNER_WIDTH = GRID_COLUMNS - 2;
    private static final int INNER_HEIGHT = 4;
    private static final int SLOT_SIZE = 18;
    private static final int STEP_TICKS = 2;
    private static final int MOVE_TICKS = 4;
    private static final int HOLD_TICKS = 40;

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

        for (int row = 0; row < INNER_HEIGHT; row++) {
            for (int col = 0; col < INNER_WIDTH; col++) {
                int screenColumn = INNER_LEFT + col;
                // Maps the block-relative cell to a full-grid slot index. For example, row 0, col
                // 0 gives (1+0)*9+1 = 10, and row 3, col 6 gives 4*9+7 = 43.
                int slotIndex = (INNER_TOP + row) * GRID_COLUMNS + screenColumn;
                // Ring number of the cell, counted inward from the block's edge. With 4 rows,
                // min(row, 3-row) is at most 1, so only rings 0 and 1 occur.
                int edgeDistance = Math.min(Math.min(col, INNER_WIDTH - 1 - col), Math.min(row, INNER_HEIGHT - 1 - row));
                int delay = edgeDistance * STEP_TICKS;
                // Progress runs from 0 to 1 over MOVE_TICKS after the ring's delay. For example, a
                // ring-1 cell at tick 3 gives (3-2)/4 = 0.25.
                float progress = Math.clamp((this.tick - delay) / (float) MOVE_TICKS, 0.0F, 1.0F);

                // Cells whose delay has not yet passed draw nothing. At tick 0 every cell is
                // skipped, so frame returns EMPTY.
                if (progress <= 0.0F) {
                    continue;
                }

                EntryDirection direction = entryDirection(col, row);
                float offsetX = offsetX(direction, progress);
                float offsetY = offsetY(direction, progress);

                sprites.add(new InventoryEffectSprite(slotIndex, new class_1799(class_1802.field_8157), offsetX, offsetY));
            }
        }

        return sprites.isEmpty() ? InventoryEffectFrame.EMPTY : new InventoryEffectFrame(List.copyOf(sprites));
    }

    @Override
    public boolean isFinished() {
        // closeCompleteTick is 8, so the effect finishes from tick 49 onward.
        return this.tick > closeCompleteTick() + HOLD_TICKS;
    }

    public boolean isClosed() {
        return this.tick >= closeCompleteTick();
    }

    /**
     * Returns 0 until tick 8, then counts the ticks since then. For example, tick 20 gives 12.
     */
    public int closedTicks() {
        return Math.max(0, this.tick - closeCompleteTick());
    }

    public int holdTicks() {
        return HOLD_TICKS;
    }

    private int closeCompleteTick() {
        // min(7, 4) / 2 gives 2 layers, so the result is 2*2+4 = 8.
        int maxLayer = Math.min(INNER_WIDTH, INNER_HEIGHT) / 2;
        return maxLayer * STEP_TICKS + MOVE_TICKS;
    }

    /**
     * Picks the edge the cell is closest to. Ties go to the first match in the order left, right,
     * top, bottom. For example, col 0, row 0 gives LEFT; col 3, row 0 has distances 3, 3, 0, 3 and
     * gives TOP.
     */
    private EntryDirection entryDirection(int col, int row) {
        int leftDistance = col;
        int rightDistance = INNER_WIDTH - 1 - col;
        int topDistance = row;
        int bottomDistance = INNER_HEIGHT - 1 - row;
        int minDistance = Math.min(Math.min(leftDistance, rightDistance), Math.min(topDistance, bottomDistance));

        if (leftDistance == minDistance) {
            return EntryDirection.LEFT;
        }

        if (rightDistance == minDistance) {
            return EntryDirection.RIGHT;
        }

        if (topDistance == minDistance) {
            return EntryDirection.TOP;
        }

        return EntryDirection.BOTTOM;
    }

    private float offsetX(EntryDirection direction, float progress) {
        // The remaining distance shrinks from one full slot (18) to 0 as progress reaches 1. At
        // progress 0.25 it is 13.5, so a LEFT sprite sits at -13.5 and slides right into place.
        float distance = (1.0F - progress) * SLOT_SIZE;

        return switch (direction) {
            case LEFT -> -distance;
            case RIGHT -> distance;
            default -> 0.0F;
        };
    }

    private float offsetY(EntryDirection direction, float progress) {
        // Vertical counterpart of offsetX: TOP sprites start above the slot and BOTTOM sprites
        // start below it, while LEFT and RIGHT stay at 0 here.
        float distance = (1.0F - progress) * SLOT_SIZE;

        return switch (direction) {
            case TOP -> -distance;
            case BOTTOM -> distance;
            default -> 0.0F;
        };
    }

    @Environment(EnvType.CLIENT)
    private enum EntryDirection {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }
}
