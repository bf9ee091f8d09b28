/*
 * Runs a four-button order-guessing slot machine behind a 54-slot display inventory, keeping a
 * coin balance and a game session that are written to saved data. Clicks reach onUiSlotClicked,
 * which dispatches to setting changes, guesses or the next-game action; each accepted click
 * rebuilds every display slot through refreshDisplay and then calls markUpdated. A round begins
 * when startNextRound asks a fresh SlotMachineEngine for the hidden order. Once the configured
 * number of guesses is entered, finishRound charges the spin cost, lets the engine resolve the
 * round against the session and credits any payout. Payouts are not shown at once: the static tick
 * method counts the displayed balance toward the new total, with a throttled sound.
 */
package jp.fenvinia.pachislotcraft.block.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.fenvinia.pachislotcraft.Pachislotcraft;
import jp.fenvinia.pachislotcraft.block.PachislotBlocks;
import jp.fenvinia.pachislotcraft.config.PachislotConfig;
import jp.fenvinia.pachislotcraft.core.SlotGamePhase;
import jp.fenvinia.pachislotcraft.core.SlotMachineEngine;
import jp.fenvinia.pachislotcraft.core.SlotSession;
import jp.fenvinia.pachislotcraft.core.SpinInput;
import jp.fenvinia.pachislotcraft.core.SpinResult;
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
import net.minecraft.class_3532;
import net.minecraft.class_3908;
import net.minecraft.class_7225;
import net.minecraft.class_9334;

public final class SlotMachineBlockEntity extends class_2586 implements class_3908, MachineUiController {
	/**
	 * Width of the zero-padded coin readout; it has to match the five entries of SLOT_COIN_DIGITS,
	 * because refreshCoinDisplay reads one character of the formatted string per digit slot.
	 */
	private static final int COIN_DISPLAY_DIGITS = 5;

	/**
	 * Balance a machine starts with, returns to whenever the setting changes, and falls back to
	 * when saved data has no CoinBalance key.
	 */
	private static final int INITIAL_COIN_BALANCE = 10_000;

	/**
	 * Ticks of silence after each payout sound; the same value also serves as
	 * PAYOUT_SOUND_INTERVAL.
	 */
	private static final int PAYOUT_SOUND_COOLDOWN_TICKS = 2;

	/**
	 * Display slot indices follow row * 9 + column in the six-row, nine-column inventory, so 10
	 * and 16 are the two ends of the second row and 40 is the centre of the fifth row.
	 */
	private static final int SLOT_SETTING_DOWN = 10;

	private static final int SLOT_SETTING_UP = 16;

	/**
	 * The choice slots 11, 12, 14 and 15 map to button ids 0 to 3, and each label slot sits
	 * exactly nine higher (20, 21, 23, 24), directly below its choice.
	 */
	private static final int SLOT_CHOICE_A = 11;

	private static final int SLOT_CHOICE_B = 12;

	private static final int SLOT_CHOICE_C = 14;

	private static final int SLOT_CHOICE_D = 15;

	private static final int SLOT_LABEL_A = 20;

	private static final int SLOT_LABEL_B = 21;

	private static final int SLOT_LABEL_C = 23;

	private static final int SLOT_LABEL_D = 24;

	/**
	 * Status and result sit side by side; refreshDisplay renders them from the session phase and
	 * lastResult.
	 */
	private static final int SLOT_STATUS = 31;

	private static final int SLOT_RESULT = 32;

	private static final int SLOT_SPIN = 40;

	private static final int SLOT_HELP = 50;

	/**
	 * Bottom-row slots that hold the balance, most significant digit first.
	 */
	private static final int[] SLOT_COIN_DIGITS = {45, 46, 47, 48, 49};

	/**
	 * Coins that must be animated between two payout sounds; at one coin per tick, with a cooldown
	 * of the same value, the sound plays every second tick.
	 */
	private static final long PAYOUT_SOUND_INTERVAL = PAYOUT_SOUND_COOLDOWN_TICKS;

