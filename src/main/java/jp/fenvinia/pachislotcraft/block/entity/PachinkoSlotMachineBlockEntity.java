/*
 * Runs a pachinko-style machine kept per block position. Yen items add coins. Each click on the
 * shoot slot spends one coin and may queue a reserve. A server tick turns queued reserves, one at
 * a time, into a 100-tick reel spin that may pay a jackpot. After each change refreshDisplay
 * rebuilds the 54-slot display inventory and markUpdated flags the change. Only the player whose
 * UUID holds the claim can click or close the screen. A rolling history of net coin flow (out
 * minus in) and a revision counter feed data views, and the state round-trips through NBT.
 */
package jp.fenvinia.pachislotcraft.block.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import jp.fenvinia.pachislotcraft.Pachislotcraft;
import jp.fenvinia.pachislotcraft.block.PachislotBlocks;
import jp.fenvinia.pachislotcraft.item.PachislotItems;
import jp.fenvinia.pachislotcraft.screen.SlotMachineScreenHandler;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3913;
import net.minecraft.class_3919;
import net.minecraft.class_7225;
import net.minecraft.class_9334;

public final class PachinkoSlotMachineBlockEntity extends class_2586 implements MachineUiController, MachineDataProvider, PlayableMachine {
    /**
     * Indices into the six-rows-of-nine display grid, so index = row * 9 + col: 20, 22 and 24 sit
     * in row 2 at columns 2, 4 and 6, 37 is row 4 column 1, reserves fill row 4 columns 2 to 6,
     * and the five coin digits fill row 5 columns 4 to 8.
     */
    private static final int STATUS_SLOT = 4;
    private static final int REEL_LEFT_SLOT = 20;
    private static final int REEL_CENTER_SLOT = 22;
    private static final int REEL_RIGHT_SLOT = 24;
    private static final int SHOOT_SLOT = 37;
    private static final int[] RESERVE_SLOTS = {38, 39, 40, 41, 42};
    private static final int[] COIN_SLOTS = {49, 50, 51, 52, 53};

    /**
     * Coins credited per yen item, 50 coins per 1000 yen in every case.
     */
    private static final long YEN_1000_COIN_VALUE = 50L;
    private static final long YEN_5000_COIN_VALUE = 250L;
    private static final long YEN_10000_COIN_VALUE = 500L;

    private static final int MAX_RESERVE = 5;
    /**
     * About an 8% chance per shot, rolled only while fewer than MAX_RESERVE reserves are queued.
     */
    private static final int HIT_NUMERATOR = 20;   // 20/250 で保留追加
    private static final int HIT_DENOMINATOR = 250;

    /**
     * Each spin hits with a 1 in 319 chance, drawn when the spin starts, and a hit credits 1500
     * coins.
     */
    private static final int JACKPOT_DENOMINATOR = 319;
    private static final long JACKPOT_PAYOUT = 1500L;

    /**
     * Spin timing in ticks: the left reel stops at 90, the right at 95 and the center at 100,
     * which ends the spin. FINAL_STOP_TICK bounds the reel sounds and the countdown text.
     */
    private static final int DATA_HISTORY_SIZE = 64;
    private static final int LEFT_STOP_TICK = 90;
    private static final int RIGHT_STOP_TICK = 95;
    private static final int CENTER_STOP_TICK = 100;
    private static final int FINAL_STOP_TICK = 100;
    private static final int RESULT_DISPLAY_TICKS = 60;
    private static final int REEL_SOUND_INTERVAL_TICKS = 4;

    /**
     * Codes stored in reserves. Zero marks an empty entry, and addReserve and popReserve keep
     * filled entries packed at the front.
     */
    private static final int RESERVE_EMPTY = 0;
    private static final int RESERVE_NORMAL = 1;
    private static final int RESERVE_GREEN = 2;
    private static final int RESERVE_PURPLE = 3;
    private static final int RESERVE_RED = 4;
    private static final int RESERVE_GOLD = 5;

    private final class_1277 displayInventory = new class_1277(54);
    private final class_3919 uiProperties = new class_3919(12);
    private final Random random = new Random();

