package jp.fenvinia.pachislotcraft.item;

import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * 神武解 (Shinbukai) sword.
 *
 * Has two modes, A and B, stored in the stack's custom data under "Mode".
 */
public final class ShinbukaiItem extends class_1829 {

    // ── Tuneable constants ─────────────────────────────────────────────────────

    /** Cast cooldown in ticks. */
    public static final int CAST_COOLDOWN_TICKS = 10 * 20; // 10 s

    /** Mode B cast cooldown in ticks. */
    public static final int MODE_B_CAST_COOLDOWN_TICKS = 3 * 20; // 3 s

    /** Charged cast cooldown in ticks. */
    public static final int CHARGED_CAST_COOLDOWN_TICKS = 60 * 20; // 60 s

    /** Ticks needed to charge. */
    public static final int CHARGE_TIME_TICKS = 5 * 20; // 100 ticks = 5 s

    /** Cast range in blocks. */
    public static final double CAST_RANGE = 20.0;

    /** Blast radius in blocks. */
    public static final double BLAST_RADIUS = 3.5;

    /** Mode B damage. */
    public static final float MODE_B_DAMAGE = 10.0f;

    /** Mode B blast radius in blocks. */
    public static final double MODE_B_BLAST_RADIUS = 5.5;

    // ── Mode ──────────────────────────────────────────────────────────────────

    public enum Mode { A, B }

    /**
     * This key lives inside the stack's custom data component. Renaming it makes every existing
     * stack read as Mode A.
     */
    private static final String KEY_MODE = "Mode";

    // ── Constructor ────────────────────────────────────────────────────────────

    public ShinbukaiItem(class_1832 material, class_1792.class_1793 settings) {
        super(material, settings);
    }

    // ── Mode helpers ───────────────────────────────────────────────────────────

    public static Mode getMode(class_1799 stack) {
        // A stack with no custom data gets the empty default, so it also reads as Mode A.
        class_9279 comp = stack.method_57825(class_9334.field_49628, class_9279.field_49302);
        if (!comp.method_57450(KEY_MODE))
            return Mode.A;
        String name = comp.method_57463().method_10558(KEY_MODE);
        // Only the exact string "B" means Mode B. Any other stored value falls back to A.
        return "B".equals(name) ? Mode.B : Mode.A;
    }

    public static Mode toggleMode(class_1799 stack) {
        Mode next = getMode(stack) == Mode.A ? Mode.B : Mode.A;
        // Other keys in the custom data are kept. Only Mode is overwritten, and then the whole
        // component is replaced on the stack.
        class_2487 nbt = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
        nbt.method_10582(KEY_MODE, next.name());
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        return next;
    }

    // ── No durability loss on hit or mine ──────────────────────────────────────

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // Returns true without touching the stack or the target.
        return true;
    }

    @Override
    public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) {
        // Returns true without touching the stack, whatever block was mined.
        return true;
    }
}