	/**
	 * Game state passed to the engine on each finished round; the constructor overwrites its
	 * setting id from config.
	 */
	private final SlotSession session = new SlotSession(1);
	/**
	 * Shared by every SlotMachineEngine created here, so round orders and resolutions all draw
	 * from one random sequence.
	 */
	private final Random random = new Random();
	/**
	 * Rebuilt in full by refreshDisplay and exposed through getDisplayInventory.
	 */
	private final class_1277 displayInventory = new class_1277(54);
	/**
	 * Hidden order for the current round; index i holds the button expected on the i-th guess.
	 */
	private final List<Integer> activeRoundOrder = new ArrayList<>();
	/**
	 * Buttons pressed this round, in press order; used to reject repeats and to count guesses.
	 */
	private final List<Integer> enteredOrder = new ArrayList<>();
	/**
	 * Per-guess outcome handed to the engine: the button id when the guess hit, -1 when it missed.
	 */
	private final List<Integer> resolvedOrder = new ArrayList<>();
	// Per button: 0 hidden, 1 correct, 2 wrong, 3 forced miss
	private final int[] revealStates = new int[4];
	private int currentSettingId = 1;
	/**
	 * 0 while guesses are open, 1 from finishRound until the next-game button starts a new round.
	 */
	private int roundFinished = 0;
	// Once a guess misses, every later guess in the round counts as a miss
	private boolean forcedMissActive = false;
	/**
	 * The real balance; displayedCoinBalance trails it during a payout count-up and
	 * payoutAnimationTarget is the value it counts toward.
	 */
	private long coinBalance = INITIAL_COIN_BALANCE;
	private long displayedCoinBalance = INITIAL_COIN_BALANCE;
	private long payoutAnimationTarget = INITIAL_COIN_BALANCE;
	private int payoutSoundCooldown = 0;
	private long payoutSoundProgress = 0L;
	private SpinResult lastResult;

	/**
	 * Draws a round order and fills the display immediately, so guesses work and the screen has
	 * content before any saved data is loaded.
	 */
	public SlotMachineBlockEntity(class_2338 pos, class_2680 state) {
		super(PachislotBlocks.SLOT_MACHINE_BLOCK_ENTITY, pos, state);
		this.currentSettingId = Pachislotcraft.getConfig().defaultSetting;
		this.session.setSettingId(this.currentSettingId);
		this.startNextRound();
		this.refreshDisplay();
	}

	@Override
	public class_2561 method_5476() {
		return class_2561.method_43471("block.pachislotcraft.slot_machine");
	}