    private final int[] reserves = new int[MAX_RESERVE];
    /**
     * Digits shown on the reels, always 1 to 8 once rolled. finalDigits holds the stop digits
     * chosen when a spin starts.
     */
    private final int[] reelDigits = {1, 2, 3};
    private final int[] finalDigits = {1, 1, 1};
    private final long[] dataHistory = new long[DATA_HISTORY_SIZE];

    private long coinBalance;
    private long totalDataIn;
    private long totalDataOut;
    /**
     * Starts at 1 because dataHistory[0] is a zero baseline, so the history is never empty, and
     * reading NBT clamps it to at least 1.
     */
    private int dataHistoryCount = 1;
    private long dataRevision;

    private int currentSettingId = 1;
    private UUID activePlayerUuid;

    private boolean spinning;
    private boolean reelLeftStopped;
    private boolean reelCenterStopped;
    private boolean reelRightStopped;
    private boolean lastSpinHit;

    private int spinTicks;
    private int resultDisplayTicks;

    public PachinkoSlotMachineBlockEntity(class_2338 pos, class_2680 state) {
        super(PachislotBlocks.PACHINKO_SLOT_MACHINE_BLOCK_ENTITY, pos, state);
        this.currentSettingId = Pachislotcraft.getConfig().defaultSetting;
        this.dataHistory[0] = 0L;
        refreshDisplay();
    }

    /**
     * The order gives priority to a running spin, then to the 60-tick result hold, then to
     * starting the next reserve. A queued reserve therefore waits until the previous result has
     * been shown. Redraw and update happen only when a step reports a change.
     */
    public static void tick(class_1937 world, class_2338 pos, class_2680 state, PachinkoSlotMachineBlockEntity blockEntity) {
        // Returns before any state changes when method_8608 is true, so the machine advances only
        // where that check is false.
        if (world.method_8608()) {
            return;
        }

        boolean changed = false;
        if (blockEntity.spinning) {
            changed |= blockEntity.tickSpin();
        } else if (blockEntity.resultDisplayTicks > 0) {
            // Each decrement changes the seconds shown in the status text, so the display is
            // redrawn on every tick of the hold.
            blockEntity.resultDisplayTicks--;
            changed = true;
        } else if (blockEntity.reserveCount() > 0) {
            changed |= blockEntity.startSpinFromReserve();
        }

        if (changed) {
            blockEntity.refreshDisplay();
            blockEntity.markUpdated();
        }
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("block.pachislotcraft.pachinko_slot_machine");
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        refreshDisplay();
        return new SlotMachineScreenHandler(syncId, playerInventory, this);
    }

    @Override
    public class_1277 getDisplayInventory() {
        return displayInventory;
    }

    @Override
    public class_3913 getUiProperties() {
        return uiProperties;
    }

    @Override
    public void onUiSlotClicked(class_1657 player, int slotIndex) {
        // Clicks from anyone but the claiming player are ignored, and so are clicks on any slot
        // other than SHOOT_SLOT.
        if (!canInteract(player)) {
            return;
        }
        if (slotIndex != SHOOT_SLOT) {
            return;
        }
        if (shootBall()) {
            refreshDisplay();
            markUpdated();
        }
    }

    @Override
    public void onScreenClosed(class_1657 player) {
        if (!canInteract(player)) {
            return;
        }
        releaseInteraction(player);
        // The sound plays only when the claiming player closes the screen, because other players
        // return above.
        playSound(class_3417.field_14823, 0.7F, 0.95F);
    }

    /**
     * Succeeds when the machine is unclaimed or already held by this player's UUID, so claiming
     * again is harmless. It fails for a null player or while another UUID holds it.
     */
    public boolean tryClaimInteraction(class_1657 player) {
        if (player == null) {
            return false;
        }
        if (activePlayerUuid != null && !activePlayerUuid.equals(player.method_5667())) {
            return false;
        }
        activePlayerUuid = player.method_5667();
        return true;
    }

    public void releaseInteraction(class_1657 player) {
        if (player == null) {
            return;
        }
        // Only the current holder can clear the claim, so a release from another player changes
        // nothing.
        if (activePlayerUuid != null && activePlayerUuid.equals(player.method_5667())) {
            activePlayerUuid = null;
        }
    }

