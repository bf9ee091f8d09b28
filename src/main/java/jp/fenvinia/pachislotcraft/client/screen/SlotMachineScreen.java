/*
 * Runs a client-side slot machine screen over a 54-slot container grid. On each tick it compares
 * six trigger counters read from the handler with the values it last saw, and adds the differences
 * to pending counts. A fixed priority order then starts one queued effect at a time. While an
 * effect plays, mode leaves NORMAL: rendering switches to the outer frame plus effect sprites,
 * clicks and most keys are swallowed, and the effect's tick drives sounds until it reports
 * finished and the next pending effect starts. Separately, holding the left button on a slot whose
 * item name starts with "Shoot" repeats clicks on that slot.
 */
package jp.fenvinia.pachislotcraft.client.screen;

import jp.fenvinia.pachislotcraft.client.effect.BlackoutInventoryEffect;
import jp.fenvinia.pachislotcraft.client.effect.BonusChanceIntroEffect;
import jp.fenvinia.pachislotcraft.client.effect.CzEntryInventoryEffect;
import jp.fenvinia.pachislotcraft.client.effect.InventoryEffectFrame;
import jp.fenvinia.pachislotcraft.client.effect.InventoryEffectSprite;
import jp.fenvinia.pachislotcraft.client.effect.PreAlertProjectionEffect;
import jp.fenvinia.pachislotcraft.client.effect.RushEntryInventoryEffect;
import jp.fenvinia.pachislotcraft.client.effect.RushResultInventoryEffect;
import jp.fenvinia.pachislotcraft.item.PachislotItems;
import jp.fenvinia.pachislotcraft.screen.SlotMachineScreenHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_465;
import net.minecraft.class_9334;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class SlotMachineScreen extends class_465<SlotMachineScreenHandler> {
    /**
     * Background sheet for the panel; method_2389 draws it in two vertical pieces.
     */
    private static final class_2960 TEXTURE = class_2960.method_60656("textures/gui/container/generic_54.png");

    /**
     * Counter length relative to the blackout hold time; with holdTicks 20 the count-up takes 35
     * closed ticks.
     */
    private static final float BONUS_BLACKOUT_ANIMATION_MULTIPLIER = 1.75F;
    /**
     * Ticks the finished counter stays visible before a counter blackout may end.
     */
    private static final int BONUS_BLACKOUT_FINISH_PAUSE_TICKS = 10;
    /**
     * The 26 border indices of a 9-wide, 6-row grid: the full top row (0–8), the full bottom row
     * (45–53), and the first and last slot of each middle row. Only these slots' items stay drawn
     * during an effect.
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
     * Slots that show the three counter digits during a counter blackout, hundreds first;
     * drawOuterFrame skips their real items then.
     */
    private static final int[] BONUS_BLACKOUT_HIDDEN_SLOTS = { 0, 1, 2 };
    /**
     * Six stacks that border items cycle through during a hint-3 rush result, chosen by slot index
     * and time.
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
     * Each effect object is reused: startPendingEffectIfNeeded calls restart() rather than
     * creating a new one.
     */
    private final PreAlertProjectionEffect preAlertEffect = new PreAlertProjectionEffect();
    private final BlackoutInventoryEffect blackoutEffect = new BlackoutInventoryEffect();
    private final BonusChanceIntroEffect bonusChanceIntroEffect = new BonusChanceIntroEffect();
    private final CzEntryInventoryEffect czEntryEffect = new CzEntryInventoryEffect();
    private final RushEntryInventoryEffect rushEntryEffect = new RushEntryInventoryEffect();
    private final RushResultInventoryEffect rushResultEffect = new RushResultInventoryEffect();

    /**
     * NORMAL means no effect is playing; any other value names the single effect currently
     * running.
     */
    private PresentationMode mode = PresentationMode.NORMAL;

    /**
     * Effects owed but not yet started, one count per trigger fire; each start decrements one.
     */
    private int pendingPreAlertCount;
    private int pendingBlackoutCount;
    private int pendingBonusChanceCount;
    private int pendingCzEntryCount;
    private int pendingRushEntryCount;
    private int pendingRushResultCount;

    /**
     * Last trigger values read from the handler; only the change since the last tick is queued.
     */
    private int seenPreAlertTrigger;
    private int seenBlackoutTrigger;
    private int seenBonusChanceTrigger;
    private int seenCzEntryTrigger;
    private int seenRushEntryTrigger;
    private int seenRushResultTrigger;

    /**
     * Shared by the CZ entry and rush entry effects, which both use playLetterSound; it is reset
     * to 0 at start and end so the first new letter always makes a sound.
     */
    private int lastVisibleLetterCount;
    private int lastRushResultVisibleCharCount;
    /**
     * Snapshot of the rush result data, taken when its trigger changes, so the card and sounds use
     * the values from that fire.
     */
    private int currentRushResultContinueCount;
    private long currentRushResultPayout;
    private int currentRushResultHint;

    /**
     * Count reached by the last finished counter blackout, used as the starting point for the next
     * one; a bonus chance intro sets it back to 0.
     */
    private int lastBonusAwardGames;
    /**
     * Count-up from start to target. Animated holds the value currently shown, and pause counts
     * ticks spent at the target.
     */
    private int bonusBlackoutStartGames;
    private int bonusBlackoutTargetGames;
    private int bonusBlackoutAnimatedGames;
    private int bonusBlackoutPauseTicks;
    private boolean bonusBlackoutActive;
    /**
     * False until the first tick has copied the handler's counters into the seen fields.
     */
    private boolean triggerSyncInitialized;
    /**
     * Hold-to-repeat state for a shoot control slot; set on left press, cleared on any release.
     */
    private boolean shootRepeatActive;
    private int shootRepeatSlotId;
    private int shootRepeatCooldown;

    /**
     * Sets a 176 by 222 panel and places the label at y 128, 94 above the bottom edge.
     */
    public SlotMachineScreen(SlotMachineScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = 176;
        this.field_2779 = 222;
        this.field_25270 = this.field_2779 - 94;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // init runs again on a window resize: a screen already in sync keeps its effects and counts.
        if (triggerSyncInitialized) {
            return;
        }
        // First open only: everything is cleared, and the next tick records the trigger baseline.
        mode = PresentationMode.NORMAL;
        pendingPreAlertCount = 0;
        pendingBlackoutCount = 0;
        pendingBonusChanceCount = 0;
        pendingCzEntryCount = 0;
        pendingRushEntryCount = 0;
        pendingRushResultCount = 0;
        lastVisibleLetterCount = 0;
        seenPreAlertTrigger = 0;
        seenBlackoutTrigger = 0;
        seenBonusChanceTrigger = 0;
        seenCzEntryTrigger = 0;
        seenRushEntryTrigger = 0;
        seenRushResultTrigger = 0;
        currentRushResultContinueCount = 0;
        currentRushResultPayout = 0L;
        currentRushResultHint = 0;
        lastRushResultVisibleCharCount = 0;
        lastBonusAwardGames = 0;
        bonusBlackoutStartGames = 0;
        bonusBlackoutTargetGames = 0;
        bonusBlackoutAnimatedGames = 0;
        bonusBlackoutPauseTicks = 0;
        bonusBlackoutActive = false;
        triggerSyncInitialized = false;
        shootRepeatActive = false;
        shootRepeatSlotId = -1;
        shootRepeatCooldown = 0;
    }

    /**
     * Per-tick driver. It reads all triggers, runs the shoot repeat, queues new fires, then
     * advances whichever effect mode names.
     */
    @Override
    public void method_37432() {
        super.method_37432();

        int preAlertTrigger = field_2797.getPreAlertTrigger();
        int blackoutTrigger = field_2797.getBlackoutTrigger();
        int bonusChanceTrigger = field_2797.getBonusChanceTrigger();
        int czEntryTrigger = field_2797.getCzEntryTrigger();
        int rushEntryTrigger = field_2797.getRushEntryTrigger();
        int rushResultTrigger = field_2797.getRushResultTrigger();
        // Runs before the baseline check and the effect branches; it only acts in NORMAL mode
        // anyway.
        tickShootRepeat();

        // The first tick only records the current trigger counters so effects fired before opening are not replayed.
        if (!triggerSyncInitialized) {
            seenPreAlertTrigger = preAlertTrigger;
            seenBlackoutTrigger = blackoutTrigger;
            seenBonusChanceTrigger = bonusChanceTrigger;
            seenCzEntryTrigger = czEntryTrigger;
            seenRushEntryTrigger = rushEntryTrigger;
            seenRushResultTrigger = rushResultTrigger;
            triggerSyncInitialized = true;
            return;
        }

        // The difference is added, not 1: if the counter moved from 4 to 6 between ticks, two
        // effects are queued.
        if (preAlertTrigger != seenPreAlertTrigger) {
            pendingPreAlertCount += preAlertTrigger - seenPreAlertTrigger;
            seenPreAlertTrigger = preAlertTrigger;
        }
        if (blackoutTrigger != seenBlackoutTrigger) {
            pendingBlackoutCount += blackoutTrigger - seenBlackoutTrigger;
            seenBlackoutTrigger = blackoutTrigger;
        }
        if (bonusChanceTrigger != seenBonusChanceTrigger) {
            pendingBonusChanceCount += bonusChanceTrigger - seenBonusChanceTrigger;
            seenBonusChanceTrigger = bonusChanceTrigger;
        }
        if (czEntryTrigger != seenCzEntryTrigger) {
            pendingCzEntryCount += czEntryTrigger - seenCzEntryTrigger;
            seenCzEntryTrigger = czEntryTrigger;
        }
        if (rushEntryTrigger != seenRushEntryTrigger) {
            pendingRushEntryCount += rushEntryTrigger - seenRushEntryTrigger;
            seenRushEntryTrigger = rushEntryTrigger;
        }
        if (rushResultTrigger != seenRushResultTrigger) {
            pendingRushResultCount += rushResultTrigger - seenRushResultTrigger;
            seenRushResultTrigger = rushResultTrigger;
            currentRushResultContinueCount = field_2797.getRushResultContinueCount();
            currentRushResultPayout = field_2797.getRushResultPayout();
            currentRushResultHint = field_2797.getRushResultHint();
        }

        // With no effect playing, a pending effect can start on the same tick its trigger was
        // seen.
        if (mode == PresentationMode.NORMAL) {
            startPendingEffectIfNeeded();
            return;
        }

        if (mode == PresentationMode.PRE_ALERT) {
            preAlertEffect.tick();
            if (preAlertEffect.isFinished()) {
                mode = PresentationMode.NORMAL;
                startPendingEffectIfNeeded();
            }
            return;
        }

        if (mode == PresentationMode.BLACKOUT) {
            blackoutEffect.tick();
            tickBonusBlackoutCounter();
            // A plain blackout ends when its effect finishes. A counter blackout needs the count
            // and the pause as well (see canFinishBlackout).
            if (canFinishBlackout()) {
                mode = PresentationMode.NORMAL;
                if (bonusBlackoutActive) {
                    // Stored so a later counter blackout counts up from this total instead of from
                    // zero.
                    lastBonusAwardGames = bonusBlackoutTargetGames;
                }
                bonusBlackoutActive = false;
                startPendingEffectIfNeeded();
            }
            return;
        }

        if (mode == PresentationMode.BONUS_CHANCE_INTRO) {
            bonusChanceIntroEffect.tick();
            if (bonusChanceIntroEffect.isFinished()) {
                mode = PresentationMode.NORMAL;
                startPendingEffectIfNeeded();
            }
            return;
        }

        if (mode == PresentationMode.CZ_ENTRY) {
            czEntryEffect.tick();
            playLetterSound(czEntryEffect.visibleLetterCount());
            if (czEntryEffect.isFinished()) {
                mode = PresentationMode.NORMAL;
                lastVisibleLetterCount = 0;
                startPendingEffectIfNeeded();
            }
            return;
        }

        if (mode == PresentationMode.RUSH_RESULT) {
            rushResultEffect.tick();
            playRushResultSound();
            if (rushResultEffect.isFinished()) {
                mode = PresentationMode.NORMAL;
                startPendingEffectIfNeeded();
            }
            return;
        }

        // Only RUSH_ENTRY remains after the checks above, so it needs no mode test.
        rushEntryEffect.tick();
        playLetterSound(rushEntryEffect.visibleLetterCount());
        if (rushEntryEffect.isFinished()) {
            mode = PresentationMode.NORMAL;
            lastVisibleLetterCount = 0;
            startPendingEffectIfNeeded();
        }
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Draws only the title, in dark grey without shadow; no inventory label is drawn.
        context.method_51439(this.field_22793, this.field_22785, this.field_25267, this.field_25268, 0x404040, false);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int left = this.field_2776;
        int top = this.field_2800;
        // The upper part takes texture rows 0–124; the lower 96 rows start at texture row 126 and
        // sit at panel y 125.
        context.method_25290(TEXTURE, left, top, 0.0F, 0.0F, this.field_2792, 125, 256, 256);
        context.method_25290(TEXTURE, left, top + 108 + 17, 0.0F, 126.0F, this.field_2792, 96, 256, 256);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // During an effect the normal render is replaced: no slot contents except the border and
        // hover handling, only background, dim, frame items, title, sprites and any overlay card.
        if (mode != PresentationMode.NORMAL) {
            this.method_25420(context, mouseX, mouseY, delta);
            drawOutsideDim(context);
            this.method_2389(context, delta, mouseX, mouseY);
            drawOuterFrame(context);
            context.method_51448().method_22903();
            // The title is drawn relative to the panel, so the matrix is moved to the panel origin
            // and restored afterwards.
            context.method_51448().method_46416(this.field_2776, this.field_2800, 0.0F);
            this.method_2388(context, mouseX, mouseY);
            context.method_51448().method_22909();
            drawEffect(context, currentFrame());
            // Digits are drawn after the sprites so they sit above the blackout effect.
            if (mode == PresentationMode.BLACKOUT && bonusBlackoutActive) {
                drawBonusBlackoutCounter(context);
            }
            if (mode == PresentationMode.RUSH_RESULT) {
                drawRushResult(context);
            } else if (mode == PresentationMode.BONUS_CHANCE_INTRO) {
                drawBonusChanceIntro(context);
            }
            return;
        }

        // Normal mode: base rendering, then method_2380 at the mouse position.
        super.method_25394(context, mouseX, mouseY, delta);
        this.method_2380(context, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Consumed during effects, so no slot can be clicked mid-effect.
        if (mode != PresentationMode.NORMAL) {
            return true;
        }

        class_1735 clickedSlot = field_2787;
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && isShootControlSlot(clickedSlot)) {
            shootRepeatActive = true;
            shootRepeatSlotId = clickedSlot.field_7874;
            // The press itself goes through super as an ordinary click; the cooldown of 2 leaves
            // two quiet ticks before repeats begin.
            shootRepeatCooldown = 2;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Cleared before the mode check so a release during an effect still stops the repeat.
        shootRepeatActive = false;
        shootRepeatSlotId = -1;
        shootRepeatCooldown = 0;

        if (mode != PresentationMode.NORMAL) {
            return true;
        }

        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While an effect plays, only escape and the inventory key are passed on.
        if (mode != PresentationMode.NORMAL && this.field_22787 != null) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE
                    || this.field_22787.field_1690.field_1822.method_1417(keyCode, scanCode)) {
                return super.method_25404(keyCode, scanCode, modifiers);
            }
            // Every other key is reported handled and goes no further.
            return true;
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Places each sprite relative to its slot's position; sprites with a slot index outside the
     * handler's list are skipped.
     */
    private void drawEffect(class_332 context, InventoryEffectFrame frame) {
        for (InventoryEffectSprite sprite : frame.sprites()) {
            if (sprite.slotIndex() < 0 || sprite.slotIndex() >= field_2797.field_7761.size()) {
                continue;
            }

            class_1735 slot = field_2797.field_7761.get(sprite.slotIndex());
            // Offsets are rounded to whole pixels, e.g. 3.6 shifts the item by 4.
            int drawX = this.field_2776 + slot.field_7873 + Math.round(sprite.offsetX());
            int drawY = this.field_2800 + slot.field_7872 + Math.round(sprite.offsetY());
            context.method_51427(sprite.stack(), drawX, drawY);
        }
    }

    /**
     * Draws the real items of the border slots, since the normal slot drawing is skipped during
     * effects.
     */
    private void drawOuterFrame(class_332 context) {
        for (int slotIndex : OUTER_VISIBLE_SLOTS) {
            if (bonusBlackoutActive && mode == PresentationMode.BLACKOUT && isBonusBlackoutHiddenSlot(slotIndex)) {
                continue;
            }
            if (slotIndex < 0 || slotIndex >= field_2797.field_7761.size()) {
                continue;
            }

            class_1735 slot = field_2797.field_7761.get(slotIndex);
            class_1799 stack = slot.method_7677();
            if (stack.method_7960()) {
                continue;
            }

            int drawX = this.field_2776 + slot.field_7873;
            int drawY = this.field_2800 + slot.field_7872;
            context.method_51427(animatedOuterStack(stack, slotIndex), drawX, drawY);
        }
    }

    /**
     * Applies only to rush results with hint 3 and only to stacks of item field_8157; everything
     * else is drawn unchanged.
     */
    private class_1799 animatedOuterStack(class_1799 originalStack, int slotIndex) {
        if (mode != PresentationMode.RUSH_RESULT ||
                currentRushResultHint != 3 ||
                !originalStack.method_31574(class_1802.field_8157)) {
            return originalStack;
        }

        // Advances one colour step every 120 ms. Adding the slot index offsets neighbouring slots:
        // slot 9 at frame 2 gives (9 + 2) mod 6 = 5.
        int animationFrame = (int) ((System.currentTimeMillis() / 120L) % RAINBOW_BORDER_STACKS.length);
        int colorIndex = Math.floorMod(slotIndex + animationFrame, RAINBOW_BORDER_STACKS.length);
        return RAINBOW_BORDER_STACKS[colorIndex];
    }

    private boolean isBonusBlackoutHiddenSlot(int slotIndex) {
        for (int hiddenSlot : BONUS_BLACKOUT_HIDDEN_SLOTS) {
            if (hiddenSlot == slotIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sprites for the active effect; NORMAL yields the empty frame.
     */
    private InventoryEffectFrame currentFrame() {
        return switch (mode) {
            case NORMAL -> InventoryEffectFrame.EMPTY;
            case PRE_ALERT -> preAlertEffect.frame();
            case BLACKOUT -> blackoutEffect.frame();
            case BONUS_CHANCE_INTRO -> bonusChanceIntroEffect.frame();
            case CZ_ENTRY -> czEntryEffect.frame();
            case RUSH_ENTRY -> rushEntryEffect.frame();
            case RUSH_RESULT -> rushResultEffect.frame();
        };
    }

    /**
     * Starts at most one effect, in fixed priority: pre-alert, blackout, bonus chance, CZ entry,
     * rush entry, rush result. A queued pre-alert therefore runs before an older rush result.
     */
    private void startPendingEffectIfNeeded() {
        if (pendingPreAlertCount > 0) {
            pendingPreAlertCount--;
            mode = PresentationMode.PRE_ALERT;
            preAlertEffect.restart();
            return;
        }
        if (pendingBlackoutCount > 0) {
            pendingBlackoutCount--;
            mode = PresentationMode.BLACKOUT;
            // Must run before the effect restarts, so the counter's start and target are set
            // before the first closed tick.
            prepareBonusBlackout();
            blackoutEffect.restart();
            return;
        }
        if (pendingBonusChanceCount > 0) {
            pendingBonusChanceCount--;
            mode = PresentationMode.BONUS_CHANCE_INTRO;
            // After a bonus chance intro, the next counter blackout counts from 0 again.
            lastBonusAwardGames = 0;
            bonusChanceIntroEffect.restart();
            return;
        }
        if (pendingCzEntryCount > 0) {
            pendingCzEntryCount--;
            mode = PresentationMode.CZ_ENTRY;
            czEntryEffect.restart();
            lastVisibleLetterCount = 0;
            return;
        }
        if (pendingRushEntryCount > 0) {
            pendingRushEntryCount--;
            mode = PresentationMode.RUSH_ENTRY;
            rushEntryEffect.restart();
            lastVisibleLetterCount = 0;
            return;
        }
        if (pendingRushResultCount > 0) {
            pendingRushResultCount--;
            mode = PresentationMode.RUSH_RESULT;
            rushResultEffect.restart();
            lastRushResultVisibleCharCount = 0;
        }
    }

    /**
     * Plays one tick of sound whenever more letters are visible than on the last call, however
     * many were added at once.
     */
    private void playLetterSound(int visibleLetterCount) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        if (visibleLetterCount > lastVisibleLetterCount) {
            client.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.45F, 1.35F);
        }
        lastVisibleLetterCount = visibleLetterCount;
    }

    /**
     * Builds the same strings as drawRushResult, so the revealed-character count here matches what
     * the card shows.
     */
    private void playRushResultSound() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        String continueText = "継続回数  " + currentRushResultContinueCount + "回";
        String payoutText = "獲得出玉  " + currentRushResultPayout + "枚";
        int visibleCharCount = rushResultEffect.visibleTotalChars(continueText.length(), payoutText.length());
        if (visibleCharCount > lastRushResultVisibleCharCount) {
            client.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.45F, 1.35F);
        }
        lastRushResultVisibleCharCount = visibleCharCount;
    }

    /**
     * A handler game count of 0 or less gives a plain blackout with no counter. Otherwise the
     * counter runs from the previous award up to the new count.
     */
    private void prepareBonusBlackout() {
        int games = field_2797.getBonusChanceGames();
        if (games <= 0) {
            bonusBlackoutActive = false;
            bonusBlackoutStartGames = 0;
            bonusBlackoutTargetGames = 0;
            bonusBlackoutAnimatedGames = 0;
            bonusBlackoutPauseTicks = 0;
            return;
        }

        bonusBlackoutActive = true;
        bonusBlackoutStartGames = lastBonusAwardGames;
        bonusBlackoutTargetGames = games;
        bonusBlackoutAnimatedGames = bonusBlackoutStartGames;
        bonusBlackoutPauseTicks = 0;
    }

    /**
     * Runs only once the blackout reports closed, and closedTicks measures progress from then.
     */
    private void tickBonusBlackoutCounter() {
        if (!bonusBlackoutActive || !blackoutEffect.isClosed()) {
            return;
        }

        // Count up from the previous award to the new total with an ease-in curve.
        float animationTicks = Math.max(1.0F, blackoutEffect.holdTicks() * BONUS_BLACKOUT_ANIMATION_MULTIPLIER);
        float normalized = Math.min(1.0F, blackoutEffect.closedTicks() / animationTicks);
        float eased = normalized * normalized;
        // Example: start 10, target 60, holdTicks 20 (35 ticks), closedTicks 14 gives normalized
        // 0.4, eased 0.16, so 10 + round(50 × 0.16) = 18.
        int nextValue = bonusBlackoutStartGames + Math.round((bonusBlackoutTargetGames - bonusBlackoutStartGames) * eased);
        nextValue = Math.min(bonusBlackoutTargetGames, Math.max(bonusBlackoutStartGames, nextValue));
        // The shown value only rises, and each rise gives one sound, so large jumps late in the
        // curve make fewer sounds than games added.
        if (nextValue > bonusBlackoutAnimatedGames) {
            playBonusBlackoutCountSound(nextValue);
            bonusBlackoutAnimatedGames = nextValue;
        }

        // Pause ticks accumulate only after the target is shown, which canFinishBlackout requires
        // to reach 10.
        if (bonusBlackoutAnimatedGames >= bonusBlackoutTargetGames) {
            bonusBlackoutPauseTicks++;
        }
    }

    private void playBonusBlackoutCountSound(int currentValue) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        // Pitch rises from 0.8 to 1.6 with progress; with start 10, target 60 and value 18,
        // progress is 0.16 and pitch 0.928. An empty range uses full progress.
        float progress = bonusBlackoutTargetGames <= bonusBlackoutStartGames
                ? 1.0F
                : (float) (currentValue - bonusBlackoutStartGames) / (float) (bonusBlackoutTargetGames - bonusBlackoutStartGames);
        float pitch = 0.8F + progress * 0.8F;
        client.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.35F, pitch);
    }

    private void drawBonusBlackoutCounter(class_332 context) {
        // Zero-padded to three characters, e.g. 7 becomes "007". A value of 1000 or more yields
        // four characters, and only the first three are drawn.
        String digits = String.format("%03d", bonusBlackoutAnimatedGames);
        for (int i = 0; i < BONUS_BLACKOUT_HIDDEN_SLOTS.length; i++) {
            int slotIndex = BONUS_BLACKOUT_HIDDEN_SLOTS[i];
            if (slotIndex < 0 || slotIndex >= field_2797.field_7761.size()) {
                continue;
            }

            class_1735 slot = field_2797.field_7761.get(slotIndex);
            // Each character maps to a digit item, placed on the matching hidden slot and named
            // with the full count.
            int digit = digits.charAt(i) - '0';
            class_1799 stack = new class_1799(PachislotItems.digitItem(digit));
            stack.method_57379(class_9334.field_49631, class_2561.method_43470("Games " + bonusBlackoutAnimatedGames));
            context.method_51427(stack, this.field_2776 + slot.field_7873, this.field_2800 + slot.field_7872);
        }
    }

    /**
     * Four bands cover everything outside the panel, leaving the panel itself undimmed.
     */
    private void drawOutsideDim(class_332 context) {
        int left = this.field_2776;
        int top = this.field_2800;
        int right = left + this.field_2792;
        int bottom = top + this.field_2779;
        int color = 0xA0101010;

        context.method_25294(0, 0, this.field_22789, top, color);
        context.method_25294(0, top, left, bottom, color);
        context.method_25294(right, top, this.field_22789, bottom, color);
        context.method_25294(0, bottom, this.field_22789, this.field_22790, color);
    }

    /**
     * Reveal counts come from the effect for the exact strings drawn. Integer.MAX_VALUE, used when
     * there is no effect, means show everything.
     */
    private void drawRushResult(class_332 context) {
        int visibleContinueChars = Integer.MAX_VALUE;
        int visiblePayoutChars = Integer.MAX_VALUE;
        if (rushResultEffect != null) {
            String continueText = "継続回数  " + currentRushResultContinueCount + "回";
            String payoutText = "獲得出玉  " + currentRushResultPayout + "枚";
            visibleContinueChars = rushResultEffect.visibleContinueChars(continueText.length());
            visiblePayoutChars = rushResultEffect.visiblePayoutChars(payoutText.length());
        }
        EffectScreenLayout.drawRushResultCard(
                context,
                this.field_22793,
                this.field_2776,
                this.field_2800,
                this.field_2792,
                currentRushResultContinueCount,
                currentRushResultPayout,
                currentRushResultHint,
                visibleContinueChars,
                visiblePayoutChars);
    }

    private void drawBonusChanceIntro(class_332 context) {
        class_2561 title = class_2561.method_43470("上乗せチャンス");
        class_2561 sub = class_2561.method_43470("左 or 右から止めろ");
        int titleColor = 0xFFFFD966;
        int subColor = 0xFFF4F4F4;
        int cardColor = 0xCC101010;
        // Each line is centred over the panel width using its measured text width.
        int titleX = this.field_2776 + (this.field_2792 - this.field_22793.method_27525(title)) / 2;
        int subX = this.field_2776 + (this.field_2792 - this.field_22793.method_27525(sub)) / 2;

        // Card spans the panel inset 20 px on each side, from y 40 to 92, with a 52 px outline on
        // the same bounds.
        context.method_25294(this.field_2776 + 20, this.field_2800 + 40, this.field_2776 + this.field_2792 - 20, this.field_2800 + 92, cardColor);
        context.method_49601(this.field_2776 + 20, this.field_2800 + 40, this.field_2792 - 40, 52, 0x80FFD966);
        context.method_51439(this.field_22793, title, titleX, this.field_2800 + 53, titleColor, false);
        context.method_51439(this.field_22793, sub, subX, this.field_2800 + 70, subColor, false);
    }

    /**
     * With a counter, the blackout effect's own finish flag is not consulted; closed, count
     * complete and pause elapsed decide instead.
     */
    private boolean canFinishBlackout() {
        if (!bonusBlackoutActive) {
            return blackoutEffect.isFinished();
        }
        return blackoutEffect.isClosed()
                && bonusBlackoutAnimatedGames >= bonusBlackoutTargetGames
                && bonusBlackoutPauseTicks >= BONUS_BLACKOUT_FINISH_PAUSE_TICKS;
    }

    /**
     * Repeats only while in NORMAL mode, with the client, its interaction handler and its player
     * present, and only while the same shoot slot is still the current one.
     */
    private void tickShootRepeat() {
        if (!shootRepeatActive || mode != PresentationMode.NORMAL) {
            return;
        }

        if (this.field_22787 == null || this.field_22787.field_1761 == null || this.field_22787.field_1724 == null) {
            return;
        }
        if (field_2787 == null || field_2787.field_7874 != shootRepeatSlotId || !isShootControlSlot(field_2787)) {
            return;
        }

        // After the first wait, the cooldown is set to 1, so a click is sent every second tick:
        // wait, wait, click, wait, click.
        if (shootRepeatCooldown > 0) {
            shootRepeatCooldown--;
            return;
        }

        // Sends the same kind of slot click as a left press, with button 0, through the client for
        // the remembered slot id.
        this.field_22787.field_1761.method_2906(
                field_2797.field_7763,
                shootRepeatSlotId,
                0,
                class_1713.field_7790,
                this.field_22787.field_1724);
        shootRepeatCooldown = 1;
    }

    /**
     * A shoot control is a non-empty slot among the 54 container indices (0–53) whose custom name
     * starts with "Shoot".
     */
    private boolean isShootControlSlot(class_1735 slot) {
        if (slot == null || slot.field_7874 < 0 || slot.field_7874 >= 54) {
            return false;
        }

        class_1799 stack = slot.method_7677();
        if (stack.method_7960()) {
            return false;
        }

        class_2561 customName = stack.method_57824(class_9334.field_49631);
        return customName != null && customName.getString().startsWith("Shoot");
    }

    /**
     * One value per effect type plus NORMAL; currentFrame maps each non-NORMAL value to its
     * effect.
     */
    @Environment(EnvType.CLIENT)
    private enum PresentationMode {
        NORMAL,
        PRE_ALERT,
        BLACKOUT,
        BONUS_CHANCE_INTRO,
        CZ_ENTRY,
        RUSH_ENTRY,
        RUSH_RESULT
    }
}