	@Override
	public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
		// Rebuilt just before the handler is created, so a newly opened menu starts from the
		// current state.
		this.refreshDisplay();
		return new SlotMachineScreenHandler(syncId, playerInventory, this);
	}

	@Override
	public class_1277 getDisplayInventory() {
		return this.displayInventory;
	}

	/**
	 * Refresh and sync run only on ticks where the animation moved the displayed balance, so an
	 * idle machine does no display work.
	 */
	public static void tick(class_1937 world, class_2338 pos, class_2680 state, SlotMachineBlockEntity blockEntity) {
		if (world.method_8608()) {
			return;
		}

		if (!blockEntity.tickCoinAnimation()) {
			return;
		}

		blockEntity.refreshDisplay();
		blockEntity.markUpdated();
	}

	@Override
	public void onUiSlotClicked(class_1657 player, int slotIndex) {
		boolean updated = switch (slotIndex) {
			case SLOT_SETTING_DOWN -> this.changeSetting(player, -1);
			case SLOT_SETTING_UP -> this.changeSetting(player, 1);
			case SLOT_CHOICE_A -> this.handleGuess(player, 0);
			case SLOT_CHOICE_B -> this.handleGuess(player, 1);
			case SLOT_CHOICE_C -> this.handleGuess(player, 2);
			case SLOT_CHOICE_D -> this.handleGuess(player, 3);
			case SLOT_SPIN -> this.handleSpinAction(player);
			default -> false;
		};

		if (updated) {
			this.refreshDisplay();
			this.markUpdated();
		}
	}

	@Override
	public void onScreenClosed(class_1657 player) {
		this.playSound(player, class_3417.field_14823, 0.7F, 0.95F);
	}

	/**
	 * Returns true only when the stack maps to a setting and, after clamping to
	 * 1..settings.size(), that setting differs from the current one. For example, an item mapped
	 * to 9 with six settings selects 6, or does nothing if 6 is already active. Switching resets
	 * coins and statistics exactly like the setting buttons.
	 */
	public boolean tryUseSettingItem(class_1657 player, class_1799 stack) {
		int targetSettingId = PachislotItems.settingIdFor(stack.method_7909());
		if (targetSettingId < 0) {
			return false;
		}

		PachislotConfig config = Pachislotcraft.getConfig();
		int clampedSettingId = class_3532.method_15340(targetSettingId, 1, config.settings.size());
		if (clampedSettingId == this.currentSettingId) {
			return false;
		}

		this.currentSettingId = clampedSettingId;
		this.resetSessionForSetting();
		this.startNextRound();
		this.playSound(player, class_3417.field_15015.comp_349(), 0.6F, 1.15F);
		player.method_7353(class_2561.method_43470("設定" + this.currentSettingId + "を反映しました"), true);
		return true;
	}

	/**
	 * Clamping makes the edges no-ops: at setting 1 with delta -1, next stays 1, so the method
	 * returns false and nothing is reset. Pitch is 1.1 going up and 0.9 going down.
	 */
	private boolean changeSetting(class_1657 player, int delta) {
		PachislotConfig config = Pachislotcraft.getConfig();
		int next = class_3532.method_15340(this.currentSettingId + delta, 1, config.settings.size());
		if (next == this.currentSettingId) {
			return false;
		}

		this.currentSettingId = next;
		this.resetSessionForSetting();
		this.startNextRound();
		this.playSound(player, class_3417.field_15015.comp_349(), 0.6F, delta > 0 ? 1.1F : 0.9F);
		return true;
	}

	/**
	 * Puts session counters and phase back to their start, resets all three coin values to 10,000
	 * and clears the last result. Callers follow it with startNextRound, so any half-entered round
	 * is discarded as well.
	 */
	private void resetSessionForSetting() {
		this.session.setSettingId(this.currentSettingId);
		this.session.setSpinIndex(0);
		this.session.setPhase(SlotGamePhase.NORMAL);
		this.session.setRushRemainingSpins(0);
		this.session.setRushJudgeRemainingSpins(0);
		this.session.setTotalCost(0L);
		this.session.setTotalPayout(0L);
		this.coinBalance = INITIAL_COIN_BALANCE;
		this.displayedCoinBalance = INITIAL_COIN_BALANCE;
		this.payoutAnimationTarget = INITIAL_COIN_BALANCE;
		this.lastResult = null;
	}

	/**
	 * Any rejected click returns false with no state change: the round is finished or has no
	 * order, the button was already pressed, the guess count is full, or the button is already
	 * revealed.
	 */
	private boolean handleGuess(class_1657 player, int buttonId) {
		if (this.roundFinished == 1 || this.activeRoundOrder.isEmpty()) {
			return false;
		}

		if (this.enteredOrder.contains(buttonId)) {
			return false;
		}

		if (this.enteredOrder.size() >= Pachislotcraft.getConfig().normalGame.sequenceLength) {
			return false;
		}

		if (this.revealStates[buttonId] != 0) {
			return false;
		}

		// Read before the add, so stepIndex is the 0-based position this guess is compared
		// against. Correct-guess pitch rises by 0.05 per step: 1.15, 1.20, 1.25.
		int stepIndex = this.enteredOrder.size();
		this.enteredOrder.add(buttonId);

		if (!this.forcedMissActive && this.activeRoundOrder.get(stepIndex) == buttonId) {
			this.revealStates[buttonId] = 1;
			this.resolvedOrder.add(buttonId);
			this.playSound(player, class_3417.field_14627, 0.55F, 1.15F + (stepIndex * 0.05F));
			if (this.enteredOrder.size() == Pachislotcraft.getConfig().normalGame.sequenceLength) {
				this.finishRound();
			}
			return true;
		}

		// Trace with order [2, 0, 3]: pressing C hits (state 1, resolved [2]); pressing B expects
		// 0 and misses (state 2, forced miss on); pressing D becomes state 3 whatever it is,
		// giving resolved [2, -1, -1].
		this.revealStates[buttonId] = this.forcedMissActive ? 3 : 2;
		this.resolvedOrder.add(-1);
		if (!this.forcedMissActive) {
			this.forcedMissActive = true;
		}

		this.playSound(player, class_3417.field_15008, 0.6F, 1.0F);
		// A miss on the last guess still ends the round, so a round reaches finishRound once
		// sequenceLength guesses are in, whether they hit or not.
		if (this.enteredOrder.size() == Pachislotcraft.getConfig().normalGame.sequenceLength) {
			this.finishRound();
		}
		return true;
	}

	/**
	 * Copies resolvedOrder and appends -1 until it holds sequenceLength entries, so the engine
	 * receives a full-length input; for example, [2, -1] with length 3 becomes [2, -1, -1].
	 */
	private List<Integer> padInput() {
		List<Integer> resolved = new ArrayList<>(this.resolvedOrder);
		while (resolved.size() < Pachislotcraft.getConfig().normalGame.sequenceLength) {
			resolved.add(-1);
		}
		return resolved;
	}

	private void finishRound() {
		// The cost applies only in the NORMAL phase and is read before resolveRound receives the
		// session; other phases play for free.
		long cost = this.session.getPhase() == SlotGamePhase.NORMAL ? Pachislotcraft.getConfig().normalGame.costPerSpin : 0L;
		this.spendCoins(cost);
		SlotMachineEngine engine = new SlotMachineEngine(Pachislotcraft.getConfig(), this.random);
		// The order goes to the engine as an unmodifiable copy made by List.copyOf.
		this.lastResult = engine.resolveRound(this.session, new SpinInput(this.padInput()), List.copyOf(this.activeRoundOrder));
		if (this.lastResult.payoutAwarded() > 0L) {
			this.awardCoins(this.lastResult.payoutAwarded());
		}
		// Set last, so handleSpinAction accepts the next game only after the result and coins are
		// settled.
		this.roundFinished = 1;
	}

	private boolean handleSpinAction(class_1657 player) {
		// Next game is refused while guesses are open, so a round cannot be skipped without being
		// resolved and charged.
		if (this.roundFinished == 0) {
			return false;
		}

		this.startNextRound();
		this.playSound(player, class_3417.field_15015.comp_349(), 0.7F, 1.2F);
		return true;
	}

	/**
	 * Clears every per-round field before drawing the new order; session and coins are left as
	 * they are.
	 */
	private void startNextRound() {
		this.activeRoundOrder.clear();
		this.enteredOrder.clear();
		this.resolvedOrder.clear();
		this.clearRevealStates();
		this.forcedMissActive = false;
		this.roundFinished = 0;

		SlotMachineEngine engine = new SlotMachineEngine(Pachislotcraft.getConfig(), this.random);
		this.activeRoundOrder.addAll(engine.createRoundOrder());
	}

	private void clearRevealStates() {
		for (int i = 0; i < this.revealStates.length; i++) {
			this.revealStates[i] = 0;
		}
	}

	/**
	 * Three passes, each overwriting the last: a border item in all 54 slots, a screen item in
	 * rows 1 to 4 and columns 1 to 7 (10–16, 19–25, 28–34, 37–43), then the controls and readouts
	 * on top.
	 */
	private void refreshDisplay() {
		for (int i = 0; i < this.displayInventory.method_5439(); i++) {
			this.displayInventory.method_5447(i, this.borderStack());
		}

		for (int row = 1; row <= 4; row++) {
			for (int col = 1; col <= 7; col++) {
				this.displayInventory.method_5447((row * 9) + col, this.screenStack());
			}
		}

		this.displayInventory.method_5447(SLOT_SETTING_DOWN, this.named(class_1802.field_8725, class_2561.method_43470("Setting -")));
		this.displayInventory.method_5447(SLOT_SETTING_UP, this.named(class_1802.field_8601, class_2561.method_43470("Setting +")));
		this.displayInventory.method_5447(SLOT_STATUS, this.named(class_1802.field_8251, class_2561.method_43470(this.statusText())));
		this.displayInventory.method_5447(SLOT_RESULT, this.named(this.resultItem(), class_2561.method_43470(this.resultText())));

		this.displayInventory.method_5447(SLOT_CHOICE_A, this.choiceStack(0));
		this.displayInventory.method_5447(SLOT_CHOICE_B, this.choiceStack(1));
		this.displayInventory.method_5447(SLOT_CHOICE_C, this.choiceStack(2));
		this.displayInventory.method_5447(SLOT_CHOICE_D, this.choiceStack(3));

		this.displayInventory.method_5447(SLOT_LABEL_A, this.named(this.buttonItem(0), class_2561.method_43470("A")));
		this.displayInventory.method_5447(SLOT_LABEL_B, this.named(this.buttonItem(1), class_2561.method_43470("B")));
		this.displayInventory.method_5447(SLOT_LABEL_C, this.named(this.buttonItem(2), class_2561.method_43470("C")));
		this.displayInventory.method_5447(SLOT_LABEL_D, this.named(this.buttonItem(3), class_2561.method_43470("D")));

		this.displayInventory.method_5447(SLOT_SPIN, this.named(class_1802.field_8137, class_2561.method_43470(this.spinText())));
		this.displayInventory.method_5447(SLOT_HELP, this.named(class_1802.field_8674, class_2561.method_43470("4 choices, pick 3")));
		this.refreshCoinDisplay();
	}

	private void refreshCoinDisplay() {
		// Clamped to 0..99,999 and zero-padded: 123 becomes "00123" and 10,000 becomes "10000". A
		// balance above 99,999 shows 99999 in the digits, while every digit's name carries the
		// unclamped value.
		String digits = String.format("%0" + COIN_DISPLAY_DIGITS + "d", Math.max(0L, Math.min(this.displayedCoinBalance, 99_999L)));
		for (int i = 0; i < SLOT_COIN_DIGITS.length; i++) {
			int digit = digits.charAt(i) - '0';
			this.displayInventory.method_5447(SLOT_COIN_DIGITS[i], this.named(PachislotItems.digitItem(digit), class_2561.method_43470("Coins: " + this.displayedCoinBalance)));
		}
	}

	private class_1799 choiceStack(int buttonId) {
		// State 0 falls to the default and shows the hidden item; states 1 to 3 match the
		// revealStates codes.
		return switch (this.revealStates[buttonId]) {
			case 1 -> this.named(this.buttonItem(buttonId), class_2561.method_43470("Correct: " + this.buttonName(buttonId)));
			case 2 -> this.named(class_1802.field_8879, class_2561.method_43470("Wrong: " + this.buttonName(buttonId)));
			case 3 -> this.named(class_1802.field_8761, class_2561.method_43470("Forced miss"));
			default -> this.named(class_1802.field_8196, class_2561.method_43470("Hidden choice"));
		};
	}

	/**
	 * Special phases take precedence; only in the normal phase does the text depend on whether the
	 * round is finished.
	 */
	private String statusText() {
		if (this.session.getPhase() == SlotGamePhase.RUSH) {
			return "Rush " + this.session.getRushRemainingSpins() + " left";
		}
		if (this.session.getPhase() == SlotGamePhase.CZ) {
			return "CZ: hit any role to enter Rush";
		}
		if (this.session.getPhase() == SlotGamePhase.RUSH_JUDGE) {
			return "Rush judge " + this.session.getRushJudgeRemainingSpins() + " left";
		}
		return this.roundFinished == 1 ? "Press Next game" : "Choose 3 from 4";
	}

	/**
	 * Flags are checked in a fixed order, so when several are set the first wins, for example
	 * rushEntered over czEntered. With none set, the text is the mini-game outcome name followed
	 * by the payout.
	 */
	private String resultText() {
		if (this.lastResult == null) {
			return "No result yet";
		}
		if (this.lastResult.rushEntered()) {
			return "CZ success -> Rush +" + this.lastResult.payoutAwarded();
		}
		if (this.lastResult.czEntered()) {
			return "Role hit -> CZ +" + this.lastResult.payoutAwarded();
		}
		if (this.lastResult.rushContinued()) {
			return "Rush continued +" + this.lastResult.payoutAwarded();
		}
		if (this.lastResult.rushJudgementEntered()) {
			return "Rush judge start +" + this.lastResult.payoutAwarded();
		}
		if (this.lastResult.modeFailed()) {
			return "Mode failed +" + this.lastResult.payoutAwarded();
		}
		return this.lastResult.miniGameOutcome().name() + " +" + this.lastResult.payoutAwarded();
	}

	/**
	 * rushContinued is checked before czEntered here, so a result with both flags shows the
	 * rush-continued item but the CZ text from resultText.
	 */
	private class_1792 resultItem() {
		if (this.lastResult == null) {
			return class_1802.field_8407;
		}
		if (this.lastResult.rushEntered()) {
			return class_1802.field_8288;
		}
		if (this.lastResult.rushContinued()) {
			return class_1802.field_8695;
		}
		if (this.lastResult.czEntered()) {
			return class_1802.field_8183;
		}
		if (this.lastResult.modeFailed()) {
			return class_1802.field_8077;
		}
		// As a switch expression over the enum with no default, it compiles only if MISS,
		// PARTIAL_HIT and FULL_HIT cover every constant of the outcome type.
		return switch (this.lastResult.miniGameOutcome()) {
			case MISS -> class_1802.field_8077;
			case PARTIAL_HIT -> class_1802.field_8397;
			case FULL_HIT -> class_1802.field_8687;
		};
	}

	private String spinText() {
		return this.roundFinished == 1 ? "Next game" : "Finish current round";
	}

	private class_1792 buttonItem(int buttonId) {
		return switch (buttonId) {
			case 0 -> class_1802.field_8197;
			case 1 -> class_1802.field_8839;
			case 2 -> class_1802.field_8737;
			case 3 -> class_1802.field_8686;
			default -> class_1802.field_8077;
		};
	}

	private String buttonName(int buttonId) {
		return switch (buttonId) {
			case 0 -> "A";
			case 1 -> "B";
			case 2 -> "C";
			case 3 -> "D";
			default -> "?";
		};
	}

	/**
	 * Creates a fresh stack on each call and attaches the text under class_9334.field_49631, so no
	 * two display slots share a stack.
	 */
	private class_1799 named(class_1792 item, class_2561 text) {
		class_1799 stack = new class_1799(item);
		stack.method_57379(class_9334.field_49631, text);
		return stack;
	}

	private class_1799 borderStack() {
		return this.named(class_1802.field_8157, class_2561.method_43470(" "));
	}

	private class_1799 screenStack() {
		return this.named(class_1802.field_8871, class_2561.method_43470(" "));
	}

	/**
	 * Clamps at zero (5 minus 10 gives 0) and snaps both displayed balance and target to the new
	 * balance. Any running count-up is cut short, so spending shows immediately.
	 */
	private void spendCoins(long amount) {
		if (amount <= 0L) {
			return;
		}
		this.coinBalance = Math.max(0L, this.coinBalance - amount);
		this.displayedCoinBalance = this.coinBalance;
		this.payoutAnimationTarget = this.coinBalance;
	}

	/**
	 * Raises only the target; tickCoinAnimation brings the display up one coin per tick, so a
	 * payout of 150 takes 150 ticks.
	 */
	private void awardCoins(long amount) {
		if (amount <= 0L) {
			return;
		}
		this.coinBalance += amount;
		this.payoutAnimationTarget = this.coinBalance;
	}

	// Counts the displayed balance up by one coin per tick until it reaches the payout target
	private boolean tickCoinAnimation() {
		// Reaching the target resets the sound state, so the next payout starts its sound rhythm
		// from scratch; false tells tick there is nothing to redraw.
		if (this.displayedCoinBalance >= this.payoutAnimationTarget) {
			this.payoutSoundCooldown = 0;
			this.payoutSoundProgress = 0L;
			return false;
		}

		this.displayedCoinBalance += 1;
		this.tickPayoutSound(1L);
		return true;
	}

	/**
	 * Trace from zero: tick 1 gives progress 1 and no sound; tick 2 gives progress 2, plays, and
	 * sets cooldown 2. Tick 3 drops the cooldown to 1 and stays silent; tick 4 drops it to 0 with
	 * progress 2 and plays again.
	 */
	private void tickPayoutSound(long animatedCoins) {
		if (this.payoutSoundCooldown > 0) {
			this.payoutSoundCooldown--;
		}
		this.payoutSoundProgress += animatedCoins;
		// Without a world, progress keeps growing but no sound plays.
		if (this.payoutSoundCooldown > 0 || this.payoutSoundProgress < PAYOUT_SOUND_INTERVAL || this.field_11863 == null) {
			return;
		}

		this.payoutSoundProgress = 0L;
		this.payoutSoundCooldown = PAYOUT_SOUND_COOLDOWN_TICKS;
		this.field_11863.method_8396(null, this.field_11867, class_3417.field_14627, class_3419.field_15245, 0.7F, 1.75F);
	}

	private void playSound(class_1657 player, class_3414 sound, float volume, float pitch) {
		// Does nothing until the entity has a world.
		if (this.field_11863 == null) {
			return;
		}
		this.field_11863.method_8396(null, this.field_11867, sound, class_3419.field_15245, volume, pitch);
	}

	private void markUpdated() {
		// The world call runs only when a world is attached, passing the current state as both
		// arguments with flag 3.
		this.method_5431();
		if (this.field_11863 != null) {
			this.field_11863.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 3);
		}
	}

	@Override
	protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
		super.method_11007(nbt, registries);
		nbt.method_10569("CurrentSettingId", this.currentSettingId);
		nbt.method_10569("SpinIndex", this.session.getSpinIndex());
		nbt.method_10569("Phase", this.session.getPhase().ordinal());
		nbt.method_10569("RushRemaining", this.session.getRushRemainingSpins());
		nbt.method_10569("RushJudgeRemaining", this.session.getRushJudgeRemainingSpins());
		nbt.method_10544("TotalCost", this.session.getTotalCost());
		nbt.method_10544("TotalPayout", this.session.getTotalPayout());
		nbt.method_10544("CoinBalance", this.coinBalance);
		nbt.method_10544("DisplayedCoinBalance", this.displayedCoinBalance);
		nbt.method_10544("PayoutAnimationTarget", this.payoutAnimationTarget);
	}

	@Override
	protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
		super.method_11014(nbt, registries);
		// Each missing key falls back: the setting to the config default, counters to 0, the
		// balance to 10,000, and displayed balance and target to the loaded balance.
		this.currentSettingId = nbt.method_10545("CurrentSettingId") ? nbt.method_10550("CurrentSettingId") : Pachislotcraft.getConfig().defaultSetting;
		this.session.setSettingId(this.currentSettingId);
		int phaseIndex = nbt.method_10545("Phase") ? nbt.method_10550("Phase") : 0;
		this.session.setSpinIndex(nbt.method_10545("SpinIndex") ? nbt.method_10550("SpinIndex") : 0);
		// The stored index is clamped, so -1 becomes the first phase and any index past the end
		// becomes the last.
		this.session.setPhase(SlotGamePhase.values()[class_3532.method_15340(phaseIndex, 0, SlotGamePhase.values().length - 1)]);
		this.session.setRushRemainingSpins(nbt.method_10545("RushRemaining") ? nbt.method_10550("RushRemaining") : 0);
		this.session.setRushJudgeRemainingSpins(nbt.method_10545("RushJudgeRemaining") ? nbt.method_10550("RushJudgeRemaining") : 0);
		this.session.setTotalCost(nbt.method_10545("TotalCost") ? nbt.method_10537("TotalCost") : 0L);
		this.session.setTotalPayout(nbt.method_10545("TotalPayout") ? nbt.method_10537("TotalPayout") : 0L);
		this.coinBalance = nbt.method_10545("CoinBalance") ? nbt.method_10537("CoinBalance") : INITIAL_COIN_BALANCE;
		this.displayedCoinBalance = nbt.method_10545("DisplayedCoinBalance") ? nbt.method_10537("DisplayedCoinBalance") : this.coinBalance;
		this.payoutAnimationTarget = nbt.method_10545("PayoutAnimationTarget") ? nbt.method_10537("PayoutAnimationTarget") : this.coinBalance;
		// The loaded machine shows no previous result and gets a new round order before its
		// display is rebuilt.
		this.lastResult = null;
		this.startNextRound();
		this.refreshDisplay();
	}
}