    /**
     * Anything that is not one of the three yen items is worth 0 and is rejected untouched.
     * Otherwise one item is removed, unless method_7337 is true, and for example a 5000 yen item
     * adds 250 coins.
     */
    public boolean tryAddCoins(class_1657 player, class_1799 stack) {
        long addedCoins = coinValueFor(stack);
        if (addedCoins <= 0L) {
            return false;
        }

        if (!player.method_7337()) {
            stack.method_7934(1);
        }

        coinBalance += addedCoins;
        refreshDisplay();
        markUpdated();
        playSound(class_3417.field_14627, 0.55F, 1.2F);
        return true;
    }

    public boolean tryUseSettingItem(class_1657 player, class_1799 stack) {
        int targetSettingId = PachislotItems.settingIdFor(stack.method_7909());
        if (targetSettingId < 0) {
            return false;
        }

        // Clamps into 1 to the number of configured settings, treating an empty list as 1. With 6
        // settings a target of 9 becomes 6. Choosing the current setting returns false with no
        // sound or message.
        int maxSetting = Math.max(1, Pachislotcraft.getConfig().settings.size());
        int clampedSettingId = Math.max(1, Math.min(targetSettingId, maxSetting));
        if (clampedSettingId == currentSettingId) {
            return false;
        }

        currentSettingId = clampedSettingId;
        refreshDisplay();
        markUpdated();
        playSound(class_3417.field_15015.comp_349(), 0.6F, 1.15F);
        player.method_7353(class_2561.method_43470("PACHINKO SET " + currentSettingId), true);
        return true;
    }

    public boolean tryUseDebugStartItem(class_1657 player, class_1799 stack) {
        // Always returns false.
        return false;
    }

    public void stopAllBgm() {
    }

    /**
     * Returns a new list of the recorded points, oldest first and never empty.
     */
    public List<Long> getDataHistory() {
        List<Long> history = new ArrayList<>(dataHistoryCount);
        for (int i = 0; i < dataHistoryCount; i++) {
            history.add(dataHistory[i]);
        }
        return history;
    }

    /**
     * Positive when more coins have been paid out than paid in.
     */
    public long getNetDataValue() {
        return totalDataOut - totalDataIn;
    }

    public long getTotalDataIn() {
        return totalDataIn;
    }

    public long getTotalDataOut() {
        return totalDataOut;
    }

    /**
     * Grows by one with every appended point, so readers can spot new data even after the full
     * history stops growing in count.
     */
    public long getDataRevision() {
        return dataRevision;
    }

    private boolean canInteract(class_1657 player) {
        return player != null && activePlayerUuid != null && activePlayerUuid.equals(player.method_5667());
    }

    private boolean shootBall() {
        // With no coins the click only plays a failure sound and returns false, so the caller
        // skips the redraw.
        if (coinBalance <= 0L) {
            playSound(class_3417.field_15008, 0.6F, 0.8F);
            return false;
        }

        // Every successful shot records one coin in and appends a history point, whether or not a
        // reserve is won.
        coinBalance -= 1L;
        totalDataIn += 1L;
        appendDataPoint();

        boolean reserveAdded = false;
        // With five reserves already queued the shot still spends a coin but cannot add one.
        if (reserveCount() < MAX_RESERVE) {
            if (random.nextInt(HIT_DENOMINATOR) < HIT_NUMERATOR) {
                addReserve(rollReserveType());
                reserveAdded = true;
            }
        }

        playSound(
                reserveAdded ? class_3417.field_14627 : class_3417.field_15015.comp_349(),
                reserveAdded ? 0.65F : 0.45F,
                reserveAdded ? 1.45F : 0.90F
        );
        return true;
    }

    /**
     * The hit is decided and the stop digits chosen before the reels move, so tickSpin only
     * animates toward a fixed result. Clearing the stop flags and spinTicks lets a later tick
     * replay the full 100-tick sequence.
     */
    private boolean startSpinFromReserve() {
        popReserve();
        spinning = true;
        spinTicks = 0;
        reelLeftStopped = false;
        reelCenterStopped = false;
        reelRightStopped = false;
        lastSpinHit = random.nextInt(JACKPOT_DENOMINATOR) == 0;
        resultDisplayTicks = 0;
        prepareFinalDigits();
        return true;
    }

    /**
     * Each reel is rerolled on even ticks until its stop tick. The function always returns true,
     * so the caller redraws the display on every spin tick.
     */
    private boolean tickSpin() {
        spinTicks++;

        if (!reelLeftStopped && spinTicks < LEFT_STOP_TICK && spinTicks % 2 == 0) {
            reelDigits[0] = nextRandomDigit();
        }
        if (!reelRightStopped && spinTicks < RIGHT_STOP_TICK && spinTicks % 2 == 0) {
            reelDigits[2] = nextRandomDigit();
        }
        if (!reelCenterStopped && spinTicks < CENTER_STOP_TICK && spinTicks % 2 == 0) {
            reelDigits[1] = nextRandomDigit();
        }

        // Plays a sound every 4 ticks before tick 100 and alternates between two sounds. At ticks
        // 4, 12, 20 the quotient spinTicks / 4 is odd and field_14787 plays, and at 8, 16, 24 it
        // is even and field_14674 plays, the last at 96.
        if (spinTicks % REEL_SOUND_INTERVAL_TICKS == 0 && spinTicks < FINAL_STOP_TICK) {
            class_3414 reelSound = spinTicks / REEL_SOUND_INTERVAL_TICKS % 2 == 0
                    ? class_3417.field_14674
                    : class_3417.field_14787;
            float pitch = reelSound == class_3417.field_14674 ? 1.35F : 1.15F;
            playSound(reelSound, 0.4F, pitch);
        }

        // The checks use >=, so a spin restored with spinTicks already past a stop point still
        // snaps that reel to its final digit on the next tick.
        if (!reelLeftStopped && spinTicks >= LEFT_STOP_TICK) {
            reelDigits[0] = finalDigits[0];
            reelLeftStopped = true;
            playSound(class_3417.field_14962, 0.5F, 0.95F);
        }
        if (!reelRightStopped && spinTicks >= RIGHT_STOP_TICK) {
            reelDigits[2] = finalDigits[2];
            reelRightStopped = true;
            playSound(class_3417.field_14962, 0.5F, 1.05F);
        }
        // The center stop ends the spin and starts the 60-tick result hold. It pays any jackpot
        // before choosing the win or plain stop sound.
        if (!reelCenterStopped && spinTicks >= CENTER_STOP_TICK) {
            reelDigits[1] = finalDigits[1];
            reelCenterStopped = true;
            spinning = false;
            resultDisplayTicks = RESULT_DISPLAY_TICKS;
            if (lastSpinHit) {
                awardJackpot();
            }
            playSound(lastSpinHit ? class_3417.field_14709 : class_3417.field_14962, lastSpinHit ? 0.75F : 0.5F, lastSpinHit ? 1.2F : 1.0F);
        }
        return true;
    }

    private void awardJackpot() {
        coinBalance += JACKPOT_PAYOUT;
        totalDataOut += JACKPOT_PAYOUT;
        appendDataPoint();
    }

    /**
     * Stores the current net value. Until 64 points exist it appends; after that it shifts
     * everything left by one to drop the oldest, so after 70 points the buffer holds points 7 to
     * 70.
     */
    private void appendDataPoint() {
        long net = getNetDataValue();
        if (dataHistoryCount < DATA_HISTORY_SIZE) {
            dataHistory[dataHistoryCount] = net;
            dataHistoryCount++;
        } else {
            System.arraycopy(dataHistory, 1, dataHistory, 0, DATA_HISTORY_SIZE - 1);
            dataHistory[DATA_HISTORY_SIZE - 1] = net;
        }
        dataRevision++;
    }

    /**
     * On a hit all three stop digits match. On a miss the right digit is rerolled until the three
     * are not all equal, so a triple never shows on a miss, though two equal digits can.
     */
    private void prepareFinalDigits() {
        if (lastSpinHit) {
            int digit = nextRandomDigit();
            finalDigits[0] = digit;
            finalDigits[1] = digit;
            finalDigits[2] = digit;
            return;
        }

        finalDigits[0] = nextRandomDigit();
        finalDigits[1] = nextRandomDigit();
        finalDigits[2] = nextRandomDigit();
        while (finalDigits[0] == finalDigits[1] && finalDigits[1] == finalDigits[2]) {
            finalDigits[2] = nextRandomDigit();
        }
    }

    private int nextRandomDigit() {
        // nextInt(8) gives 0 to 7, so the result lies from 1 to 8.
        return random.nextInt(8) + 1;
    }

    /**
     * Writes into the first empty entry and does nothing when all five are full. shootBall checks
     * the count before calling it.
     */
    private void addReserve(int reserveType) {
        for (int i = 0; i < reserves.length; i++) {
            if (reserves[i] == RESERVE_EMPTY) {
                reserves[i] = reserveType;
                return;
            }
        }
    }

    /**
     * Removes the first filled entry and shifts the rest left, leaving the last entry empty. The
     * array stays packed, so this is first in, first out: [GREEN, NORMAL, 0, 0, 0] becomes
     * [NORMAL, 0, 0, 0, 0].
     */
    private void popReserve() {
        for (int i = 0; i < reserves.length; i++) {
            if (reserves[i] != RESERVE_EMPTY) {
                for (int j = i; j < reserves.length - 1; j++) {
                    reserves[j] = reserves[j + 1];
                }
                reserves[reserves.length - 1] = RESERVE_EMPTY;
                return;
            }
        }
    }

    private int reserveCount() {
        int count = 0;
        for (int reserve : reserves) {
            if (reserve != RESERVE_EMPTY) {
                count++;
            }
        }
        return count;
    }

    /**
     * Cumulative bands over 0 to 99 give NORMAL 65%, GREEN 15%, PURPLE 10%, RED 7% and GOLD 3%.
     * The type only picks the item and label shown in the reserve slot.
     */
    private int rollReserveType() {
        int roll = random.nextInt(100);
        if (roll < 65) {
            return RESERVE_NORMAL;
        }
        if (roll < 80) {
            return RESERVE_GREEN;
        }
        if (roll < 90) {
            return RESERVE_PURPLE;
        }
        if (roll < 97) {
            return RESERVE_RED;
        }
        return RESERVE_GOLD;
    }

    private void refreshDisplay() {
        // Fills every slot with a border, clears the 4x7 interior (rows 1 to 4, columns 1 to 7,
        // such as slots 10 to 16), then writes the specific slots. That order keeps them from
        // being overwritten by the border or the clearing.
        for (int i = 0; i < displayInventory.method_5439(); i++) {
            displayInventory.method_5447(i, borderStack());
        }

        for (int row = 1; row <= 4; row++) {
            for (int col = 1; col <= 7; col++) {
                displayInventory.method_5447(row * 9 + col, class_1799.field_8037);
            }
        }

        displayInventory.method_5447(STATUS_SLOT, named(class_1802.field_8251, class_2561.method_43470(statusText())));
        displayInventory.method_5447(REEL_LEFT_SLOT, reelStack(reelDigits[0]));
        displayInventory.method_5447(REEL_CENTER_SLOT, reelStack(reelDigits[1]));
        displayInventory.method_5447(REEL_RIGHT_SLOT, reelStack(reelDigits[2]));
        displayInventory.method_5447(SHOOT_SLOT, shootButtonStack());

        for (int i = 0; i < RESERVE_SLOTS.length; i++) {
            displayInventory.method_5447(RESERVE_SLOTS[i], reserveStack(reserves[i], i));
        }

        refreshCoinDisplay();
    }

    private void refreshCoinDisplay() {
        // Clamps the balance to 0 to 99999 and zero-pads it to five characters, one per coin slot.
        // For example 1523 becomes "01523", and 123456 shows as 99999. Each digit's name still
        // carries the exact balance.
        String digits = String.format("%05d", Math.max(0L, Math.min(99999L, coinBalance)));
        for (int i = 0; i < COIN_SLOTS.length; i++) {
            int digit = digits.charAt(i) - '0';
            displayInventory.method_5447(COIN_SLOTS[i], named(PachislotItems.digitItem(digit), class_2561.method_43470("Coins " + coinBalance)));
        }
    }

    private class_1799 reelStack(int digit) {
        return named(PachislotItems.pachiDigitItem(digit), class_2561.method_43470("Result " + digit));
    }

    private String statusText() {
        if (spinning) {
            // With 100 - spinTicks over 20 plus 1, tick 1 shows 5s and tick 99 shows 1s.
            return "SPINNING " + Math.max(0, (FINAL_STOP_TICK - spinTicks) / 20 + 1) + "s";
        }
        if (resultDisplayTicks > 0) {
            // Rounds up to whole seconds, with a minimum of 1: 60 ticks shows 3s, 21 shows 2s and
            // 1 shows 1s.
            return "RESULT " + Math.max(1, (resultDisplayTicks + 19) / 20) + "s";
        }
        // After the hold ends, a hit keeps showing this text until the next spin resets
        // lastSpinHit.
        if (lastSpinHit && !spinning) {
            return "HIT 1/319";
        }
        return "PACHINKO S" + currentSettingId + " R" + reserveCount();
    }

    private class_1799 reserveStack(int reserveType, int index) {
        // Empty entries leave the slot blank. The label numbers reserves from 1.
        if (reserveType == RESERVE_EMPTY) {
            return class_1799.field_8037;
        }
        return named(reserveItem(reserveType), class_2561.method_43470("Reserve " + (index + 1) + " : " + reserveLabel(reserveType)));
    }

    private class_1792 reserveItem(int reserveType) {
        return switch (reserveType) {
            case RESERVE_NORMAL -> PachislotItems.PACHI_RESERVE_NORMAL;
            case RESERVE_GREEN -> PachislotItems.PACHI_RESERVE_GREEN;
            case RESERVE_PURPLE -> PachislotItems.PACHI_RESERVE_PURPLE;
            case RESERVE_RED -> PachislotItems.PACHI_RESERVE_RED;
            case RESERVE_GOLD -> PachislotItems.PACHI_RESERVE_GOLD;
            default -> class_1802.field_8162;
        };
    }

    private String reserveLabel(int reserveType) {
        return switch (reserveType) {
            case RESERVE_NORMAL -> "NORMAL";
            case RESERVE_GREEN -> "GREEN";
            case RESERVE_PURPLE -> "PURPLE";
            case RESERVE_RED -> "RED";
            case RESERVE_GOLD -> "GOLD";
            default -> "EMPTY";
        };
    }

    private class_1799 shootButtonStack() {
        // Both the item and the text change with whether any coins remain.
        class_1792 item = coinBalance > 0L ? class_1802.field_8814 : class_1802.field_8298;
        String text = coinBalance > 0L ? "Shoot Ball" : "No Balls";
        return named(item, class_2561.method_43470(text));
    }

    private long coinValueFor(class_1799 stack) {
        if (stack.method_31574(PachislotItems.YEN_1000)) {
            return YEN_1000_COIN_VALUE;
        }
        if (stack.method_31574(PachislotItems.YEN_5000)) {
            return YEN_5000_COIN_VALUE;
        }
        if (stack.method_31574(PachislotItems.YEN_10000)) {
            return YEN_10000_COIN_VALUE;
        }
        return 0L;
    }

    /**
     * Builds a fresh one-item stack and stores the text under component field_49631.
     */
    private class_1799 named(class_1792 item, class_2561 text) {
        class_1799 stack = new class_1799(item);
        stack.method_57379(class_9334.field_49631, text);
        return stack;
    }

    private class_1799 borderStack() {
        return named(class_1802.field_8157, class_2561.method_43470(" "));
    }

    private void playSound(class_3414 sound, float volume, float pitch) {
        // Does nothing while field_11863 is null.
        if (field_11863 != null) {
            field_11863.method_8396(null, field_11867, sound, class_3419.field_15245, volume, pitch);
        }
    }

    private void markUpdated() {
        // Passes the current state as both old and new with flags 3 after method_5431.
        method_5431();
        if (field_11863 != null) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
        }
    }

    /**
     * Saves the spin phase flags and tick counters too, so a machine stored mid-spin or mid-result
     * resumes from the same tick.
     */
    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        nbt.method_10544("CoinBalance", coinBalance);
        nbt.method_10544("TotalDataIn", totalDataIn);
        nbt.method_10544("TotalDataOut", totalDataOut);
        nbt.method_10569("DataHistoryCount", dataHistoryCount);
        nbt.method_10564("DataHistory", dataHistory);
        nbt.method_10544("DataRevision", dataRevision);
        nbt.method_10569("CurrentSettingId", currentSettingId);
        nbt.method_10539("Reserves", reserves);
        nbt.method_10539("ReelDigits", reelDigits);
        nbt.method_10539("FinalDigits", finalDigits);
        nbt.method_10556("Spinning", spinning);
        nbt.method_10556("ReelLeftStopped", reelLeftStopped);
        nbt.method_10556("ReelCenterStopped", reelCenterStopped);
        nbt.method_10556("ReelRightStopped", reelRightStopped);
        nbt.method_10556("LastSpinHit", lastSpinHit);
        nbt.method_10569("SpinTicks", spinTicks);
        nbt.method_10569("ResultDisplayTicks", resultDisplayTicks);
    }

    /**
     * Missing keys fall back to defaults, and the history count is clamped to 1 to 64. The
     * fixed-size arrays are filled element by element, so their lengths never change. The display
     * is rebuilt from the loaded values.
     */
    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        coinBalance = nbt.method_10545("CoinBalance") ? nbt.method_10537("CoinBalance") : 0L;
        totalDataIn = nbt.method_10545("TotalDataIn") ? nbt.method_10537("TotalDataIn") : 0L;
        totalDataOut = nbt.method_10545("TotalDataOut") ? nbt.method_10537("TotalDataOut") : 0L;
        copyLongArray(nbt.method_10565("DataHistory"), dataHistory);
        dataHistoryCount = nbt.method_10545("DataHistoryCount") ? Math.max(1, Math.min(DATA_HISTORY_SIZE, nbt.method_10550("DataHistoryCount"))) : 1;
        dataRevision = nbt.method_10545("DataRevision") ? nbt.method_10537("DataRevision") : 0L;
        currentSettingId = nbt.method_10545("CurrentSettingId") ? nbt.method_10550("CurrentSettingId") : Pachislotcraft.getConfig().defaultSetting;
        copyIntArray(nbt.method_10561("Reserves"), reserves);
        copyIntArray(nbt.method_10561("ReelDigits"), reelDigits);
        copyIntArray(nbt.method_10561("FinalDigits"), finalDigits);
        spinning = nbt.method_10545("Spinning") && nbt.method_10577("Spinning");
        reelLeftStopped = nbt.method_10545("ReelLeftStopped") && nbt.method_10577("ReelLeftStopped");
        reelCenterStopped = nbt.method_10545("ReelCenterStopped") && nbt.method_10577("ReelCenterStopped");
        reelRightStopped = nbt.method_10545("ReelRightStopped") && nbt.method_10577("ReelRightStopped");
        lastSpinHit = nbt.method_10545("LastSpinHit") && nbt.method_10577("LastSpinHit");
        spinTicks = nbt.method_10545("SpinTicks") ? nbt.method_10550("SpinTicks") : 0;
        resultDisplayTicks = nbt.method_10545("ResultDisplayTicks") ? nbt.method_10550("ResultDisplayTicks") : 0;
        refreshDisplay();
    }

    /**
     * Copies only up to the target length. Entries past the end of a shorter source keep their
     * current values, such as reelDigits {1, 2, 3}.
     */
    private void copyIntArray(int[] source, int[] target) {
        for (int i = 0; i < target.length; i++) {
            target[i] = i < source.length ? source[i] : target[i];
        }
    }

    /**
     * Unlike copyIntArray, entries past the end of the source are set to 0, so a missing history
     * reads as all zeros.
     */
    private void copyLongArray(long[] source, long[] target) {
        for (int i = 0; i < target.length; i++) {
            target[i] = i < source.length ? source[i] : 0L;
        }
    }
}
