/*
 * Runs a three-reel slot machine as a block entity. Players load coins from yen items, press BET
 * and SPIN in a 54-slot display, stop each reel, and move through the NORMAL, CZ, RUSH, RUSH_JUDGE
 * and BONUS_CHANCE phases. A click passes the interaction claim and the presentation lock, then
 * reaches handleBet, handleStart or handleStop; the last stop calls finishSpin, which takes a
 * ReelSpinResult from resolveModeSpin and drives coins, UI triggers, sounds and BGM from it. The
 * static tick animates spinning reels, counts down the lock, runs auto play and steps the coin
 * counter toward its target. Each handled change ends in refreshDisplay, which rebuilds the
 * display and the 27 synced properties, and in markUpdated; the NBT pair at the end saves and
 * loads the state.
 */
package jp.fenvinia.pachislotcraft.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import jp.fenvinia.pachislotcraft.Pachislotcraft;
import jp.fenvinia.pachislotcraft.block.PachislotBlocks;
import jp.fenvinia.pachislotcraft.config.PachislotConfig;
import jp.fenvinia.pachislotcraft.core.ReelRole;
import jp.fenvinia.pachislotcraft.core.ReelSlotEngine;
import jp.fenvinia.pachislotcraft.core.ReelSpinResult;
import jp.fenvinia.pachislotcraft.core.SlotGamePhase;
import jp.fenvinia.pachislotcraft.item.CreditCardItem;
import jp.fenvinia.pachislotcraft.item.PachislotItems;
import jp.fenvinia.pachislotcraft.network.MachineBgmPlayPayload;
import jp.fenvinia.pachislotcraft.network.MachineBgmStopPayload;
import jp.fenvinia.pachislotcraft.screen.SlotMachineScreenHandler;
import jp.fenvinia.pachislotcraft.sound.PachislotSounds;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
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
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3913;
import net.minecraft.class_3919;
import net.minecraft.class_7225;
import net.minecraft.class_8710;
import net.minecraft.class_9334;

public class ReelSlotMachineBlockEntity extends class_2586 implements MachineUiController, MachineDataProvider, PlayableMachine {
	/**
	 * Reel strips of twelve symbol ids each, indexed by reel position. symbolAt wraps any position
	 * onto them with floorMod, and findStopPosition searches them for a requested symbol. Each
	 * strip holds every id from 0 to 5 exactly twice, so any id in that range can be found on
	 * every reel.
	 */
	private static final int[] LEFT_REEL_STRIP = { 0, 1, 2, 3, 4, 5, 0, 2, 3, 4, 1, 5 };
	private static final int[] CENTER_REEL_STRIP = { 4, 0, 5, 1, 2, 3, 0, 4, 2, 5, 1, 3 };
	private static final int[] RIGHT_REEL_STRIP = { 3, 5, 0, 2, 4, 1, 3, 0, 5, 2, 1, 4 };
	private static final class_3419 BGM_SOUND_CATEGORY = class_3419.field_15247;
	/**
	 * Used only as the earned balance for saves that hold neither of the split balance keys nor a
	 * CoinBalance entry.
	 */
	private static final int INITIAL_COIN_BALANCE = 0;
	private static final int COIN_DISPLAY_DIGITS = 5;
	/**
	 * Coins credited for one inserted note by coinValueFor. One YEN_5000 item gives 250 coins,
	 * which is five times a YEN_1000.
	 */
	private static final long YEN_1000_COIN_VALUE = 50L;
	private static final long YEN_5000_COIN_VALUE = 250L;
	private static final long YEN_10000_COIN_VALUE = 500L;
	/**
	 * Ticks between two credit clicks while the counter animates. tickPayoutSound and
	 * tickSpendSound decrement the cooldown before they check it, so after a start sound the
	 * second animated tick is the earliest that can click again.
	 */
	private static final int CREDIT_SOUND_COOLDOWN_TICKS = 2;
	/**
	 * Animated coins that must build up before another payout click can play. A step of 25 per
	 * tick passes this every tick and is limited only by the cooldown. A step of 1 needs four
	 * ticks of progress.
	 */
	private static final long PAYOUT_SOUND_INTERVAL = 4L;
	private static final long SPEND_SOUND_INTERVAL = 1L;
	/**
	 * Capacity of the net-data history. appendDataPoint fills it up to this size, then shifts
	 * every entry left by one and writes the new value last.
	 */
	private static final int DATA_HISTORY_SIZE = 128;
	/**
	 * Display slot indices in the 54-slot grid, numbered row by row with nine slots per row (slot
	 * = row * 9 + column). The two digit groups sit in the top row, the three reels at 20, 22 and
	 * 24, and their stop buttons directly below at 29, 31 and 33.
	 */
	private static final int[] SLOT_REMAINING_GAME_DIGITS = { 0, 1, 2 };
	private static final int[] SLOT_RUSH_CONTINUE_DIGITS = { 5, 6, 7, 8 };
	/**
	 * Slot 3 lies in the top border row, so refreshDisplay must write the status after the border
	 * fill, or the border would overwrite it.
	 */
	private static final int SLOT_STATUS = 3;
	private static final int SLOT_V_STOCK = 26;
	private static final int SLOT_REEL_0 = 20;
	private static final int SLOT_REEL_1 = 22;
	private static final int SLOT_REEL_2 = 24;
	/**
	 * Navi hints sit above the reels, two columns apart. Slot 13 is shared with SLOT_NERAE_1, and
	 * the DRIVE letters also use 11 to 15. They are never filled together: navi needs a BELL role
	 * in RUSH or CZ, NERAE needs a diamond role in CZ, and DRIVE needs the BONUS_CHANCE phase.
	 */
	private static final int SLOT_NAVI_0 = 11;
	private static final int SLOT_NAVI_1 = 13;
	private static final int SLOT_NAVI_2 = 15;
	private static final int SLOT_NERAE_0 = 12;
	private static final int SLOT_NERAE_1 = 13;
	private static final int SLOT_NERAE_2 = 14;
	/**
	 * Each stop button calls handleStop for reel 0, 1 or 2, the left, centre and right reel.
	 */
	private static final int SLOT_STOP_0 = 29;
	private static final int SLOT_STOP_1 = 31;
	private static final int SLOT_STOP_2 = 33;
	/**
	 * BGM buttons in the left border column. onUiSlotClicked handles them before its
	 * presentation-lock check, so they still respond during locked effects.
	 */
	private static final int SLOT_RUSH_BGM_UP = 18;
	private static final int SLOT_RUSH_BGM_DOWN = 27;
	private static final int SLOT_BGM_VOLUME_UP = 36;
	private static final int SLOT_BGM_VOLUME_DOWN = 45;
	private static final int SLOT_BET = 39;
	private static final int SLOT_BET_STATUS = 40;
	private static final int SLOT_SPIN = 41;
	private static final int SLOT_AUTO = 47;
	private static final int SLOT_WITHDRAW = 48;
	/**
	 * Five digits in the bottom row. They show displayedCoinBalance, which setDigitDisplay clamps
	 * to 0..99999.
	 */
	private static final int[] SLOT_COIN_DIGITS = { 49, 50, 51, 52, 53 };
	/**
	 * Ticks that auto play waits after each successful BET, SPIN or stop before it acts again.
	 */
	private static final int AUTO_ACTION_INTERVAL_TICKS = 6;
	/**
	 * Spins granted per Auto Ticket. refillAutoSpins caps the running total at AUTO_SPINS_MAX.
	 */
	private static final int AUTO_TICKET_SPINS = 100;
	private static final int AUTO_SPINS_MAX = 9999;
	/**
	 * drawPlannedRole forces DIAMOND once normalModeSpinCount reaches 1998 (this threshold minus
	 * one). The count is read before resolveModeSpin increments it, so the forced game is the
	 * 1999th counted game.
	 */
	private static final int CEILING_SPIN_THRESHOLD = 1999;
	/**
	 * Volume steps run from 1 to 10. bgmVolumeScale divides the level by 10, so level 5 halves
	 * every BGM volume.
	 */
	private static final int BGM_VOLUME_MIN = 1;
	private static final int BGM_VOLUME_MAX = 10;
	private static final int BGM_VOLUME_DEFAULT = 5;
	/**
	 * The entries at indices 0 to 4 and 8 of uiProperties are counters rather than flags.
	 * triggerUiEffect increments the value, so each trigger changes the synced value even when the
	 * same effect fires twice in a row.
	 */
	private static final int UI_TRIGGER_PRE_ALERT = 0;
	private static final int UI_TRIGGER_CZ_ENTRY = 1;
	private static final int UI_TRIGGER_RUSH_ENTRY = 2;
	private static final int UI_TRIGGER_RUSH_RESULT = 3;
	private static final int UI_TRIGGER_BLACKOUT = 4;
	private static final int UI_TRIGGER_BONUS_CHANCE = 8;
	/**
	 * Data indices are interleaved with the trigger indices. Indices 5 to 7 carry the rush result
	 * and 9 to 11 the bonus level, its games and the result hint. Indices 12 to 20 hold the nine
	 * visible reel symbols, 21 to 23 the reel positions and 24 to 26 the spinning flags, which
	 * together fill all 27 properties.
	 */
	private static final int UI_DATA_BONUS_CHANCE_LEVEL = 9;
	private static final int UI_DATA_BONUS_CHANCE_GAMES = 10;
	private static final int UI_DATA_RUSH_RESULT_HINT = 11;
	private static final int UI_DATA_REEL_VISIBLE_START = 12;
	private static final int UI_DATA_REEL_POSITION_START = 21;
	private static final int UI_DATA_REEL_SPINNING_START = 24;
	/**
	 * Hint values that rollRushResultHint picks and syncRushResultProperties writes to
	 * UI_DATA_RUSH_RESULT_HINT.
	 */
	private static final int RUSH_RESULT_HINT_NONE = 0;
	private static final int RUSH_RESULT_HINT_RED = 1;
	private static final int RUSH_RESULT_HINT_GOLD = 2;
	private static final int RUSH_RESULT_HINT_RAINBOW = 3;
	private static final int UI_DATA_RUSH_RESULT_CONTINUE_COUNT = 5;
	private static final int UI_DATA_RUSH_RESULT_PAYOUT_LOW = 6;
	private static final int UI_DATA_RUSH_RESULT_PAYOUT_HIGH = 7;
	/**
	 * Highest bonus level. In rushPackageSpins and rushPackagePayout, levels 1 to 5 map to 100 to
	 * 500 games and 800 to 4000 coins, and level 0 maps to the configured set.
	 */
	private static final int BONUS_RUSH_MAX_LEVEL = 5;
	/**
	 * Direction ids equal reel indices, so the first reel stopped in BONUS_CHANCE is stored
	 * directly as the selected direction. The winning direction is only ever rolled as left or
	 * right.
	 */
	private static final int BONUS_CHOICE_LEFT = 0;
	private static final int BONUS_CHOICE_CENTER = 1;
	private static final int BONUS_CHOICE_RIGHT = 2;
	/**
	 * Selectable rush BGM tracks. selectedRushBgmIndex indexes this array, and changeRushBgm wraps
	 * around its length.
	 */
	private static final RushBgmTrack[] RUSH_BGM_TRACKS = {
		new RushBgmTrack("1番", PachislotSounds.RUSH_BGM_1, PachislotSounds.RUSH_BGM_1_ID),
		new RushBgmTrack("2番", PachislotSounds.RUSH_BGM_2, PachislotSounds.RUSH_BGM_2_ID),
		new RushBgmTrack("3番", PachislotSounds.RUSH_BGM_3, PachislotSounds.RUSH_BGM_3_ID),
		new RushBgmTrack("4番", PachislotSounds.RUSH_BGM_4, PachislotSounds.RUSH_BGM_4_ID),
		new RushBgmTrack("5番", PachislotSounds.RUSH_BGM_5, PachislotSounds.RUSH_BGM_5_ID),
		new RushBgmTrack("6番", PachislotSounds.RUSH_BGM_6, PachislotSounds.RUSH_BGM_6_ID),
		new RushBgmTrack("7番", PachislotSounds.RUSH_BGM_7, PachislotSounds.RUSH_BGM_7_ID)
	};

	/**
	 * Grid of 54 stacks that refreshDisplay rebuilds completely on every refresh;
	 * getDisplayInventory hands it out.
	 */
	private final class_1277 displayInventory = new class_1277(54);
	/**
	 * Synced integer properties, laid out by the UI_TRIGGER_ and UI_DATA_ constants and handed out
	 * through getUiProperties.
	 */
	private final class_3919 uiProperties = new class_3919(27);
	private final Random random = new Random();
	/**
	 * Middle-row symbol of each reel. While a reel spins, this follows reelPositions. Once the
	 * reel stops, it holds the resolved symbol, which findStopPosition then locates on the strip.
	 */
	private final int[] reelSymbols = new int[] { 0, 1, 2 };
	/**
	 * Strip index of the middle row for each reel. The rows above and below show the entries at
	 * index -1 and +1.
	 */
	private final int[] reelPositions = new int[] { 0, 0, 0 };
	/**
	 * Per-reel spinning flags. handleStop calls finishSpin once all three are false.
	 */
	private final boolean[] spinning = new boolean[] { false, false, false };
	/**
	 * Net data values (coins out minus coins in) in time order. Only the first dataHistoryCount
	 * entries are valid, and entry 0 is a zero baseline.
	 */
	private final long[] dataHistory = new long[DATA_HISTORY_SIZE];

	/**
	 * Setting number, starting at 1. currentSettingConfig clamps and stores it into
	 * 1..settings.size() every time it is read.
	 */
	private int currentSettingId = 1;
	private int bgmVolumeLevel = BGM_VOLUME_DEFAULT;
	/**
	 * True from handleStart until finishSpin. While it is set, betting, withdrawing, setting items
	 * and debug items are refused.
	 */
	private boolean spinActive = false;
	/**
	 * resolveModeSpin copies this as phaseBeforeSpin and may move it to another phase.
	 */
	private SlotGamePhase phase = SlotGamePhase.NORMAL;
	/**
	 * Chosen at SPIN by drawPlannedRole. Stops are steered toward it, and a planned DIAMOND enters
	 * rush from CZ or at the ceiling even when the reels show no line.
	 */
	private ReelRole plannedRole = ReelRole.NONE;
	private int czRemainingSpins = 0;
	private int rushRemainingSpins = 0;
	private int rushJudgeRemainingSpins = 0;
	private int rushContinuationCount = 0;
	private int normalModeSpinCount = 0;
	private long rushSessionPayout = 0L;
	/**
	 * Continuations stocked by DIAMOND lines during RUSH. When a set runs out, one stock is spent
	 * to continue instead of entering RUSH_JUDGE.
	 */
	private int rushVStockCount = 0;
	/**
	 * Revival zone. After a failed rush judge, this counts down the following NORMAL or CZ spins.
	 * A planned revival fires when rushRevivalSpinsPlayed reaches rushRevivalTriggerSpin.
	 */
	private int rushRevivalZoneRemainingSpins = 0;
	private int rushRevivalSpinsPlayed = 0;
	/**
	 * Set by prepareRushRevival so that the success roll happens on the first zone spin rather
	 * than on the spin where the judge failed.
	 */
	private boolean rushRevivalCheckPending = false;
	private boolean rushRevivalPlanned = false;
	private int rushRevivalTriggerSpin = -1;
	/**
	 * Level, continuation count and session payout of the rush that just ended; reviveRush
	 * restores them.
	 */
	private int rushRevivalResumeLevel = 0;
	private int rushRevivalResumeContinuationCount = 0;
	private long rushRevivalResumeSessionPayout = 0L;
	private int lastRushResultContinuationCount = 0;
	private long lastRushResultPayout = 0L;
	private int lastRushResultHint = RUSH_RESULT_HINT_NONE;
	/**
	 * Level of the running rush set. Level 0 means the configured set size and payout.
	 */
	private int currentRushPackageLevel = 0;
	private int currentRushPackageSpins = 0;
	private long currentRushPackagePayout = 0L;
	private int selectedRushBgmIndex = 0;
	/**
	 * Games played in the current set. Its value is compared with the entries of
	 * rushBellGameIndices to decide whether the coming game is a bell game.
	 */
	private int rushGamesPlayedInSet = 0;
	private int[] rushBellGameIndices = new int[0];
	/**
	 * Order of reel indices the player must follow on a navi bell game, empty when there is no
	 * navi. currentRushNaviStep counts correct stops, and rushNaviFailed stays set after the first
	 * wrong one.
	 */
	private int[] currentRushNaviOrder = new int[0];
	private int currentRushNaviStep = 0;
	private boolean rushNaviFailed = false;
	/**
	 * Rolled at SPIN during RUSH_JUDGE. When success is planned, stopping rushJudgeTargetReel sets
	 * rushJudgeSuccessTriggered, which resolveModeSpin reads to continue the rush.
	 */
	private boolean rushJudgeSuccessPlanned = false;
	private boolean rushJudgeSuccessTriggered = false;
	private int rushJudgeTargetReel = -1;
	/**
	 * Whether another bonus level may be challenged after a successful stage;
	 * shouldAdvanceBonusChanceAfterLevel rolls it.
	 */
	private boolean bonusChanceCanAdvance = true;
	private int bonusChanceRevealedLevel = 0;
	private int bonusChanceSuccessDirection = BONUS_CHOICE_LEFT;
	private int bonusChanceSelectedDirection = -1;
	private boolean bonusChanceStageSuccessful = false;
	/**
	 * One-shot debug flags. prepareRushJudgeForSpin and drawPlannedRole clear each one as they use
	 * it.
	 */
	private boolean debugForceRushJudgeSuccess = false;
	private boolean debugForceRushVStock = false;
	/**
	 * Bonus level cap forced by a debug item, or -1 for normal rolls. A cap of 0 makes every bonus
	 * stage fail.
	 */
	private int debugForcedBonusChanceMaxLevel = -1;
	private long totalCost = 0L;
	private long totalPayout = 0L;
	private long totalDataIn = 0L;
	private long totalDataOut = 0L;
	/**
	 * Starts at 1 because entry 0 is the zero baseline.
	 */
	private int dataHistoryCount = 1;
	/**
	 * Increases with every appended data point, so a reader can tell that the history changed
	 * without comparing the entries.
	 */
	private long dataRevision = 0L;
	private long lastPayout = 0L;
	private int lastMatch = 0;
	private int animationTick = 0;
	private boolean autoMode = false;
	private int autoSpinsRemaining = 0;
	private int autoActionCooldown = 0;
	/**
	 * Set by a completed REPLAY line. It makes the next spin cost nothing, except during
	 * BONUS_CHANCE.
	 */
	private boolean replayNextSpin = false;
	private boolean currentSpinFree = false;
	/**
	 * Coins already taken for the coming spin. handleBet deducts them from the balance when the
	 * bet is placed, not when the reels start.
	 */
	private long pendingBet = 0L;
	/**
	 * Coins split into paid coins (from notes) and earned coins (from payouts). Spending takes
	 * paid coins first, and only earned coins can be withdrawn.
	 */
	private long paidCoinBalance = 0L;
	private long earnedCoinBalance = 0L;
	/**
	 * Value shown in the coin digits. tickCoinAnimation moves it toward payoutAnimationTarget, and
	 * while the two differ SPIN, BET and withdraw are refused.
	 */
	private long displayedCoinBalance = 0L;
	private long payoutAnimationTarget = 0L;
	/**
	 * Ticks left during which onUiSlotClicked and auto play refuse game actions after a UI effect.
	 * triggerUiEffect only ever raises it.
	 */
	private int presentationLockTicks = 0;
	private int creditSoundCooldown = 0;
	private long creditSoundProgress = 0L;
	private ReelSpinResult lastResult;
	/**
	 * Player holding the machine. Only this player's clicks pass canInteract.
	 */
	private UUID activePlayerUuid;

	/**
	 * Uses the registered reel machine type; the protected constructor lets subclasses pass their
	 * own type.
	 */
	public ReelSlotMachineBlockEntity(class_2338 pos, class_2680 state) {
		this(PachislotBlocks.REEL_SLOT_MACHINE_BLOCK_ENTITY, pos, state);
	}

	protected ReelSlotMachineBlockEntity(class_2591<? extends ReelSlotMachineBlockEntity> type, class_2338 pos, class_2680 state) {
		super(type, pos, state);
		// Starts on the configured default setting. refreshDisplay runs here so the grid and
		// properties are filled before any screen opens.
		this.currentSettingId = Pachislotcraft.getConfig().defaultSetting;
		this.dataHistory[0] = 0L;
		this.refreshDisplay();
	}

	/**
	 * Returns at once when world.method_8608() is true. Otherwise it steps spinning reels, counts
	 * down the presentation lock, runs auto play and the coin animation, and rebuilds the display
	 * only when something changed. Auto play runs after the reel step, so a symbol preset by
	 * alignReelsForAutoStop is read by handleStop in the same tick.
	 */
	public static void tick(class_1937 world, class_2338 pos, class_2680 state, ReelSlotMachineBlockEntity blockEntity) {
		if (world.method_8608()) {
			return;
		}

		boolean changed = false;
		if (blockEntity.spinActive) {
			blockEntity.animationTick++;
			// animationTick restarts at 0 for each spin, so reels move on every second tick, one
			// strip position each. For example, the left reel at position 0 steps to 11.
			if (blockEntity.animationTick % 2 == 0) {
				for (int i = 0; i < 3; i++) {
					if (blockEntity.spinning[i]) {
						blockEntity.reelPositions[i] = blockEntity.nextReelPosition(i);
						blockEntity.reelSymbols[i] = blockEntity.symbolAt(i, blockEntity.reelPositions[i]);
						changed = true;
					}
				}
			}
		}
		if (blockEntity.presentationLockTicks > 0) {
			blockEntity.presentationLockTicks--;
		}
		// Uses the non-short-circuit |=, so both helpers run every tick even after an earlier
		// change.
		changed |= blockEntity.tickAutoMode();
		changed |= blockEntity.tickCoinAnimation();

		if (changed) {
			blockEntity.refreshDisplay();
			blockEntity.markUpdated();
		}
	}

	@Override
	public class_2561 method_5476() {
		return class_2561.method_43471("block.pachislotcraft.reel_slot_machine");
	}

	/**
	 * Refreshes before building the handler so its first sync carries the current state.
	 */
	public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
		this.refreshDisplay();
		return new SlotMachineScreenHandler(syncId, playerInventory, this);
	}

	@Override
	public class_1277 getDisplayInventory() {
		return this.displayInventory;
	}

	@Override
	public class_3913 getUiProperties() {
		return this.uiProperties;
	}

	/**
	 * Handles clicks from the screen. Clicks from anyone but the claiming player are ignored. BGM
	 * buttons are handled first and still work during the presentation lock, while every other
	 * button is refused while locked. A handler that returns true has changed state, which
	 * triggers a rebuild and a sync.
	 */
	@Override
	public void onUiSlotClicked(class_1657 player, int slotIndex) {
		if (!this.canInteract(player)) {
			return;
		}

		if (slotIndex == SLOT_RUSH_BGM_UP || slotIndex == SLOT_RUSH_BGM_DOWN) {
			// The up button moves to the previous track (-1) and the down button to the next one;
			// changeRushBgm wraps the index.
			if (this.changeRushBgm(slotIndex == SLOT_RUSH_BGM_UP ? -1 : 1)) {
				this.refreshDisplay();
				this.markUpdated();
			}
			return;
		}

		if (slotIndex == SLOT_BGM_VOLUME_UP || slotIndex == SLOT_BGM_VOLUME_DOWN) {
			if (this.changeBgmVolume(slotIndex == SLOT_BGM_VOLUME_UP ? 1 : -1)) {
				this.refreshDisplay();
				this.markUpdated();
			}
			return;
		}

		if (this.isPresentationLocked()) {
			return;
		}

		boolean updated = switch (slotIndex) {
			case SLOT_BET -> this.handleBet(player);
			case SLOT_WITHDRAW -> this.handleWithdraw(player);
			case SLOT_AUTO -> this.toggleAutoMode(player);
			case SLOT_STOP_0 -> this.handleStop(player, 0);
			case SLOT_STOP_1 -> this.handleStop(player, 1);
			case SLOT_STOP_2 -> this.handleStop(player, 2);
			case SLOT_SPIN -> this.handleStart(player);
			default -> false;
		};

		if (updated) {
			this.refreshDisplay();
			this.markUpdated();
		}
	}

	/**
	 * Closing the screen releases the claim and turns auto play off, so the machine stops spinning
	 * after the player leaves.
	 */
	@Override
	public void onScreenClosed(class_1657 player) {
		if (!this.canInteract(player)) {
			return;
		}
		this.releaseInteraction(player);
		this.stopAutoMode();
		this.playSound(class_3417.field_14823, 0.7f, 0.95f);
	}

	/**
	 * Claims the machine. It succeeds when the machine is free or already held by the same UUID,
	 * and fails for a null player or a different holder. Repeated claims by the holder change
	 * nothing.
	 */
	public boolean tryClaimInteraction(class_1657 player) {
		if (player == null) {
			return false;
		}

		if (this.activePlayerUuid != null && !this.activePlayerUuid.equals(player.method_5667())) {
			return false;
		}

		this.activePlayerUuid = player.method_5667();
		return true;
	}

	/**
	 * Clears the claim only when the caller is the holder; other players cannot release it.
	 */
	public void releaseInteraction(class_1657 player) {
		if (player == null || this.activePlayerUuid == null) {
			return;
		}

		if (this.activePlayerUuid.equals(player.method_5667())) {
			this.activePlayerUuid = null;
		}
	}

	/**
	 * True only when another player holds the claim. An unclaimed machine does not count as in
	 * use.
	 */
	public boolean isInUseByOther(class_1657 player) {
		return player != null && this.activePlayerUuid != null && !this.activePlayerUuid.equals(player.method_5667());
	}

	/**
	 * Unlike tryClaimInteraction, this rejects everyone when the machine is unclaimed, so a claim
	 * must exist before any click counts.
	 */
	private boolean canInteract(class_1657 player) {
		return player != null && this.activePlayerUuid != null && this.activePlayerUuid.equals(player.method_5667());
	}

	/**
	 * Adds one note's coins to the paid balance. Items worth nothing return false and leave the
	 * stack untouched. One item is taken from the stack unless player.method_7337() is true.
	 */
	public boolean tryAddCoins(class_1657 player, class_1799 stack) {
		long addedCoins = this.coinValueFor(stack);
		if (addedCoins <= 0L) {
			return false;
		}

		if (!player.method_7337()) {
			stack.method_7934(1);
		}

		this.addPaidCoins(addedCoins);
		this.refreshDisplay();
		this.markUpdated();
		return true;
	}

	/**
	 * Returns a list of the valid history entries, oldest first. It always holds at least the
	 * baseline, because dataHistoryCount starts at 1, only grows, and is clamped to at least 1 on
	 * load.
	 */
	@Override
	public List<Long> getDataHistory() {
		List<Long> history = new ArrayList<>(this.dataHistoryCount);
		for (int i = 0; i < this.dataHistoryCount; i++) {
			history.add(this.dataHistory[i]);
		}
		return history;
	}

	/**
	 * Coins out minus coins in. It uses the data totals, which a setting change leaves untouched,
	 * unlike totalCost and totalPayout.
	 */
	public long getNetDataValue() {
		return this.totalDataOut - this.totalDataIn;
	}

	@Override
	public long getTotalDataIn() {
		return this.totalDataIn;
	}

	@Override
	public long getTotalDataOut() {
		return this.totalDataOut;
	}

	@Override
	public long getDataRevision() {
		return this.dataRevision;
	}

	/**
	 * Maps a note item to its coins. Any other stack is worth 0, which tryAddCoins treats as a
	 * rejection.
	 */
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
	 * Passes each debug item to its activator and returns false for any other item.
	 */
	public boolean tryUseDebugStartItem(class_1657 player, class_1799 stack) {
		if (stack.method_31574(PachislotItems.DEBUG_CZ_START)) {
			return this.activateDebugStartMode(player, stack, SlotGamePhase.CZ);
		}
		if (stack.method_31574(PachislotItems.DEBUG_RUSH_START)) {
			return this.activateDebugStartMode(player, stack, SlotGamePhase.RUSH);
		}
		if (stack.method_31574(PachislotItems.DEBUG_RUSH_V_STOCK)) {
			return this.activateDebugRushVStock(player, stack);
		}
		if (stack.method_31574(PachislotItems.DEBUG_RUSH_REVIVAL)) {
			return this.activateDebugRushRevival(player, stack);
		}
		if (stack.method_31574(PachislotItems.DEBUG_CEILING_980)) {
			return this.activateDebugCeiling980(player, stack);
		}
		if (stack.method_31574(PachislotItems.DEBUG_BONUS_CHANCE_FAKE)) {
			return this.activateDebugBonusChance(player, stack, 0);
		}
		if (stack.method_31574(PachislotItems.DEBUG_BONUS_CHANCE_LV1)) {
			return this.activateDebugBonusChance(player, stack, 1);
		}
		if (stack.method_31574(PachislotItems.DEBUG_BONUS_CHANCE_LV3)) {
			return this.activateDebugBonusChance(player, stack, 3);
		}
		if (stack.method_31574(PachislotItems.DEBUG_BONUS_CHANCE_LV5)) {
			return this.activateDebugBonusChance(player, stack, 5);
		}
		return false;
	}

	/**
	 * Applies a setting item. settingIdFor gives a negative id for items that are not setting
	 * items, and those are ignored. During a spin, coin animation or a locked effect it plays the
	 * refusal sound. The id is clamped to 1..settings.size(); for example, 9 with six settings
	 * becomes 6. Re-applying the current setting does nothing. A change resets the game state and
	 * the bet and payout totals, but keeps coin balances and the data history.
	 */
	public boolean tryUseSettingItem(class_1657 player, class_1799 stack) {
		int targetSettingId = PachislotItems.settingIdFor(stack.method_7909());
		if (targetSettingId < 0) {
			return false;
		}

		if (this.spinActive || this.isCoinAnimationActive() || this.isPresentationLocked()) {
			this.playSound(class_3417.field_15008, 0.6f, 0.8f);
			return false;
		}

		PachislotConfig config = Pachislotcraft.getConfig();
		int clampedSettingId = Math.max(1, Math.min(targetSettingId, config.settings.size()));
		if (clampedSettingId == this.currentSettingId) {
			return false;
		}

		this.currentSettingId = clampedSettingId;
		this.resetForSettingChange();
		this.refreshDisplay();
		this.markUpdated();
		this.playSound(class_3417.field_15015.comp_349(), 0.6f, 1.15f);
		player.method_7353(class_2561.method_43470("設定" + this.currentSettingId + "を反映しました"), true);
		return true;
	}

	/**
	 * Turns auto play off, or turns it on if spins are left or a ticket can refill them. The
	 * cooldown is reset, so the first action can come on the next tick.
	 */
	private boolean toggleAutoMode(class_1657 player) {
		if (this.autoMode) {
			this.stopAutoMode();
			return true;
		}

		if (this.autoSpinsRemaining <= 0 && !this.refillAutoSpins(player)) {
			this.playSound(class_3417.field_15008, 0.6f, 0.8f);
			return false;
		}

		this.autoMode = true;
		this.autoActionCooldown = 0;
		return true;
	}

	/**
	 * Works only in RUSH with more than one track. floorMod wraps in both directions; for example,
	 * index 0 with -1 becomes 6 with seven tracks.
	 */
	private boolean changeRushBgm(int direction) {
		if (this.phase != SlotGamePhase.RUSH || RUSH_BGM_TRACKS.length <= 1) {
			this.playSound(class_3417.field_15008, 0.6f, 0.8f);
			return false;
		}

		int nextIndex = Math.floorMod(this.selectedRushBgmIndex + direction, RUSH_BGM_TRACKS.length);
		if (nextIndex == this.selectedRushBgmIndex) {
			return false;
		}

		this.selectedRushBgmIndex = nextIndex;
		this.restartRushBgm();
		this.playSound(class_3417.field_15015.comp_349(), 0.7f, 1.2f);
		return true;
	}

	/**
	 * Works only while a BGM phase (CZ, RUSH or RUSH_JUDGE) is active. The level is clamped to
	 * 1..10, and a press at either limit counts as a refusal. A real change restarts the BGM so
	 * the new scale takes effect.
	 */
	private boolean changeBgmVolume(int direction) {
		if (!this.isBgmPhase()) {
			this.playSound(class_3417.field_15008, 0.6f, 0.8f);
			return false;
		}

		int nextLevel = Math.max(BGM_VOLUME_MIN, Math.min(BGM_VOLUME_MAX, this.bgmVolumeLevel + direction));
		if (nextLevel == this.bgmVolumeLevel) {
			this.playSound(class_3417.field_15008, 0.6f, 0.8f);
			return false;
		}

		this.bgmVolumeLevel = nextLevel;
		this.restartCurrentBgm();
		this.playSound(class_3417.field_15015.comp_349(), 0.7f, 1.25f);
		return true;
	}

	/**
	 * Moves the whole earned balance onto a credit card; paid coins stay in the machine. Refused
	 * during a spin, while coins animate, under a lock, with a loaded bet, or with nothing earned.
	 */
	private boolean handleWithdraw(class_1657 player) {
		if (player == null || this.spinActive || this.isCoinAnimationActive() || this.isPresentationLocked() || this.pendingBet > 0L || this.earnedCoinBalance <= 0L) {
			this.playSound(class_3417.field_15008, 0.6f, 0.8f);
			return false;
		}

		// Chooses the card in this order: the first member card in the inventory, then the first
		// general card, then a new general card that is handed to the player after it is credited.
		class_1799 targetStack = this.findFirstCard(player, PachislotItems.MEMBER_CARD);
		boolean createdNewCard = false;
		CreditCardItem targetCardItem;
		if (!targetStack.method_7960() && targetStack.method_7909() instanceof CreditCardItem memberCardItem) {
			targetCardItem = memberCardItem;
		} else {
			targetStack = this.findFirstCard(player, PachislotItems.GENERAL_CARD);
			if (targetStack.method_7960()) {
				targetStack = new class_1799(PachislotItems.GENERAL_CARD);
				createdNewCard = true;
			}
			if (!(targetStack.method_7909() instanceof CreditCardItem generalCardItem)) {
				return false;
			}
			targetCardItem = generalCardItem;
		}

		long withdrawn = this.earnedCoinBalance;
		targetCardItem.addCredits(targetStack, withdrawn, this.field_11863 == null ? 0L : this.field_11863.method_8510());
		if (createdNewCard) {
			player.method_31548().method_7398(targetStack);
		}

		this.earnedCoinBalance = 0L;
		// Setting the target to what remains makes the counter animate down to the paid coins
		// left.
		this.payoutAnimationTarget = this.totalCoinBalance();
		this.stopAutoMode();
		this.playSpendStartSound();
		this.playSound(class_3417.field_15015.comp_349(), 0.7f, 1.2f);
		player.method_7353(class_2561.method_43470("Withdrew " + withdrawn + " earned credits to " + (targetCardItem.isPermanent() ? "Member Card" : "General Card")), false);
		return true;
	}

	/**
	 * Leaves autoSpinsRemaining untouched, so unused spins remain available the next time auto
	 * play is turned on.
	 */
	private void stopAutoMode() {
		this.autoMode = false;
		this.autoActionCooldown = 0;
	}

	/**
	 * Consumes one Auto Ticket unless player.method_7337() is true, then adds 100 spins capped at
	 * 9999; for example, 9950 becomes 9999. A null player, as in auto-driven calls, cannot refill.
	 */
	private boolean refillAutoSpins(class_1657 player) {
		if (player == null) {
			return false;
		}

		if (!player.method_7337()) {
			class_1799 ticketStack = this.findFirstInventoryItem(player, PachislotItems.AUTO_TICKET);
			if (ticketStack.method_7960()) {
				return false;
			}
			ticketStack.method_7934(1);
		}

		this.autoSpinsRemaining = Math.min(AUTO_SPINS_MAX, this.autoSpinsRemaining + AUTO_TICKET_SPINS);
		return true;
	}

	/**
	 * Debug: jumps straight into CZ or a level-0 rush set. The old phase's BGM is stopped before
	 * resetForDebugModeStart, because that method sets the phase to NORMAL and the old phase is
	 * then lost. One item is used unless player.method_7337() is true.
	 */
	private boolean activateDebugStartMode(class_1657 player, class_1799 stack, SlotGamePhase debugPhase) {
		if (this.spinActive || this.isCoinAnimationActive() || this.isPresentationLocked()) {
			this.playSound(class_3417.field_15008, 0.6f, 0.8f);
			return false;
		}

		if (!player.method_7337()) {
			stack.method_7934(1);
		}
		if (this.phase == SlotGamePhase.CZ && debugPhase != SlotGamePhase.CZ) {
			this.stopCzBgm();
		}
		if (this.phase == SlotGamePhase.RUSH || this.phase == SlotGamePhase.RUSH_JUDGE || this.phase == SlotGamePhase.BONUS_CHANCE) {
			this.stopRushBgm();
			this.stopRushJudgeBgm();
		}

		this.resetForDebugModeStart();
		if (debugPhase == SlotGamePhase.CZ) {
			this.phase = SlotGamePhase.CZ;
			this.czRemainingSpins = Pachislotcraft.getConfig().reelGame.czSpins;
			this.triggerUiEffect(UI_TRIGGER_CZ_ENTRY, 68);
			this.playBgmSound(PachislotSounds.CZ_BGM, 0.2f, 1.0f);
		} else {
			this.startRushSet();
			this.triggerUiEffect(UI_TRIGGER_RUSH_ENTRY, 78);
			this.restartRushBgm();
		}
		this.refreshDisplay();
		this.markUpdated();
		return true;
	}

	/**
	 * Debug: sets up a one-game RUSH_JUDGE whose success is forced. All three reels get stopped,
	 * so the random target reel always is, and the judge always continues. With the cap at 0 or
	 * above, shouldEnterBonusChance returns true, so the continuation enters BONUS_CHANCE limited
	 * to maxLevel.
	 */
	private boolean activateDebugBonusChance(class_1657 player, class_1799 stack, int maxLevel) {
		if (this.spinActive || this.isCoinAnimationActive() || this.isPresentationLocked()) {
			this.playSound(class_3417.field_15008, 0.6f, 0.8f);
			return false;
		}

		if (!player.method_7337()) {
			stack.method_7934(1);
		}
		if (this.phase == SlotGamePhase.CZ) {
			this.stopCzBgm();
		}
		if (this.phase == SlotGamePhase.RUSH || this.phase == SlotGamePhase.RUSH_JUDGE || this.phase == SlotGamePhase.BONUS_CHANCE) {
			this.stopRushBgm();
			this.stopRushJudgeBgm();
		}

		this.resetForDebugModeStart();
		this.phase = SlotGamePhase.RUSH_JUDGE;
		this.rushJudgeRemainingSpins = 1;
		this.rushContinuationCount = 0;
		this.currentRushPackageLevel = 0;
		this.currentRushPackageSpins = this.rushPackageSpins(0);
		this.currentRushPackagePayout = this.rushPackagePayout(0);
		this.debugForceRushJudgeSuccess = true;
		this.debugForcedBonusChanceMaxLevel = maxLevel;
		this.playBgmSound(PachislotSounds.RUSH_JUDGE_BGM, 0.35f, 1.0f);
		this.refreshDisplay();
		this.markUpdated();
		return true;
	}

	/**
	 * Debug: allowed only during RUSH. It makes the next drawn RUSH role DIAMOND, and
	 * resolveStopSymbolForCurrentSpin then stops every reel on symbol 1.
	 */
	private boolean activateDebugRushVStock(class_1657 player, class_1799 stack) {
		if (this.spinActive || this.isCoinAnimationActive() || this.isPresentationLocked() || this.phase != SlotGamePhase.RUSH) {
			this.playSound(class_3417.field_15008, 0.6f, 0.8f);
			return false;
		}

		if (!player.method_7337()) {
			stack.method_7934(1);
		}
		this.debugForceRushVStock = true;
		this.refreshDisplay();
		this.markUpdated();
		return true;
	}

	/**
	 * Debug: ends the current mode into NORMAL with a revival zone whose revival is already
	 * planned, so rush returns on a random zone spin. The resume values are read from the current
	 * phase before the fields are cleared; outside the rush phases they are 0.
	 */
	private boolean activateDebugRushRevival(class_1657 player, class_1799 stack) {
		if (this.spinActive || this.isCoinAnimationActive() || this.isPresentationLocked()) {
			this.playSound(class_3417.field_15008, 0.6f, 0.8f);
			return false;
		}

		if (!player.method_7337()) {
			stack.method_7934(1);
		}
		if (this.phase == SlotGamePhase.CZ) {
			this.stopCzBgm();
		}

		// Captured before the clearing block below, which zeroes the fields these values come
		// from.
		int resumeLevel = switch (this.phase) {
			case RUSH, RUSH_JUDGE -> this.currentRushPackageLevel;
			case BONUS_CHANCE -> Math.max(0, this.bonusChanceRevealedLevel);
			default -> 0;
		};
		int resumeContinuationCount = switch (this.phase) {
			case RUSH, RUSH_JUDGE, BONUS_CHANCE -> this.rushContinuationCount;
			default -> 0;
		};
		long resumeSessionPayout = switch (this.phase) {
			case RUSH, RUSH_JUDGE, BONUS_CHANCE -> this.rushSessionPayout;
			default -> 0L;
		};

		this.stopAutoMode();
		this.plannedRole = ReelRole.NONE;
		this.phase = SlotGamePhase.NORMAL;
		this.czRemainingSpins = 0;
		this.rushRemainingSpins = 0;
		this.rushJudgeRemainingSpins = 0;
		this.rushVStockCount = 0;
		this.currentRushPackageLevel = 0;
		this.currentRushPackageSpins = 0;
		this.currentRushPackagePayout = 0L;
		this.rushGamesPlayedInSet = 0;
		this.rushBellGameIndices = new int[0];
		this.currentRushNaviOrder = new int[0];
		this.currentRushNaviStep = 0;
		this.rushNaviFailed = false;
		this.rushJudgeSuccessPlanned = false;
		this.rushJudgeSuccessTriggered = false;
		this.rushJudgeTargetReel = -1;
		this.clearBonusChanceState();
		this.replayNextSpin = false;
		this.currentSpinFree = false;
		this.pendingBet = 0L;
		this.presentationLockTicks = 0;
		this.lastResult = null;
		this.lastPayout = 0L;
		this.lastMatch = 0;

		// The trigger is drawn from 0..zone-1. With 10 zone spins it lands on one of the first
		// ten. No pending check is set, because the success roll is skipped.
		this.rushRevivalZoneRemainingSpins = Math.max(1, Pachislotcraft.getConfig().rush.revivalZoneSpins);
		this.rushRevivalSpinsPlayed = 0;
		this.rushRevivalCheckPending = false;
		this.rushRevivalPlanned = true;
		this.rushRevivalTriggerSpin = this.random.nextInt(this.rushRevivalZoneRemainingSpins);
		this.rushRevivalResumeLevel = resumeLevel;
		this.rushRevivalResumeContinuationCount = resumeContinuationCount;
		this.rushRevivalResumeSessionPayout = resumeSessionPayout;
		this.refreshDisplay();
		this.markUpdated();
		return true;
	}

	/**
	 * Debug: resets to NORMAL with 1980 games counted. The ceiling diamond is then drawn at count
	 * 1998, the 19th counted game, if that game is played in NORMAL.
	 */
	private boolean activateDebugCeiling980(class_1657 player, class_1799 stack) {
		if (this.spinActive || this.isCoinAnimationActive() || this.isPresentationLocked()) {
			this.playSound(class_3417.field_15008, 0.6f, 0.8f);
			return false;
		}

		if (!player.method_7337()) {
			stack.method_7934(1);
		}
		if (this.phase == SlotGamePhase.CZ) {
			this.stopCzBgm();
		}
		if (this.phase == SlotGamePhase.RUSH || this.phase == SlotGamePhase.RUSH_JUDGE || this.phase == SlotGamePhase.BONUS_CHANCE) {
			this.stopRushBgm();
			this.stopRushJudgeBgm();
		}

		this.resetForDebugModeStart();
		this.normalModeSpinCount = 1980;
		this.refreshDisplay();
		this.markUpdated();
		player.method_7353(class_2561.method_43470("通常ゲームを1980Gに設定しました"), true);
		return true;
	}

	/**
	 * Clears spin, phase, rush, revival, bonus and debug state. Coins, totals, history, setting,
	 * auto spins and normalModeSpinCount are left alone. CZ BGM is not stopped here, so callers
	 * must stop it while the old phase is still known.
	 */
	private void resetForDebugModeStart() {
		this.stopAutoMode();
		this.stopRushBgm();
		this.stopRushJudgeBgm();
		this.spinActive = false;
		this.spinning[0] = false;
		this.spinning[1] = false;
		this.spinning[2] = false;
		this.animationTick = 0;
		this.plannedRole = ReelRole.NONE;
		this.phase = SlotGamePhase.NORMAL;
		this.czRemainingSpins = 0;
		this.rushRemainingSpins = 0;
		this.rushJudgeRemainingSpins = 0;
		this.rushContinuationCount = 0;
		this.rushSessionPayout = 0L;
		this.rushVStockCount = 0;
		this.clearRushRevivalState();
		this.currentRushPackageLevel = 0;
		this.currentRushPackageSpins = 0;
		this.currentRushPackagePayout = 0L;
		this.rushGamesPlayedInSet = 0;
		this.rushBellGameIndices = new int[0];
		this.currentRushNaviOrder = new int[0];
		this.currentRushNaviStep = 0;
		this.rushNaviFailed = false;
		this.rushJudgeSuccessPlanned = false;
		this.rushJudgeSuccessTriggered = false;
		this.rushJudgeTargetReel = -1;
		this.debugForceRushJudgeSuccess = false;
		this.debugForceRushVStock = false;
		this.clearBonusChanceState();
		this.replayNextSpin = false;
		this.currentSpinFree = false;
		this.pendingBet = 0L;
		this.presentationLockTicks = 0;
		this.lastResult = null;
		this.lastPayout = 0L;
		this.lastMatch = 0;
	}

	/**
	 * Handles SPIN. Refused during a spin or while coins animate. In BONUS_CHANCE, a stage that
	 * has just ended turns into the awarded rush set without spinning. Otherwise a loaded bet or a
	 * free replay is needed. The planned role, navi order and judge outcome are all fixed here,
	 * before any stop, and each reel starts at a random strip position.
	 */
	private boolean handleStart(class_1657 player) {
		if (this.spinActive) {
			return false;
		}
		if (this.isCoinAnimationActive()) {
			return false;
		}
		if (this.phase == SlotGamePhase.BONUS_CHANCE && this.shouldFinalizeBonusRush()) {
			this.startRushSetForLevel(Math.max(0, this.bonusChanceRevealedLevel));
			this.refreshDisplay();
			this.markUpdated();
			return true;
		}
		if (!this.hasBetReadyForCurrentSpin()) {
			this.playSound(class_3417.field_15008, 0.6f, 0.8f);
			return false;
		}
		if (this.phase == SlotGamePhase.BONUS_CHANCE) {
			this.prepareBonusChanceForSpin();
		}

		// A fresh engine per call picks up config and setting changes, and it shares this.random.
		ReelSlotEngine engine = this.createReelSlotEngine();
		this.plannedRole = this.drawPlannedRole(engine);
		// Navi order and judge outcome depend on the role just drawn, so both must come after
		// drawPlannedRole.
		this.resetRushNaviForSpin();
		this.prepareRushJudgeForSpin();
		// Read before replayNextSpin is cleared; resolveModeSpin later uses currentSpinFree to
		// report the spin's cost.
		this.currentSpinFree = this.isNextSpinFree();
		this.replayNextSpin = false;
		// During BONUS_CHANCE the loaded bet stays, so one BET covers every stage of the chance.
		if (this.phase != SlotGamePhase.BONUS_CHANCE) {
			this.pendingBet = 0L;
		}
		for (int i = 0; i < 3; i++) {
			this.spinning[i] = true;
			this.reelPositions[i] = this.random.nextInt(this.reelStrip(i).length);
			this.reelSymbols[i] = this.symbolAt(i, this.reelPositions[i]);
		}
		this.spinActive = true;
		this.animationTick = 0;
		this.lastPayout = 0L;
		this.lastMatch = 0;
		this.lastResult = null;
		// An APPLE planned in NORMAL triggers an alert and a 60-tick lock before any reel can be
		// stopped.
		if (this.phase == SlotGamePhase.NORMAL && this.plannedRole == ReelRole.APPLE) {
			this.triggerUiEffect(UI_TRIGGER_PRE_ALERT, 60);
			this.playSound(PachislotSounds.CZ_PRE_ALERT, 0.1f, 1.0f);
		}
		this.playSound(class_3417.field_15204.comp_349(), 0.7f, 1.1f);
		return true;
	}

	/**
	 * Handles BET. Takes the full spin cost at once, paid coins first, and records it as data in.
	 * With a free spin or a bet already loaded it does nothing. A short balance plays the refusal
	 * sound; for example, a cost of 3 with 2 coins is refused. During a spin or coin animation it
	 * is refused silently.
	 */
	private boolean handleBet(class_1657 player) {
		if (this.spinActive || this.isCoinAnimationActive()) {
			return false;
		}

		long spinCost = this.currentSpinCost();
		if (spinCost <= 0L || this.pendingBet >= spinCost) {
			return false;
		}
		if (!this.canAffordCurrentSpin()) {
			this.playSound(class_3417.field_15008, 0.6f, 0.8f);
			return false;
		}

		this.pendingBet = spinCost;
		this.totalCost += spinCost;
		this.spendCoins(spinCost);
		this.totalDataIn += spinCost;
		this.appendDataPoint();
		return true;
	}

	/**
	 * Picks the symbol for the stopped reel from the current spin's rules. On the last reel still
	 * spinning, it steps that symbol until no unexpected role completes. When no role is expected,
	 * or in NORMAL or CZ, it also steps away from a triple that completes no role. The reel then
	 * parks at the first strip position at or after its current one that shows that symbol.
	 */
	private boolean handleStop(class_1657 player, int reelIndex) {
		if (!this.spinActive || !this.spinning[reelIndex]) {
			return false;
		}

		ReelSlotEngine engine = this.createReelSlotEngine();
		int resolvedSymbol = this.resolveStopSymbolForCurrentSpin(engine, reelIndex);
		if (this.isLastReelStop(reelIndex)) {
			ReelRole expectedRole = this.expectedRoleForCurrentStop();
			resolvedSymbol = this.avoidUnexpectedRoleOnLastStop(engine, reelIndex, resolvedSymbol, expectedRole);
			if (expectedRole == ReelRole.NONE || this.phase == SlotGamePhase.NORMAL || this.phase == SlotGamePhase.CZ) {
				resolvedSymbol = this.avoidNonRoleTriple(engine, reelIndex, resolvedSymbol);
			}
		}
		this.reelSymbols[reelIndex] = resolvedSymbol;
		this.spinning[reelIndex] = false;
		this.reelPositions[reelIndex] = this.findStopPosition(reelIndex, resolvedSymbol);
		// The judge success is armed by stopping the target reel, whatever its place in the stop
		// order.
		if (this.phase == SlotGamePhase.RUSH_JUDGE && this.rushJudgeSuccessPlanned && reelIndex == this.rushJudgeTargetReel) {
			this.rushJudgeSuccessTriggered = true;
		}
		if (this.phase == SlotGamePhase.RUSH_JUDGE) {
			this.playSound(PachislotSounds.RUSH_JUDGE_SELECT, 0.8f, 1.0f);
		} else {
			this.playSound(class_3417.field_14962, 0.7f, 0.95f + reelIndex * 0.08f);
		}

		if (!this.spinning[0] && !this.spinning[1] && !this.spinning[2]) {
			this.finishSpin();
		}
		return true;
	}

	/**
	 * True when every other reel has stopped, so this reel is the last one spinning.
	 */
	private boolean isLastReelStop(int reelIndex) {
		for (int i = 0; i < this.spinning.length; i++) {
			if (i != reelIndex && this.spinning[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Steps the symbol up modulo symbolCount while the engine reports three matches and no role;
	 * with 6 symbols, 5 wraps to 0. Only the stopping reel changes, and the other two count with
	 * the symbols they currently show.
	 */
	private int avoidNonRoleTriple(ReelSlotEngine engine, int reelIndex, int resolvedSymbol) {
		int[] simulated = this.reelSymbols.clone();
		simulated[reelIndex] = resolvedSymbol;
		while (engine.countMatches(simulated) == 3 && engine.detectCompletedRole(simulated) == ReelRole.NONE) {
			resolvedSymbol = (resolvedSymbol + 1) % Pachislotcraft.getConfig().reelGame.symbolCount;
			simulated[reelIndex] = resolvedSymbol;
		}
		return resolvedSymbol;
	}

	/**
	 * Steps the same way, but keeps going while the line completes a role other than the expected
	 * one. The loop ends on the expected role or on no role.
	 */
	private int avoidUnexpectedRoleOnLastStop(ReelSlotEngine engine, int reelIndex, int resolvedSymbol, ReelRole expectedRole) {
		int[] simulated = this.reelSymbols.clone();
		simulated[reelIndex] = resolvedSymbol;
		ReelRole completedRole = engine.detectCompletedRole(simulated);
		while (completedRole != ReelRole.NONE && completedRole != expectedRole) {
			resolvedSymbol = (resolvedSymbol + 1) % Pachislotcraft.getConfig().reelGame.symbolCount;
			simulated[reelIndex] = resolvedSymbol;
			completedRole = engine.detectCompletedRole(simulated);
		}
		return resolvedSymbol;
	}

	/**
	 * Resolves the spin and applies its effects in order: coins and data, then UI triggers with
	 * their locks, then BGM changes, then a single result sound chosen by priority. Auto play
	 * stops when a rush judge begins and whenever the phase is BONUS_CHANCE.
	 */
	private void finishSpin() {
		this.spinActive = false;

		ReelSlotEngine engine = this.createReelSlotEngine();
		this.lastResult = this.resolveModeSpin(engine);
		this.totalPayout += this.lastResult.payoutAwarded();
		this.addEarnedCoins(this.lastResult.payoutAwarded());
		// A data point is added only when something paid out; the bet already added its own point.
		if (this.lastResult.payoutAwarded() > 0L) {
			this.totalDataOut += this.lastResult.payoutAwarded();
			this.appendDataPoint();
		}
		this.lastPayout = this.lastResult.payoutAwarded();
		this.lastMatch = this.lastResult.matchCount();
		if (this.lastResult.czEntered()) {
			this.triggerUiEffect(UI_TRIGGER_CZ_ENTRY, 68);
		}
		if (this.lastResult.rushEntered()) {
			this.triggerUiEffect(UI_TRIGGER_RUSH_ENTRY, 78);
		}
		if (this.lastResult.rushJudgementEntered() || this.phase == SlotGamePhase.BONUS_CHANCE) {
			this.stopAutoMode();
		}
		if (this.lastResult.rushContinued() || this.lastResult.rushRevived()) {
			this.triggerUiEffect(UI_TRIGGER_BLACKOUT, 48);
		}
		// A judge success that led into BONUS_CHANCE plays the bonus chance effect. A successful
		// stage inside BONUS_CHANCE plays a blackout.
		if (this.phase == SlotGamePhase.BONUS_CHANCE && this.lastResult.phaseBeforeSpin() == SlotGamePhase.RUSH_JUDGE && this.lastResult.rushContinued()) {
			this.triggerUiEffect(UI_TRIGGER_BONUS_CHANCE, 40);
		}
		if (this.phase == SlotGamePhase.BONUS_CHANCE && this.lastResult.phaseBeforeSpin() == SlotGamePhase.BONUS_CHANCE && this.bonusChanceStageSuccessful) {
			this.triggerUiEffect(UI_TRIGGER_BLACKOUT, 48);
		}
		// A failed judge ends the rush. The result screen gets a hint roll and the stored
		// continuation count and payout.
		if (this.shouldShowRushResult(this.lastResult)) {
			this.lastRushResultHint = this.rollRushResultHint();
			this.syncRushResultProperties();
			this.triggerUiEffect(UI_TRIGGER_RUSH_RESULT, 112);
		}
		// A revival always has czEntered false, so the CZ branch cannot beat a revival. Rush
		// entry, continuation and revival all restart the selected rush track.
		if (this.lastResult.czEntered() && !this.lastResult.rushRevived()) {
			this.playBgmSound(PachislotSounds.CZ_BGM, 0.2f, 1.0f);
		} else if (this.lastResult.rushEntered() || this.lastResult.rushContinued() || this.lastResult.rushRevived()) {
			this.restartRushBgm();
		} else if (this.lastResult.rushJudgementEntered()) {
			this.playBgmSound(PachislotSounds.RUSH_JUDGE_BGM, 0.35f, 1.0f);
		}
		// Plays exactly one sound. The branches are ordered so that a bonus stage success, a V
		// stock, a revival and a continuation win over plain hits and misses.
		if (this.phase == SlotGamePhase.BONUS_CHANCE && this.lastResult.phaseBeforeSpin() == SlotGamePhase.BONUS_CHANCE && this.bonusChanceStageSuccessful) {
			this.playSound(PachislotSounds.DIAMOND_HIT_QWIN, 1.0f, 1.0f);
		} else if (this.isRushVStockHit(this.lastResult)) {
			this.playSound(PachislotSounds.RUSH_V_STOCK, 1.0f, 1.0f);
		} else if (this.lastResult.rushRevived()) {
			this.playSound(PachislotSounds.RUSH_CONTINUE_SUCCESS, 1.0f, 1.0f);
		} else if (this.lastResult.rushContinued()) {
			this.playSound(PachislotSounds.RUSH_CONTINUE_SUCCESS, 1.0f, 1.0f);
		} else if (this.lastResult.rushEntered() && (this.lastResult.completedRole() == ReelRole.DIAMOND || this.lastResult.plannedRole() == ReelRole.DIAMOND)) {
			this.playSound(PachislotSounds.DIAMOND_HIT_QWIN, 1.0f, 1.0f);
		} else if (this.lastResult.completedRole() == ReelRole.NONE && this.lastResult.plannedRole() != ReelRole.DIAMOND) {
			this.playSound(class_3417.field_14624.comp_349(), 0.7f, 0.8f);
		} else {
			this.playSound(class_3417.field_14709, 0.8f, 1.1f);
		}
	}

	/**
	 * Applies the stopped reels to the game state and returns the outcome. It counts NORMAL and CZ
	 * games, advances the revival zone, runs the phase switch, and may then override the result
	 * with a rush revival. Session payout, rush result bookkeeping, replay and BGM stops then
	 * follow from the phases before and after the spin.
	 */
	private ReelSpinResult resolveModeSpin(ReelSlotEngine engine) {
		SlotGamePhase phaseBeforeSpin = this.phase;
		ReelRole completedRole = engine.detectCompletedRole(this.reelSymbols);
		int matchCount = engine.countMatches(this.reelSymbols);
		// A planned DIAMOND counts as a hit even when the reels show no role.
		boolean roleHit = completedRole != ReelRole.NONE || this.plannedRole == ReelRole.DIAMOND;
		boolean czEntered = false;
		boolean rushEntered = false;
		boolean rushContinued = false;
		boolean rushRevived = false;
		boolean rushJudgementEntered = false;
		boolean modeFailed = false;
		// Matches drawPlannedRole: at a count of 1998 or more in NORMAL, a DIAMOND was planned,
		// and here it forces rush entry.
		boolean ceilingRush = phaseBeforeSpin == SlotGamePhase.NORMAL
			&& this.plannedRole == ReelRole.DIAMOND
			&& this.normalModeSpinCount >= CEILING_SPIN_THRESHOLD - 1;

		// Base payout for the completed role; entry bonuses are added in the switch below.
		long payoutAwarded = engine.payoutForRole(completedRole, phaseBeforeSpin);
		// Only reports this spin's cost; handleBet already took the coins.
		long costPaid = this.currentSpinFree ? 0L : Pachislotcraft.getConfig().reelGame.costPerSpin;

		// CZ games count toward the ceiling too. The counter is reset when rush is entered from
		// NORMAL or CZ.
		if (phaseBeforeSpin == SlotGamePhase.NORMAL || phaseBeforeSpin == SlotGamePhase.CZ) {
			this.normalModeSpinCount++;
			if (this.rushRevivalZoneRemainingSpins > 0) {
				// The first zone spin rolls revivalSuccessRate. On success it picks the trigger
				// among the spins still left; for example, 10 left gives a trigger of 0..9,
				// compared later with rushRevivalSpinsPlayed.
				if (this.rushRevivalCheckPending) {
					this.rushRevivalCheckPending = false;
					this.rushRevivalPlanned = this.random.nextDouble() < this.currentSettingConfig().revivalSuccessRate;
					this.rushRevivalTriggerSpin = this.rushRevivalPlanned
						? this.random.nextInt(Math.max(1, this.rushRevivalZoneRemainingSpins))
						: -1;
				}
				// Decremented after the roll, so the roll sees the full zone length.
				this.rushRevivalZoneRemainingSpins = Math.max(0, this.rushRevivalZoneRemainingSpins - 1);
			}
		}

		switch (phaseBeforeSpin) {
			case NORMAL -> {
				// The ceiling rush wins over an APPLE line on the same spin.
				if (ceilingRush) {
					this.phase = SlotGamePhase.RUSH;
					this.normalModeSpinCount = 0;
					this.startRushSet();
					payoutAwarded += Pachislotcraft.getConfig().rush.entryBonusPayout;
					rushEntered = true;
				} else if (completedRole == ReelRole.APPLE) {
					this.phase = SlotGamePhase.CZ;
					this.czRemainingSpins = Pachislotcraft.getConfig().reelGame.czSpins;
					czEntered = true;
				}
			}
			// In CZ, a planned DIAMOND enters rush whatever the reels show. Otherwise the CZ ends
			// when its counter reaches 0, which is reported as modeFailed.
			case CZ -> {
				this.czRemainingSpins = Math.max(0, this.czRemainingSpins - 1);
				if (this.plannedRole == ReelRole.DIAMOND) {
					this.phase = SlotGamePhase.RUSH;
					this.czRemainingSpins = 0;
					this.normalModeSpinCount = 0;
					this.startRushSet();
					payoutAwarded += Pachislotcraft.getConfig().rush.entryBonusPayout;
					rushEntered = true;
				} else if (this.czRemainingSpins <= 0) {
					this.phase = SlotGamePhase.NORMAL;
					modeFailed = true;
				}
			}
			// Each RUSH game uses up one game of the set, and a DIAMOND line stocks a V. When the
			// set runs out, a V is spent to continue, possibly through a bonus chance; without one
			// the rush moves to RUSH_JUDGE for the configured judgement spins.
			case RUSH -> {
				this.rushRemainingSpins = Math.max(0, this.rushRemainingSpins - 1);
				this.rushGamesPlayedInSet++;
				if (completedRole == ReelRole.DIAMOND) {
					this.rushVStockCount++;
				}
				// A DIAMOND on the last game of a set is stocked first, so it can pay for that
				// same continuation.
				if (this.rushRemainingSpins <= 0) {
					if (this.rushVStockCount > 0) {
						this.rushVStockCount--;
						this.rushContinuationCount++;
						rushContinued = true;
						if (this.shouldEnterBonusChance()) {
							this.startBonusChance();
						} else {
							this.startRushSet();
						}
					} else {
						this.phase = SlotGamePhase.RUSH_JUDGE;
						this.rushJudgeRemainingSpins = Pachislotcraft.getConfig().rush.judgementSpins;
						rushJudgementEntered = true;
					}
				}
			}
			// Success was armed during the stops. Without it, one judge game is used up. When none
			// are left, the rush fails into NORMAL, a revival zone is prepared and the V stock is
			// cleared.
			case RUSH_JUDGE -> {
				if (this.rushJudgeSuccessTriggered) {
					this.rushContinuationCount++;
					rushContinued = true;
					if (this.shouldEnterBonusChance()) {
						this.startBonusChance();
					} else {
						this.startRushSet();
					}
				} else {
					this.rushJudgeRemainingSpins = Math.max(0, this.rushJudgeRemainingSpins - 1);
					if (this.rushJudgeRemainingSpins <= 0) {
						// Must run before the result block below clears rushContinuationCount and
						// rushSessionPayout, because it captures both for a later revival.
						this.prepareRushRevival();
						this.phase = SlotGamePhase.NORMAL;
						modeFailed = true;
						this.rushVStockCount = 0;
					}
				}
			}
			// A DIAMOND line reveals the next level (at most 5) and rolls whether another stage
			// may follow; a miss keeps the level already reached. The set itself starts later,
			// when handleStart finds shouldFinalizeBonusRush true.
			case BONUS_CHANCE -> {
				this.bonusChanceStageSuccessful = completedRole == ReelRole.DIAMOND;
				if (this.bonusChanceStageSuccessful) {
					this.bonusChanceRevealedLevel = Math.min(BONUS_RUSH_MAX_LEVEL, this.bonusChanceRevealedLevel + 1);
					this.bonusChanceCanAdvance = this.shouldAdvanceBonusChanceAfterLevel(this.bonusChanceRevealedLevel);
				} else {
					this.bonusChanceCanAdvance = false;
				}
			}
		}

		// Checked after the switch so a revival can override a CZ entry or a CZ failure on the
		// same spin. It restores the captured level, the continuation count plus one, and the
		// session payout.
		if ((phaseBeforeSpin == SlotGamePhase.NORMAL || phaseBeforeSpin == SlotGamePhase.CZ) && this.shouldTriggerRushRevivalOnCurrentSpin()) {
			this.reviveRush();
			rushRevived = true;
			rushContinued = true;
			rushEntered = false;
			czEntered = false;
			modeFailed = false;
		}

		// Session payout starts fresh at a new entry, resumes from the saved value on revival, and
		// adds up during RUSH and RUSH_JUDGE. BONUS_CHANCE spins do not add to it.
		if (rushEntered) {
			this.clearRushRevivalState();
			this.rushSessionPayout = payoutAwarded;
		} else if (rushRevived) {
			this.rushSessionPayout = this.rushRevivalResumeSessionPayout + payoutAwarded;
		} else if (phaseBeforeSpin == SlotGamePhase.RUSH || phaseBeforeSpin == SlotGamePhase.RUSH_JUDGE) {
			this.rushSessionPayout += payoutAwarded;
		}
		// A failed judge stores the finished rush's totals for the result display and sets the
		// counters to zero for the next rush.
		if (phaseBeforeSpin == SlotGamePhase.RUSH_JUDGE && modeFailed) {
			this.lastRushResultContinuationCount = this.rushContinuationCount;
			this.lastRushResultPayout = this.rushSessionPayout;
			this.rushContinuationCount = 0;
			this.rushSessionPayout = 0L;
		}

		// handleStart clears this flag when the free spin starts.
		if (completedRole == ReelRole.REPLAY) {
			this.replayNextSpin = true;
		}
		// BGM stops are sent only when the phase leaves CZ, RUSH or RUSH_JUDGE. The three stop
		// helpers all send the same MachineBgmStopPayload.
		if (phaseBeforeSpin == SlotGamePhase.CZ && this.phase != SlotGamePhase.CZ) {
			this.stopCzBgm();
		}
		if (phaseBeforeSpin == SlotGamePhase.RUSH && this.phase == SlotGamePhase.RUSH_JUDGE) {
			this.stopRushBgm();
		}
		if (phaseBeforeSpin == SlotGamePhase.RUSH_JUDGE && (rushContinued || rushRevived || modeFailed)) {
			this.stopRushJudgeBgm();
		}

		// The balance argument adds this payout to the net, because finishSpin adds it to
		// totalPayout only after this method returns.
		return new ReelSpinResult(
			this.reelSymbols.clone(),
			matchCount,
			costPaid,
			payoutAwarded,
			this.getNetBalance() + payoutAwarded,
			this.plannedRole,
			completedRole,
			phaseBeforeSpin,
			this.phase,
			roleHit,
			czEntered,
			rushEntered,
			rushContinued,
			rushRevived,
			rushJudgementEntered,
			modeFailed,
			this.rushRemainingSpins,
			this.rushJudgeRemainingSpins
		);
	}

	/**
	 * RUSH_JUDGE and BONUS_CHANCE always plan no role, and the ceiling forces DIAMOND in NORMAL.
	 * Other phases outside RUSH ask the engine. In RUSH, a pending debug V stock comes first, then
	 * a scheduled bell game gives BELL, and otherwise the engine draws the hidden role.
	 */
	private ReelRole drawPlannedRole(ReelSlotEngine engine) {
		if (this.phase == SlotGamePhase.RUSH_JUDGE || this.phase == SlotGamePhase.BONUS_CHANCE) {
			return ReelRole.NONE;
		}
		if (this.phase == SlotGamePhase.NORMAL && this.normalModeSpinCount >= CEILING_SPIN_THRESHOLD - 1) {
			return ReelRole.DIAMOND;
		}
		if (this.phase != SlotGamePhase.RUSH) {
			return engine.drawRole(this.phase);
		}
		if (this.debugForceRushVStock) {
			this.debugForceRushVStock = false;
			return ReelRole.DIAMOND;
		}
		return this.isCurrentRushBellGame() ? ReelRole.BELL : engine.drawRushHiddenRole();
	}

	/**
	 * Compares against the games already played, so bell index 0 is the first game of the set.
	 */
	private boolean isCurrentRushBellGame() {
		for (int gameIndex : this.rushBellGameIndices) {
			if (gameIndex == this.rushGamesPlayedInSet) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A navi order exists only for a BELL role in RUSH or CZ. Otherwise the order is empty, which
	 * turns off both the navi checks and the navi display.
	 */
	private void resetRushNaviForSpin() {
		this.currentRushNaviStep = 0;
		this.rushNaviFailed = false;
		this.currentRushNaviOrder = this.plannedRole == ReelRole.BELL && (this.phase == SlotGamePhase.RUSH || this.phase == SlotGamePhase.CZ) ? this.createRushNaviOrder() : new int[0];
	}

	/**
	 * Outside RUSH_JUDGE, the judge fields are cleared. In RUSH_JUDGE, success is rolled at
	 * currentRushJudgeHitRate, or forced once by the debug flag, and a random reel 0..2 becomes
	 * the target.
	 */
	private void prepareRushJudgeForSpin() {
		if (this.phase != SlotGamePhase.RUSH_JUDGE) {
			this.rushJudgeSuccessPlanned = false;
			this.rushJudgeSuccessTriggered = false;
			this.rushJudgeTargetReel = -1;
			return;
		}

		this.rushJudgeSuccessTriggered = false;
		if (this.debugForceRushJudgeSuccess) {
			this.rushJudgeSuccessPlanned = true;
			this.rushJudgeTargetReel = this.random.nextInt(3);
			this.debugForceRushJudgeSuccess = false;
			return;
		}

		this.rushJudgeSuccessPlanned = this.random.nextDouble() < this.currentRushJudgeHitRate();
		this.rushJudgeTargetReel = this.rushJudgeSuccessPlanned ? this.random.nextInt(3) : -1;
	}

	/**
	 * Four possible orders, each starting with the left or right reel; the centre reel is never
	 * first.
	 */
	private int[] createRushNaviOrder() {
		boolean leftFirst = this.random.nextBoolean();
		if (leftFirst) {
			return this.random.nextBoolean() ? new int[] { 0, 1, 2 } : new int[] { 0, 2, 1 };
		}
		return this.random.nextBoolean() ? new int[] { 2, 1, 0 } : new int[] { 2, 0, 1 };
	}

	/**
	 * Picks the stop symbol. BONUS_CHANCE has its own rules, and a RUSH DIAMOND stops on 1. Roles
	 * other than a BELL in RUSH or CZ go to the engine. For a navi bell, reels must be stopped in
	 * order: a wrong reel fails the navi, and once failed each reel keeps the symbol it shows.
	 */
	private int resolveStopSymbolForCurrentSpin(ReelSlotEngine engine, int reelIndex) {
		if (this.phase == SlotGamePhase.BONUS_CHANCE) {
			return this.resolveBonusChanceStopSymbol(reelIndex);
		}
		if (this.phase == SlotGamePhase.RUSH && this.plannedRole == ReelRole.DIAMOND) {
			return 1;
		}
		if ((this.phase != SlotGamePhase.RUSH && this.phase != SlotGamePhase.CZ) || this.plannedRole != ReelRole.BELL) {
			return engine.resolveStopSymbol(this.reelSymbols[reelIndex], reelIndex, this.plannedRole);
		}
		if (this.rushNaviFailed || this.currentRushNaviOrder.length != 3) {
			return this.reelSymbols[reelIndex];
		}

		// For example, with order {2, 0, 1}, stopping reel 0 first fails the navi, because reel 2
		// is expected, and reel 0 keeps its shown symbol.
		int expectedReel = this.currentRushNaviOrder[this.currentRushNaviStep];
		if (reelIndex != expectedReel) {
			this.rushNaviFailed = true;
			return this.reelSymbols[reelIndex];
		}
		// The first correct stop needs engine.resolveAssistStop to reach symbol 2 from the shown
		// symbol; if it cannot, the navi fails there. Later correct stops are set straight to 2.
		if (this.currentRushNaviStep == 0) {
			int assisted = engine.resolveAssistStop(this.reelSymbols[reelIndex], 2);
			if (assisted != 2) {
				this.rushNaviFailed = true;
				return this.reelSymbols[reelIndex];
			}
			this.currentRushNaviStep++;
			return assisted;
		}
		this.currentRushNaviStep++;
		return 2;
	}

	/**
	 * The first reel stopped sets the direction. The first two stops show 1, and the third shows 1
	 * on success or 2 on failure. stoppedReelCount runs before this reel's flag is cleared, hence
	 * the +1.
	 */
	private int resolveBonusChanceStopSymbol(int reelIndex) {
		if (this.bonusChanceSelectedDirection < 0) {
			this.bonusChanceSelectedDirection = reelIndex;
		}
		int stoppedCount = this.stoppedReelCount() + 1;
		if (stoppedCount < 3) {
			return 1;
		}
		return this.isBonusChanceSpinSuccess() ? 1 : 2;
	}

	/**
	 * Role the last stop may complete: in BONUS_CHANCE, DIAMOND on success; for a navi bell, BELL
	 * only after three correct steps; otherwise the planned role.
	 */
	private ReelRole expectedRoleForCurrentStop() {
		if (this.phase == SlotGamePhase.BONUS_CHANCE) {
			return this.isBonusChanceSpinSuccess() ? ReelRole.DIAMOND : ReelRole.NONE;
		}
		if ((this.phase != SlotGamePhase.RUSH && this.phase != SlotGamePhase.CZ) || this.plannedRole != ReelRole.BELL) {
			return this.plannedRole;
		}
		return this.isRushBellConfirmed() ? ReelRole.BELL : ReelRole.NONE;
	}

	/**
	 * currentRushNaviStep reaches 3 only through three stops made in the right order.
	 */
	private boolean isRushBellConfirmed() {
		return !this.rushNaviFailed && this.currentRushNaviStep >= 3;
	}

	private void startRushSet() {
		this.startRushSetForLevel(0);
	}

	/**
	 * Level is clamped to 0..5 and fixes the set's games and payout. Bell games are rescheduled,
	 * and revival and bonus state are cleared. Continuation count, session payout and V stock are
	 * left to the caller.
	 */
	private void startRushSetForLevel(int level) {
		this.phase = SlotGamePhase.RUSH;
		this.clearRushRevivalState();
		this.currentRushPackageLevel = Math.max(0, Math.min(level, BONUS_RUSH_MAX_LEVEL));
		this.currentRushPackageSpins = this.rushPackageSpins(this.currentRushPackageLevel);
		this.currentRushPackagePayout = this.rushPackagePayout(this.currentRushPackageLevel);
		this.rushRemainingSpins = this.currentRushPackageSpins;
		this.rushJudgeRemainingSpins = 0;
		this.rushGamesPlayedInSet = 0;
		this.rushBellGameIndices = this.createRushBellGameIndices();
		this.resetRushNaviForSpin();
		this.rushJudgeSuccessPlanned = false;
		this.rushJudgeSuccessTriggered = false;
		this.rushJudgeTargetReel = -1;
		this.clearBonusChanceState();
	}

	/**
	 * Shuffles the game indices 0..n-1 and keeps the first bellCount, giving distinct random bell
	 * games. Falls back to the configured set size when the package has no games.
	 */
	private int[] createRushBellGameIndices() {
		int totalSpins = this.currentRushPackageSpins > 0 ? this.currentRushPackageSpins : Pachislotcraft.getConfig().rush.spinsPerSet;
		int bellCount = this.calculateRushBellCount(totalSpins);
		List<Integer> indices = new ArrayList<>(totalSpins);
		for (int i = 0; i < totalSpins; i++) {
			indices.add(i);
		}
		Collections.shuffle(indices, this.random);

		int[] result = new int[bellCount];
		for (int i = 0; i < bellCount; i++) {
			result[i] = indices.get(i);
		}
		return result;
	}

	/**
	 * Sizes the bell games so the set pays about its package payout: (payout - hidden * games) /
	 * (bellPayout - hidden), rounded and kept within 0..games. Example for level 1 (100 games, 800
	 * coins), with, say, cherryRate 0.1, cherryPayout 10 and bellPayout 15: hidden is 1.0 and (800
	 * - 100) / 14 = 50 bells. When a bell pays no more than the hidden average, all games but one
	 * become bells.
	 */
	private int calculateRushBellCount(int totalSpins) {
		if (totalSpins <= 0) {
			return 0;
		}

		double expectedHiddenPayout = Pachislotcraft.getConfig().rush.cherryRate * Pachislotcraft.getConfig().rush.cherryPayout;
		double bellPayout = Pachislotcraft.getConfig().reelGame.bellPayout;
		if (bellPayout <= expectedHiddenPayout) {
			return Math.max(0, totalSpins - 1);
		}

		double rawBellCount = (this.currentRushPackagePayout - (expectedHiddenPayout * totalSpins)) / (bellPayout - expectedHiddenPayout);
		int bellCount = (int) Math.round(rawBellCount);
		bellCount = Math.max(0, Math.min(totalSpins, bellCount));
		// With more than one game, at least one game of the set is not a bell game.
		if (totalSpins > 1) {
			bellCount = Math.min(totalSpins - 1, bellCount);
		}
		return bellCount;
	}

	/**
	 * Levels 1 to 5 add 100 games per level; level 0 and any other value use the configured set.
	 */
	private int rushPackageSpins(int level) {
		return switch (level) {
			case 1 -> 100;
			case 2 -> 200;
			case 3 -> 300;
			case 4 -> 400;
			case 5 -> 500;
			default -> Pachislotcraft.getConfig().rush.spinsPerSet;
		};
	}

	/**
	 * Levels 1 to 5 add 800 coins per level; level 0 and any other value use the configured set
	 * payout.
	 */
	private long rushPackagePayout(int level) {
		return switch (level) {
			case 1 -> 800L;
			case 2 -> 1600L;
			case 3 -> 2400L;
			case 4 -> 3200L;
			case 5 -> 4000L;
			default -> Pachislotcraft.getConfig().rush.totalPayoutPerSet;
		};
	}

	/**
	 * A debug cap always forces the bonus chance; otherwise it is rolled at the setting's
	 * bonusChallengeTriggerRate.
	 */
	private boolean shouldEnterBonusChance() {
		if (this.debugForcedBonusChanceMaxLevel >= 0) {
			return true;
		}

		return this.random.nextDouble() < this.currentSettingConfig().bonusChallengeTriggerRate;
	}

	/**
	 * Enters BONUS_CHANCE at level 0 with a freshly rolled winning side, and clears the judge
	 * counter.
	 */
	private void startBonusChance() {
		this.phase = SlotGamePhase.BONUS_CHANCE;
		this.bonusChanceCanAdvance = true;
		this.bonusChanceRevealedLevel = 0;
		this.bonusChanceSelectedDirection = -1;
		this.bonusChanceStageSuccessful = false;
		this.bonusChanceSuccessDirection = this.random.nextBoolean() ? BONUS_CHOICE_LEFT : BONUS_CHOICE_RIGHT;
		this.plannedRole = ReelRole.NONE;
		this.rushJudgeRemainingSpins = 0;
	}

	/**
	 * Each stage re-rolls the winning side and forgets the previous selection.
	 */
	private void prepareBonusChanceForSpin() {
		this.bonusChanceSelectedDirection = -1;
		this.bonusChanceStageSuccessful = false;
		this.bonusChanceSuccessDirection = this.random.nextBoolean() ? BONUS_CHOICE_LEFT : BONUS_CHOICE_RIGHT;
	}

	/**
	 * Also clears the debug level cap, so a forced cap affects only one bonus chance.
	 */
	private void clearBonusChanceState() {
		this.bonusChanceCanAdvance = true;
		this.bonusChanceRevealedLevel = 0;
		this.bonusChanceSelectedDirection = -1;
		this.bonusChanceStageSuccessful = false;
		this.bonusChanceSuccessDirection = BONUS_CHOICE_LEFT;
		this.debugForcedBonusChanceMaxLevel = -1;
	}

	private void clearRushRevivalState() {
		this.rushRevivalZoneRemainingSpins = 0;
		this.rushRevivalSpinsPlayed = 0;
		this.rushRevivalCheckPending = false;
		this.rushRevivalPlanned = false;
		this.rushRevivalTriggerSpin = -1;
		this.rushRevivalResumeLevel = 0;
		this.rushRevivalResumeContinuationCount = 0;
		this.rushRevivalResumeSessionPayout = 0L;
	}

	/**
	 * Opens the revival zone after a failed judge, at least one spin long. The roll is put off to
	 * the first zone spin through rushRevivalCheckPending. Level, continuation count and session
	 * payout are captured for reviveRush.
	 */
	private void prepareRushRevival() {
		this.rushRevivalZoneRemainingSpins = Math.max(1, Pachislotcraft.getConfig().rush.revivalZoneSpins);
		this.rushRevivalSpinsPlayed = 0;
		this.rushRevivalCheckPending = true;
		this.rushRevivalPlanned = false;
		this.rushRevivalTriggerSpin = -1;
		this.rushRevivalResumeLevel = this.currentRushPackageLevel;
		this.rushRevivalResumeContinuationCount = this.rushContinuationCount;
		this.rushRevivalResumeSessionPayout = this.rushSessionPayout;
	}

	/**
	 * Called once per NORMAL or CZ spin, after the zone counter has been decremented. With no
	 * revival planned, it clears the state once the zone is over and no roll is pending. With one
	 * planned, it counts zone spins and fires when the count equals the trigger; a trigger of 3
	 * fires on the fourth zone spin.
	 */
	private boolean shouldTriggerRushRevivalOnCurrentSpin() {
		if (!this.rushRevivalPlanned) {
			if (this.rushRevivalZoneRemainingSpins <= 0 && !this.rushRevivalCheckPending) {
				this.clearRushRevivalState();
			}
			return false;
		}
		if (this.rushRevivalTriggerSpin != this.rushRevivalSpinsPlayed) {
			this.rushRevivalSpinsPlayed++;
			// Clears the state only after the zone is over and the trigger spin has passed.
			if (this.rushRevivalZoneRemainingSpins <= 0 && this.rushRevivalSpinsPlayed > this.rushRevivalTriggerSpin) {
				this.clearRushRevivalState();
			}
			return false;
		}
		this.rushRevivalSpinsPlayed++;
		return true;
	}

	/**
	 * Reads the saved values before startRushSetForLevel, because that call clears the revival
	 * fields. The revival counts as one more continuation.
	 */
	private void reviveRush() {
		int level = this.rushRevivalResumeLevel;
		int continuationCount = this.rushRevivalResumeContinuationCount + 1;
		long sessionPayout = this.rushRevivalResumeSessionPayout;
		this.startRushSetForLevel(level);
		this.rushContinuationCount = continuationCount;
		this.rushSessionPayout = sessionPayout;
		this.clearRushRevivalState();
	}

	/**
	 * A level-0 stage always succeeds unless the debug cap is 0. Later stages need the selected
	 * side to equal the winning side, and the centre never wins.
	 */
	private boolean isBonusChanceSpinSuccess() {
		if (this.phase != SlotGamePhase.BONUS_CHANCE) {
			return false;
		}
		if (this.debugForcedBonusChanceMaxLevel == 0) {
			return false;
		}
		if (this.bonusChanceRevealedLevel <= 0) {
			return true;
		}
		return this.bonusChanceSelectedDirection == this.bonusChanceSuccessDirection && this.bonusChanceSelectedDirection != BONUS_CHOICE_CENTER;
	}

	/**
	 * True after a bonus stage has resolved with no further stage to play: the stage failed, no
	 * advance was rolled, or level 5 was reached. handleStart then starts the set at the revealed
	 * level. lastResult is null after a load, so this stays false until another spin resolves.
	 */
	private boolean shouldFinalizeBonusRush() {
		return this.phase == SlotGamePhase.BONUS_CHANCE
			&& !this.spinActive
			&& this.lastResult != null
			&& this.lastResult.phaseBeforeSpin() == SlotGamePhase.BONUS_CHANCE
			&& (!this.bonusChanceStageSuccessful || !this.bonusChanceCanAdvance || this.bonusChanceRevealedLevel >= BONUS_RUSH_MAX_LEVEL);
	}

	/**
	 * Level 5 never advances. A debug cap allows advancing while the level is below it; otherwise
	 * levels 1 to 4 roll their configured continue rates.
	 */
	private boolean shouldAdvanceBonusChanceAfterLevel(int currentLevel) {
		if (currentLevel >= BONUS_RUSH_MAX_LEVEL) {
			return false;
		}
		if (this.debugForcedBonusChanceMaxLevel >= 0) {
			return currentLevel < this.debugForcedBonusChanceMaxLevel;
		}
		double continueRate = switch (currentLevel) {
			case 1 -> Pachislotcraft.getConfig().rush.bonusChanceContinueFromLevel1;
			case 2 -> Pachislotcraft.getConfig().rush.bonusChanceContinueFromLevel2;
			case 3 -> Pachislotcraft.getConfig().rush.bonusChanceContinueFromLevel3;
			case 4 -> Pachislotcraft.getConfig().rush.bonusChanceContinueFromLevel4;
			default -> 0.0;
		};
		return this.random.nextDouble() < continueRate;
	}

	/**
	 * Stops BGM and auto play, returns to NORMAL and clears every game counter, including
	 * totalCost and totalPayout. Coin balances, data totals, history, the BGM track and the volume
	 * stay as they are.
	 */
	private void resetForSettingChange() {
		this.stopAutoMode();
		this.stopCzBgm();
		this.stopRushBgm();
		this.stopRushJudgeBgm();
		this.spinActive = false;
		this.spinning[0] = false;
		this.spinning[1] = false;
		this.spinning[2] = false;
		this.animationTick = 0;
		this.phase = SlotGamePhase.NORMAL;
		this.plannedRole = ReelRole.NONE;
		this.czRemainingSpins = 0;
		this.rushRemainingSpins = 0;
		this.rushJudgeRemainingSpins = 0;
		this.rushContinuationCount = 0;
		this.normalModeSpinCount = 0;
		this.rushSessionPayout = 0L;
		this.rushVStockCount = 0;
		this.clearRushRevivalState();
		this.lastRushResultContinuationCount = 0;
		this.lastRushResultPayout = 0L;
		this.lastRushResultHint = RUSH_RESULT_HINT_NONE;
		this.currentRushPackageLevel = 0;
		this.currentRushPackageSpins = 0;
		this.currentRushPackagePayout = 0L;
		this.rushGamesPlayedInSet = 0;
		this.rushBellGameIndices = new int[0];
		this.currentRushNaviOrder = new int[0];
		this.currentRushNaviStep = 0;
		this.rushNaviFailed = false;
		this.rushJudgeSuccessPlanned = false;
		this.rushJudgeSuccessTriggered = false;
		this.rushJudgeTargetReel = -1;
		this.bonusChanceCanAdvance = true;
		this.clearBonusChanceState();
		this.debugForceRushJudgeSuccess = false;
		this.debugForceRushVStock = false;
		this.replayNextSpin = false;
		this.currentSpinFree = false;
		this.pendingBet = 0L;
		this.totalCost = 0L;
		this.totalPayout = 0L;
		this.lastPayout = 0L;
		this.lastMatch = 0;
		this.presentationLockTicks = 0;
		this.lastResult = null;
	}

	private ReelSlotEngine createReelSlotEngine() {
		return new ReelSlotEngine(Pachislotcraft.getConfig(), this.currentSettingConfig(), this.random);
	}

	/**
	 * Clamps and stores currentSettingId as a side effect, so a saved id beyond the configured
	 * count becomes the last setting.
	 */
	private PachislotConfig.MachineSettingConfig currentSettingConfig() {
		PachislotConfig config = Pachislotcraft.getConfig();
		this.currentSettingId = Math.max(1, Math.min(this.currentSettingId, config.settings.size()));
		return config.getSetting(this.currentSettingId);
	}

	private int stoppedReelCount() {
		int count = 0;
		for (boolean isSpinning : this.spinning) {
			if (!isSpinning) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Syncs properties first, then fills all 54 slots with the border and clears the inner 7 by 4
	 * area (10-16, 19-25, 28-34, 37-43) before writing fixed slots. Later writes win: the NERAE
	 * and DRIVE letters replace the empty navi stacks in their slots.
	 */
	private void refreshDisplay() {
		this.syncBonusChanceProperties();
		this.syncReelVisualProperties();
		for (int i = 0; i < 54; i++) {
			this.displayInventory.method_5447(i, this.borderStack());
		}
		for (int row = 1; row <= 4; row++) {
			for (int col = 1; col <= 7; col++) {
				this.displayInventory.method_5447(row * 9 + col, class_1799.field_8037);
			}
		}
		// While reels run, the status shows the spin hint; otherwise it shows the phase summary.
		this.displayInventory.method_5447(SLOT_STATUS, this.named(this.modeItem(), class_2561.method_43470(this.spinActive ? this.activeStatusText() : this.statusText())));
		this.refreshVStockDisplay();
		this.displayInventory.method_5447(SLOT_NAVI_0, this.naviStack(0));
		this.displayInventory.method_5447(SLOT_NAVI_1, this.naviStack(1));
		this.displayInventory.method_5447(SLOT_NAVI_2, this.naviStack(2));
		this.refreshNeraeDisplay();
		this.refreshBonusChanceDriveDisplay();
		this.displayInventory.method_5447(SLOT_REEL_0, this.symbolStack(0));
		this.displayInventory.method_5447(SLOT_REEL_1, this.symbolStack(1));
		this.displayInventory.method_5447(SLOT_REEL_2, this.symbolStack(2));
		this.displayInventory.method_5447(SLOT_STOP_0, this.controlStack("Stop L", this.spinning[0]));
		this.displayInventory.method_5447(SLOT_STOP_1, this.controlStack("Stop C", this.spinning[1]));
		this.displayInventory.method_5447(SLOT_STOP_2, this.controlStack("Stop R", this.spinning[2]));
		this.displayInventory.method_5447(SLOT_AUTO, this.named(this.autoMode ? class_1802.field_8530 : class_1802.field_8865, class_2561.method_43470(this.autoText())));
		this.displayInventory.method_5447(SLOT_WITHDRAW, this.withdrawButtonStack());
		this.displayInventory.method_5447(SLOT_BET, this.betButtonStack());
		this.displayInventory.method_5447(SLOT_BET_STATUS, class_1799.field_8037);
		this.displayInventory.method_5447(SLOT_SPIN, this.spinButtonStack());
		this.refreshBgmButtons();
		this.refreshTopRowCounters();
		this.refreshCoinDisplay();
	}

	/**
	 * Slots 0 to 2 show the games left in the phase, or the games of the revealed level in
	 * BONUS_CHANCE. Slots 5 to 8 show continuations in RUSH or the ceiling counter in NORMAL and
	 * CZ, and keep the border in the other phases.
	 */
	private void refreshTopRowCounters() {
		if (this.phase == SlotGamePhase.NORMAL || this.phase == SlotGamePhase.CZ || this.phase == SlotGamePhase.RUSH || this.phase == SlotGamePhase.RUSH_JUDGE || this.phase == SlotGamePhase.BONUS_CHANCE) {
			long remainingGames = switch (this.phase) {
				case NORMAL -> 0;
				case CZ -> this.czRemainingSpins;
				case RUSH -> this.rushRemainingSpins;
				case RUSH_JUDGE -> this.rushJudgeRemainingSpins;
				case BONUS_CHANCE -> this.bonusChanceRevealedLevel > 0 ? this.rushPackageSpins(this.bonusChanceRevealedLevel) : 0;
			};
			this.setDigitDisplay(SLOT_REMAINING_GAME_DIGITS, remainingGames, "Games " + remainingGames);
		}
		if (this.phase == SlotGamePhase.RUSH) {
			this.setDigitDisplay(SLOT_RUSH_CONTINUE_DIGITS, this.rushContinuationCount, "Rush continue " + this.rushContinuationCount);
		} else if (this.phase == SlotGamePhase.NORMAL || this.phase == SlotGamePhase.CZ) {
			this.setDigitDisplay(SLOT_RUSH_CONTINUE_DIGITS, this.normalModeSpinCount, "Normal/CZ spins " + this.normalModeSpinCount);
		}
	}

	/**
	 * Only while a diamond role is planned in CZ.
	 */
	private void refreshNeraeDisplay() {
		if (this.phase != SlotGamePhase.CZ || !this.shouldShowDiamondNavi()) {
			return;
		}
		this.displayInventory.method_5447(SLOT_NERAE_0, this.named(PachislotItems.neraeItem(0), class_2561.method_43470("ね")));
		this.displayInventory.method_5447(SLOT_NERAE_1, this.named(PachislotItems.neraeItem(1), class_2561.method_43470("ら")));
		this.displayInventory.method_5447(SLOT_NERAE_2, this.named(PachislotItems.neraeItem(2), class_2561.method_43470("え")));
	}

	private void refreshBonusChanceDriveDisplay() {
		if (this.phase != SlotGamePhase.BONUS_CHANCE) {
			return;
		}
		this.displayInventory.method_5447(11, this.named(PachislotItems.LETTER_D, class_2561.method_43470("DRIVE")));
		this.displayInventory.method_5447(12, this.named(PachislotItems.LETTER_R_DRIVE, class_2561.method_43470("DRIVE")));
		this.displayInventory.method_5447(13, this.named(PachislotItems.LETTER_I, class_2561.method_43470("DRIVE")));
		this.displayInventory.method_5447(14, this.named(PachislotItems.LETTER_V, class_2561.method_43470("DRIVE")));
		this.displayInventory.method_5447(15, this.named(PachislotItems.LETTER_E, class_2561.method_43470("DRIVE")));
	}

	private void refreshCoinDisplay() {
		this.setDigitDisplay(SLOT_COIN_DIGITS, this.displayedCoinBalance, "Coins " + this.displayedCoinBalance);
	}

	/**
	 * Volume buttons appear in every BGM phase and track buttons only in RUSH; elsewhere those
	 * slots keep the border.
	 */
	private void refreshBgmButtons() {
		if (!this.isBgmPhase()) {
			return;
		}
		if (this.phase == SlotGamePhase.RUSH) {
			this.displayInventory.method_5447(SLOT_RUSH_BGM_UP, this.rushBgmButtonStack(true));
			this.displayInventory.method_5447(SLOT_RUSH_BGM_DOWN, this.rushBgmButtonStack(false));
		}
		this.displayInventory.method_5447(SLOT_BGM_VOLUME_UP, this.bgmVolumeButtonStack(true));
		this.displayInventory.method_5447(SLOT_BGM_VOLUME_DOWN, this.bgmVolumeButtonStack(false));
	}

	/**
	 * The stack count is capped at the item's own maximum.
	 */
	private void refreshVStockDisplay() {
		if (this.rushVStockCount <= 0) {
			return;
		}
		class_1799 stack = new class_1799(class_1802.field_8477, Math.min(class_1802.field_8477.method_7882(), this.rushVStockCount));
		stack.method_57379(class_9334.field_49631, class_2561.method_43470("V Stock"));
		this.displayInventory.method_5447(SLOT_V_STOCK, stack);
	}

	/**
	 * Writes a zero-padded value into digit slots, clamped to 0..(10^n - 1). For example, 1234 in
	 * five slots shows 0, 1, 2, 3, 4, and 123456 shows 99999. Every digit carries the full label
	 * as its name.
	 */
	private void setDigitDisplay(int[] slots, long value, String label) {
		long clamped = Math.max(0L, Math.min(value, this.maxDisplayValue(slots.length)));
		String digits = String.format("%0" + slots.length + "d", clamped);
		for (int i = 0; i < slots.length; i++) {
			int digit = digits.charAt(i) - '0';
			this.displayInventory.method_5447(slots[i], this.named(PachislotItems.digitItem(digit), class_2561.method_43470(label)));
		}
	}

	/**
	 * Builds 9, 99, 999 and so on; 5 digits give 99999.
	 */
	private long maxDisplayValue(int digits) {
		long max = 0L;
		for (int i = 0; i < digits; i++) {
			max = max * 10L + 9L;
		}
		return max;
	}

	private class_1799 symbolStack(int reelIndex) {
		return this.named(this.symbolItem(this.reelSymbols[reelIndex]), class_2561.method_43470(this.symbolName(this.reelSymbols[reelIndex])));
	}

	/**
	 * Stopped reels are located on their strip again before syncing, so positions match the
	 * symbols shown. Visible symbols go to 12 + reel * 3 + row; for example, reel 2 row 1 goes to
	 * 19.
	 */
	private void syncReelVisualProperties() {
		for (int reelIndex = 0; reelIndex < 3; reelIndex++) {
			if (!this.spinning[reelIndex]) {
				this.reelPositions[reelIndex] = this.findStopPosition(reelIndex, this.reelSymbols[reelIndex]);
			}
			this.uiProperties.method_17391(UI_DATA_REEL_POSITION_START + reelIndex, this.reelPositions[reelIndex]);
			this.uiProperties.method_17391(UI_DATA_REEL_SPINNING_START + reelIndex, this.spinning[reelIndex] ? 1 : 0);
			for (int row = 0; row < 3; row++) {
				int propertyIndex = UI_DATA_REEL_VISIBLE_START + reelIndex * 3 + row;
				this.uiProperties.method_17391(propertyIndex, this.visibleSymbolAt(reelIndex, row));
			}
		}
	}

	/**
	 * Row 0 is the position before and row 2 the one after. symbolAt wraps, so the left reel at
	 * position 0 shows 5, 0, 1.
	 */
	private int visibleSymbolAt(int reelIndex, int row) {
		return switch (row) {
			case 0 -> this.symbolAt(reelIndex, this.reelPositions[reelIndex] - 1);
			case 1 -> this.symbolAt(reelIndex, this.reelPositions[reelIndex]);
			default -> this.symbolAt(reelIndex, this.reelPositions[reelIndex] + 1);
		};
	}

	/**
	 * Moves one index down with wrap, so position 0 becomes 11.
	 */
	private int nextReelPosition(int reelIndex) {
		int[] strip = this.reelStrip(reelIndex);
		return Math.floorMod(this.reelPositions[reelIndex] - 1, strip.length);
	}

	/**
	 * Returns the first index at or after the current one that holds the symbol, wrapping around;
	 * the centre reel at 3 looking for 4 returns 7. If the symbol is not on the strip, the current
	 * position is kept.
	 */
	private int findStopPosition(int reelIndex, int symbol) {
		int[] strip = this.reelStrip(reelIndex);
		int start = Math.floorMod(this.reelPositions[reelIndex], strip.length);
		for (int offset = 0; offset < strip.length; offset++) {
			int index = (start + offset) % strip.length;
			if (strip[index] == symbol) {
				return index;
			}
		}
		return start;
	}

	private int symbolAt(int reelIndex, int position) {
		int[] strip = this.reelStrip(reelIndex);
		return strip[Math.floorMod(position, strip.length)];
	}

	/**
	 * Any index other than 0 or 1 selects the right strip.
	 */
	private int[] reelStrip(int reelIndex) {
		return switch (reelIndex) {
			case 0 -> LEFT_REEL_STRIP;
			case 1 -> CENTER_REEL_STRIP;
			default -> RIGHT_REEL_STRIP;
		};
	}

	private class_1799 controlStack(String text, boolean enabled) {
		return this.named(enabled ? class_1802.field_8781 : class_1802.field_8298, class_2561.method_43470(text));
	}

	/**
	 * Enabled by the same tests as handleBet, except the balance check.
	 */
	private class_1799 betButtonStack() {
		boolean enabled = !this.spinActive && !this.isCoinAnimationActive() && this.currentSpinCost() > 0L && this.pendingBet < this.currentSpinCost();
		return this.named(enabled ? class_1802.field_8695 : class_1802.field_8298, class_2561.method_43470(this.betButtonText()));
	}

	private class_1799 spinButtonStack() {
		boolean enabled = !this.spinActive && !this.isCoinAnimationActive() && this.hasBetReadyForCurrentSpin();
		return this.named(enabled ? class_1802.field_8865 : class_1802.field_8298, class_2561.method_43470(this.spinButtonText()));
	}

	private class_1799 withdrawButtonStack() {
		boolean enabled = !this.spinActive && !this.isCoinAnimationActive() && !this.isPresentationLocked() && this.pendingBet <= 0L && this.earnedCoinBalance > 0L;
		return this.named(enabled ? class_1802.field_8407 : class_1802.field_8298, class_2561.method_43470(this.withdrawButtonText()));
	}

	private class_1799 rushBgmButtonStack(boolean up) {
		String arrow = up ? "BGM ▲" : "BGM ▼";
		class_1792 item = up ? class_1802.field_8107 : class_1802.field_8236;
		return this.named(item, class_2561.method_43470(arrow + " : " + this.selectedRushBgm().label()));
	}

	private class_1799 bgmVolumeButtonStack(boolean up) {
		String prefix = up ? "Vol +" : "Vol -";
		class_1792 item = up ? class_1802.field_8131 : class_1802.field_8264;
		return this.named(item, class_2561.method_43470(prefix + " : " + this.bgmVolumePercent() + "%"));
	}

	/**
	 * Shows each reel's place in the navi order; a step counts as done once currentRushNaviStep
	 * has reached it.
	 */
	private class_1799 naviStack(int reelIndex) {
		if (!this.isRushNaviActive()) {
			return class_1799.field_8037;
		}
		int order = this.rushOrderNumberForReel(reelIndex);
		if (order < 0) {
			return class_1799.field_8037;
		}

		class_1792 item = switch (order) {
			case 1 -> PachislotItems.NAVI_1;
			case 2 -> PachislotItems.NAVI_2;
			default -> PachislotItems.NAVI_3;
		};
		String prefix = this.currentRushNaviStep >= order ? "Done " : "Step ";
		return this.named(item, class_2561.method_43470(prefix + order + ": " + this.reelLabel(reelIndex)));
	}

	private String statusText() {
		return switch (this.phase) {
			case NORMAL -> "Mode: Normal";
			case CZ -> "Mode: CZ " + this.czRemainingSpins + "G / Vol " + this.bgmVolumePercent() + "%";
			case RUSH -> "Mode: Rush " + this.rushRemainingSpins + "G / " + this.remainingRushBellCount() + " bell / V" + this.rushVStockCount + (this.debugForceRushVStock ? " / Debug V" : "") + " / BGM " + this.selectedRushBgm().label() + " / Vol " + this.bgmVolumePercent() + "%";
			case RUSH_JUDGE -> "Mode: Rush Judge " + this.rushJudgeRemainingSpins + "G / " + this.rushTierLabel() + " / Vol " + this.bgmVolumePercent() + "%";
			case BONUS_CHANCE -> "Mode: Bonus Chance " + this.bonusChanceSummary();
		};
	}

	/**
	 * Hint shown during a spin, chosen in priority order: CZ diamond, navi order, bonus chance,
	 * then the plain mode name.
	 */
	private String activeStatusText() {
		if (this.phase == SlotGamePhase.CZ && this.shouldShowDiamondNavi()) {
			return "CZ: Aim Diamond";
		}
		if (this.isRushNaviActive()) {
			return (this.phase == SlotGamePhase.CZ ? "CZ Navi: " : "Rush Navi: ") + this.rushNaviText();
		}
		if (this.phase == SlotGamePhase.BONUS_CHANCE) {
			return this.bonusChanceActiveText();
		}
		return this.modeText() + " / Stop each reel";
	}

	private String resultText() {
		if (this.lastResult == null) {
			if (this.spinActive) {
				return "Spinning...";
			}
			if (this.currentSpinCost() > 0L && this.pendingBet <= 0L) {
				return "Press BET to insert 3";
			}
			if (this.currentSpinCost() > 0L) {
				return "Press SPIN";
			}
			return "Awaiting spin";
		}
		if (this.lastResult.plannedRole() == ReelRole.DIAMOND && this.lastResult.rushEntered()) {
			if (this.lastResult.completedRole() == ReelRole.DIAMOND) {
				return "Diamond hit -> Rush +" + this.lastPayout;
			}
			return "Diamond miss -> Rush +" + this.lastPayout;
		}
		if (this.lastResult.plannedRole() == ReelRole.DIAMOND_FAKE) {
			return "Diamond fake +" + this.lastPayout;
		}
		if (this.phase == SlotGamePhase.BONUS_CHANCE) {
			return this.bonusChanceResultText();
		}
		if (this.lastResult.phaseBeforeSpin() == SlotGamePhase.RUSH_JUDGE) {
			return this.lastResult.rushContinued() ? "Rush continued" : "Continue miss";
		}
		if (this.lastResult.rushRevived()) {
			return "Rush revived +" + this.lastPayout;
		}
		if (this.lastResult.phaseBeforeSpin() == SlotGamePhase.RUSH && this.lastResult.rushContinued()) {
			return "V Stock -> Rush continued +" + this.lastPayout;
		}
		if (this.lastResult.phaseBeforeSpin() == SlotGamePhase.RUSH && this.lastResult.plannedRole() == ReelRole.BELL) {
			return this.lastResult.completedRole() == ReelRole.BELL ? "Rush bell +15" : "Navi miss +0";
		}
		if (this.lastResult.phaseBeforeSpin() == SlotGamePhase.RUSH && this.lastResult.completedRole() == ReelRole.DIAMOND) {
			return "V Stock get";
		}
		if (this.lastResult.phaseBeforeSpin() == SlotGamePhase.RUSH && this.lastResult.completedRole() == ReelRole.APPLE) {
			return "Cherry +" + this.lastPayout;
		}
		if (this.lastResult.completedRole() == ReelRole.DIAMOND) {
			return this.lastResult.rushEntered() ? "Diamond -> Rush +" + this.lastPayout : "Diamond +" + this.lastPayout;
		}
		if (this.lastResult.completedRole() == ReelRole.APPLE) {
			return this.lastResult.czEntered() ? "Apple -> CZ +" + this.lastPayout : "Apple +" + this.lastPayout;
		}
		if (this.lastResult.completedRole() == ReelRole.REPLAY) {
			return "Replay -> Next free";
		}
		if (this.lastResult.rushEntered()) {
			return "CZ success -> Rush +" + this.lastPayout;
		}
		if (this.lastResult.czEntered()) {
			return this.roleLabel(this.lastResult.completedRole()) + " -> CZ +" + this.lastPayout;
		}
		if (this.lastResult.rushContinued()) {
			return "Rush continued +" + this.lastPayout;
		}
		if (this.lastResult.rushJudgementEntered()) {
			return "Rush judge start +" + this.lastPayout;
		}
		if (this.lastResult.modeFailed()) {
			return "Back to Normal +" + this.lastPayout;
		}
		if (this.lastResult.completedRole() != ReelRole.NONE) {
			return this.roleLabel(this.lastResult.completedRole()) + " +" + this.lastPayout;
		}
		return "No role +" + this.lastPayout;
	}

	/**
	 * The earned balance is checked before the loaded bet, so with nothing earned the text never
	 * mentions the bet.
	 */
	private String withdrawButtonText() {
		if (this.earnedCoinBalance <= 0L) {
			return "No credits to withdraw";
		}
		if (this.pendingBet > 0L) {
			return "Withdraw disabled while BET is loaded";
		}
		return "Withdraw earned credits";
	}

	private class_1792 resultItem() {
		if (this.lastResult == null) {
			return this.phase == SlotGamePhase.BONUS_CHANCE ? class_1802.field_8137 : class_1802.field_8407;
		}
		if (this.lastResult.plannedRole() == ReelRole.DIAMOND_FAKE) {
			return class_1802.field_8298;
		}
		if (this.phase == SlotGamePhase.BONUS_CHANCE) {
			return this.bonusChanceRevealedLevel > 0 ? class_1802.field_8137 : class_1802.field_8077;
		}
		if (this.lastResult.phaseBeforeSpin() == SlotGamePhase.RUSH_JUDGE) {
			return this.lastResult.rushContinued() ? class_1802.field_8288 : class_1802.field_8077;
		}
		if (this.lastResult.rushRevived()) {
			return class_1802.field_8288;
		}
		if (this.lastResult.phaseBeforeSpin() == SlotGamePhase.RUSH && this.lastResult.plannedRole() == ReelRole.BELL) {
			return this.lastResult.completedRole() == ReelRole.BELL ? class_1802.field_8695 : class_1802.field_8077;
		}
		if (this.lastResult.phaseBeforeSpin() == SlotGamePhase.RUSH && this.lastResult.completedRole() == ReelRole.DIAMOND) {
			return class_1802.field_8288;
		}
		if (this.lastResult.completedRole() == ReelRole.APPLE) {
			return class_1802.field_8279;
		}
		if (this.lastResult.completedRole() == ReelRole.DIAMOND) {
			return class_1802.field_8477;
		}
		if (this.lastResult.completedRole() == ReelRole.REPLAY) {
			return class_1802.field_8759;
		}
		if (this.lastResult.rushEntered()) {
			return class_1802.field_8288;
		}
		if (this.lastResult.czEntered()) {
			return class_1802.field_8183;
		}
		if (this.lastResult.rushContinued()) {
			return class_1802.field_8814;
		}
		if (this.lastResult.modeFailed()) {
			return class_1802.field_8077;
		}
		return class_1802.field_8407;
	}

	private String modeText() {
		return switch (this.phase) {
			case NORMAL -> "NORMAL";
			case CZ -> "CZ";
			case RUSH -> this.isRushNaviActive() ? "RUSH NAVI" : "RUSH";
			case RUSH_JUDGE -> this.rushJudgeSuccessPlanned ? "RUSH CHANCE" : "RUSH JUDGE";
			case BONUS_CHANCE -> "BONUS CHANCE";
		};
	}

	private class_1792 modeItem() {
		return switch (this.phase) {
			case NORMAL -> class_1802.field_8620;
			case CZ -> class_1802.field_8183;
			case RUSH -> class_1802.field_8288;
			case RUSH_JUDGE -> class_1802.field_8814;
			case BONUS_CHANCE -> class_1802.field_8137;
		};
	}

	private String autoText() {
		if (this.autoMode) {
			return "Auto: ON (" + this.autoSpinsRemaining + " left)";
		}
		if (this.autoSpinsRemaining > 0) {
			return "Auto: OFF (" + this.autoSpinsRemaining + " left)";
		}
		return "Auto: OFF (needs Auto Ticket)";
	}

	/**
	 * A replay makes the spin free, except in BONUS_CHANCE.
	 */
	private long currentSpinCost() {
		return this.isNextSpinFree() ? 0L : Pachislotcraft.getConfig().reelGame.costPerSpin;
	}

	private boolean canAffordCurrentSpin() {
		long spinCost = this.currentSpinCost();
		return spinCost <= 0L || this.totalCoinBalance() >= spinCost;
	}

	/**
	 * A free spin is always ready; a paid spin needs the full cost loaded.
	 */
	private boolean hasBetReadyForCurrentSpin() {
		long spinCost = this.currentSpinCost();
		return spinCost <= 0L || this.pendingBet >= spinCost;
	}

	private boolean isNextSpinFree() {
		return this.replayNextSpin && this.phase != SlotGamePhase.BONUS_CHANCE;
	}

	/**
	 * The counter is animating whenever the display and the target differ.
	 */
	private boolean isCoinAnimationActive() {
		return this.displayedCoinBalance != this.payoutAnimationTarget;
	}

	private String betButtonText() {
		long spinCost = this.currentSpinCost();
		if (this.spinActive) {
			return "BET locked";
		}
		if (spinCost <= 0L) {
			return "BET free";
		}
		if (this.pendingBet >= spinCost) {
			return "BET ready";
		}
		return "BET " + spinCost;
	}

	private String spinButtonText() {
		if (this.spinActive) {
			return "Spinning...";
		}
		if (this.isCoinAnimationActive()) {
			return "Wait...";
		}
		if (!this.hasBetReadyForCurrentSpin()) {
			return "SPIN locked";
		}
		return this.isNextSpinFree() ? "SPIN free" : "SPIN";
	}

	private String roleLabel(ReelRole role) {
		return switch (role) {
			case NONE -> "No role";
			case APPLE -> "Apple";
			case DIAMOND -> "Diamond";
			case DIAMOND_FAKE -> "Diamond fake";
			case REPLAY -> "Replay";
			case BELL -> "Bell";
			case BELL2 -> "Bell2";
		};
	}

	private boolean shouldShowDiamondNavi() {
		return this.plannedRole == ReelRole.DIAMOND || this.plannedRole == ReelRole.DIAMOND_FAKE;
	}

	/**
	 * Navi is active only during a spin with a BELL role in RUSH or CZ.
	 */
	private boolean isRushNaviActive() {
		return (this.phase == SlotGamePhase.RUSH || this.phase == SlotGamePhase.CZ) && this.spinActive && this.plannedRole == ReelRole.BELL;
	}

	/**
	 * Continuation counts below upperRushThreshold show LOW, matching the lower hit rate in
	 * currentRushJudgeHitRate.
	 */
	private String rushTierLabel() {
		return this.rushContinuationCount < Pachislotcraft.getConfig().rush.upperRushThreshold ? "LOW" : "UPPER";
	}

	private boolean isRushVStockHit(ReelSpinResult result) {
		return result.phaseBeforeSpin() == SlotGamePhase.RUSH && result.completedRole() == ReelRole.DIAMOND;
	}

	private double currentRushJudgeHitRate() {
		return this.rushContinuationCount < Pachislotcraft.getConfig().rush.upperRushThreshold ? Pachislotcraft.getConfig().rush.lowerJudgeHitRate : Pachislotcraft.getConfig().rush.upperJudgeHitRate;
	}

	private String rushNaviText() {
		if (this.currentRushNaviOrder.length != 3) {
			return "BELL";
		}
		return this.reelLabel(this.currentRushNaviOrder[0]) + " > "
			+ this.reelLabel(this.currentRushNaviOrder[1]) + " > "
			+ this.reelLabel(this.currentRushNaviOrder[2]);
	}

	private String bonusChanceSummary() {
		if (this.bonusChanceRevealedLevel > 0) {
			return this.rushPackageSpins(this.bonusChanceRevealedLevel) + "G / " + this.rushPackagePayout(this.bonusChanceRevealedLevel);
		}
		return "0G / ?";
	}

	/**
	 * At level 0 the player chooses a side; after that they either challenge the next level or
	 * start the award.
	 */
	private String bonusChanceActiveText() {
		if (!this.spinActive) {
			if (this.shouldFinalizeBonusRush()) {
				return this.bonusChanceRevealedLevel > 0 ? "SPIN to start awarded rush" : "SPIN to start normal rush";
			}
			if (this.bonusChanceRevealedLevel > 0) {
				return this.bonusChanceCanAdvance ? "Press SPIN to challenge next level" : "SPIN to start awarded rush";
			}
			return "Choose LEFT or RIGHT";
		}
		return "Stop LEFT / CENTER / RIGHT";
	}

	private String bonusChanceResultText() {
		if (this.spinActive) {
			return "Bonus chance spinning...";
		}
		if (this.lastResult != null && this.lastResult.phaseBeforeSpin() == SlotGamePhase.BONUS_CHANCE) {
			if (this.bonusChanceStageSuccessful) {
				return "Award " + this.rushPackageSpins(this.bonusChanceRevealedLevel) + "G / " + this.rushPackagePayout(this.bonusChanceRevealedLevel);
			}
			if (this.bonusChanceRevealedLevel > 0) {
				return "Keep " + this.rushPackageSpins(this.bonusChanceRevealedLevel) + "G / " + this.rushPackagePayout(this.bonusChanceRevealedLevel);
			}
			return "Bonus chance miss";
		}
		return this.bonusChanceRevealedLevel > 0 ? "Award " + this.rushPackageSpins(this.bonusChanceRevealedLevel) + "G ready" : "Press SPIN to judge";
	}

	private String reelLabel(int reelIndex) {
		return switch (reelIndex) {
			case 0 -> "L";
			case 1 -> "C";
			case 2 -> "R";
			default -> "?";
		};
	}

	private int rushOrderNumberForReel(int reelIndex) {
		for (int i = 0; i < this.currentRushNaviOrder.length; i++) {
			if (this.currentRushNaviOrder[i] == reelIndex) {
				return i + 1;
			}
		}
		return -1;
	}

	/**
	 * Counts scheduled bell games not yet played, including the current game.
	 */
	private int remainingRushBellCount() {
		int remaining = 0;
		for (int gameIndex : this.rushBellGameIndices) {
			if (gameIndex >= this.rushGamesPlayedInSet) {
				remaining++;
			}
		}
		return remaining;
	}

	private class_1792 symbolItem(int symbol) {
		return switch (symbol) {
			case 0 -> class_1802.field_8279;
			case 1 -> class_1802.field_8477;
			case 2 -> class_1802.field_8695;
			case 3 -> class_1802.field_8687;
			case 4 -> class_1802.field_8725;
			default -> class_1802.field_8759;
		};
	}

	/**
	 * Symbol 1 is named Diamond and 2 Gold, the symbols the diamond and navi paths stop on; ids
	 * above 4 all fall to the default.
	 */
	private String symbolName(int symbol) {
		return switch (symbol) {
			case 0 -> "Apple";
			case 1 -> "Diamond";
			case 2 -> "Gold";
			case 3 -> "Emerald";
			case 4 -> "Redstone";
			default -> "Lapis";
		};
	}

	/**
	 * Uses the bet and payout totals, which a setting change resets.
	 */
	private long getNetBalance() {
		return this.totalPayout - this.totalCost;
	}

	/**
	 * Appends the current net value. Until 128 entries exist, the list grows; after that, the
	 * oldest entry drops off the front and the new value goes last. The revision goes up every
	 * time.
	 */
	private void appendDataPoint() {
		long net = this.getNetDataValue();
		if (this.dataHistoryCount < DATA_HISTORY_SIZE) {
			this.dataHistory[this.dataHistoryCount] = net;
			this.dataHistoryCount++;
		} else {
			System.arraycopy(this.dataHistory, 1, this.dataHistory, 0, DATA_HISTORY_SIZE - 1);
			this.dataHistory[DATA_HISTORY_SIZE - 1] = net;
		}
		this.dataRevision++;
		this.markUpdated();
	}

	/**
	 * Scans the inventory in slot order. Before a card stack is returned, it may expire its
	 * credits for the current world time.
	 */
	private class_1799 findFirstCard(class_1657 player, class_1792 item) {
		for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
			class_1799 stack = player.method_31548().method_5438(slot);
			if (!stack.method_31574(item)) {
				continue;
			}

			if (stack.method_7909() instanceof CreditCardItem cardItem && this.field_11863 != null) {
				cardItem.expireCreditsIfNeeded(stack, this.field_11863.method_8510());
			}
			return stack;
		}

		return class_1799.field_8037;
	}

	private class_1799 findFirstInventoryItem(class_1657 player, class_1792 item) {
		for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
			class_1799 stack = player.method_31548().method_5438(slot);
			if (stack.method_31574(item)) {
				return stack;
			}
		}
		return class_1799.field_8037;
	}

	/**
	 * Spends paid coins first, then earned ones: with paid 2 and earned 10, a cost of 3 leaves
	 * paid 0 and earned 9. The earned balance is floored at 0.
	 */
	private void spendCoins(long amount) {
		if (amount <= 0L) {
			return;
		}

		long remaining = amount;
		long paidSpent = Math.min(this.paidCoinBalance, remaining);
		this.paidCoinBalance -= paidSpent;
		remaining -= paidSpent;
		if (remaining > 0L) {
			this.earnedCoinBalance = Math.max(0L, this.earnedCoinBalance - remaining);
		}
		this.payoutAnimationTarget = this.totalCoinBalance();
		this.playSpendStartSound();
	}

	/**
	 * Payouts go to earned coins, the only coins handleWithdraw moves to a card.
	 */
	private void addEarnedCoins(long amount) {
		if (amount <= 0L) {
			return;
		}

		this.earnedCoinBalance += amount;
		this.payoutAnimationTarget = this.totalCoinBalance();
		this.playPayoutStartSound();
	}

	private void addPaidCoins(long amount) {
		if (amount <= 0L) {
			return;
		}

		this.paidCoinBalance += amount;
		this.payoutAnimationTarget = this.totalCoinBalance();
		this.playPayoutStartSound();
	}

	private long totalCoinBalance() {
		return this.paidCoinBalance + this.earnedCoinBalance;
	}

	/**
	 * Moves the display by one twentieth of the gap per tick, at least 1. A 500-coin payout from 0
	 * steps 25, then 23 (475 / 20), and ends in single steps. Once settled, it returns false and
	 * resets the sound pacing.
	 */
	private boolean tickCoinAnimation() {
		if (this.displayedCoinBalance == this.payoutAnimationTarget) {
			this.creditSoundCooldown = 0;
			this.creditSoundProgress = 0L;
			return false;
		}

		long delta = this.payoutAnimationTarget - this.displayedCoinBalance;
		long step = Math.max(1L, Math.abs(delta) / 20L);
		if (delta > 0L) {
			this.displayedCoinBalance = Math.min(this.payoutAnimationTarget, this.displayedCoinBalance + step);
			this.tickPayoutSound(step);
		} else {
			this.displayedCoinBalance = Math.max(this.payoutAnimationTarget, this.displayedCoinBalance - step);
			this.tickSpendSound(step);
		}
		return true;
	}

	/**
	 * The cooldown counts down first. A click plays once 4 coins have built up and the cooldown is
	 * 0. Spending uses a 1-coin interval, so it clicks as often as the cooldown allows.
	 */
	private void tickPayoutSound(long animatedCoins) {
		if (this.creditSoundCooldown > 0) {
			this.creditSoundCooldown--;
		}

		this.creditSoundProgress += animatedCoins;
		if (this.creditSoundCooldown > 0 || this.creditSoundProgress < PAYOUT_SOUND_INTERVAL || this.field_11863 == null) {
			return;
		}

		this.creditSoundProgress = 0L;
		this.creditSoundCooldown = CREDIT_SOUND_COOLDOWN_TICKS;
		this.field_11863.method_8396(null, this.field_11867, class_3417.field_14627, class_3419.field_15245, 0.7f, 1.65f);
	}

	/**
	 * Plays at once and arms the cooldown, so the first animated ticks do not click again.
	 */
	private void playPayoutStartSound() {
		this.creditSoundCooldown = CREDIT_SOUND_COOLDOWN_TICKS;
		this.creditSoundProgress = 0L;
		if (this.field_11863 != null) {
			this.field_11863.method_8396(null, this.field_11867, class_3417.field_14627, class_3419.field_15245, 0.7f, 1.65f);
		}
	}

	private void tickSpendSound(long animatedCoins) {
		if (this.creditSoundCooldown > 0) {
			this.creditSoundCooldown--;
		}

		this.creditSoundProgress += animatedCoins;
		if (this.creditSoundCooldown > 0 || this.creditSoundProgress < SPEND_SOUND_INTERVAL || this.field_11863 == null) {
			return;
		}

		this.creditSoundProgress = 0L;
		this.creditSoundCooldown = CREDIT_SOUND_COOLDOWN_TICKS;
		this.field_11863.method_8396(null, this.field_11867, class_3417.field_14627, class_3419.field_15245, 0.55f, 0.85f);
	}

	private void playSpendStartSound() {
		this.creditSoundCooldown = CREDIT_SOUND_COOLDOWN_TICKS;
		this.creditSoundProgress = 0L;
		if (this.field_11863 != null) {
			this.field_11863.method_8396(null, this.field_11867, class_3417.field_14627, class_3419.field_15245, 0.55f, 0.85f);
		}
	}

	private class_1799 named(class_1792 item, class_2561 text) {
		class_1799 stack = new class_1799(item);
		stack.method_57379(class_9334.field_49631, text);
		return stack;
	}

	/**
	 * Border priority: CZ diamond aim, then bonus chance, then revival zone, then navi, then a
	 * plain spacer.
	 */
	private class_1799 borderStack() {
		if (this.phase == SlotGamePhase.CZ && this.shouldShowDiamondNavi()) {
			return this.named(class_1802.field_8879, class_2561.method_43470("AIM DIAMOND"));
		}
		if (this.phase == SlotGamePhase.BONUS_CHANCE) {
			return this.named(class_1802.field_8879, class_2561.method_43470("BONUS CHANCE"));
		}
		if (this.isRushRevivalZoneActive()) {
			return this.named(class_1802.field_8739, class_2561.method_43470("RUSH REVIVAL ZONE"));
		}
		if (this.isRushNaviActive()) {
			return this.named(class_1802.field_8879, class_2561.method_43470(this.phase == SlotGamePhase.CZ ? "CZ NAVI" : "RUSH NAVI"));
		}
		return this.named(class_1802.field_8157, class_2561.method_43470(" "));
	}

	private boolean isRushRevivalZoneActive() {
		return (this.phase == SlotGamePhase.NORMAL || this.phase == SlotGamePhase.CZ) && this.rushRevivalZoneRemainingSpins > 0;
	}

	/**
	 * Stops when idle with no spins left. Otherwise it waits out the lock, the coin animation and
	 * its own cooldown, then bets, spins or stops one reel per action. A refused bet, such as a
	 * short balance, ends auto play. An auto spin is used up only when the spin actually starts.
	 */
	private boolean tickAutoMode() {
		if (!this.autoMode) {
			return false;
		}
		// A spin already running still finishes its stops when no auto spins are left.
		if (!this.spinActive && this.autoSpinsRemaining <= 0) {
			this.stopAutoMode();
			return true;
		}
		if (this.isPresentationLocked()) {
			return false;
		}
		if (this.isCoinAnimationActive()) {
			return false;
		}
		if (this.autoActionCooldown > 0) {
			this.autoActionCooldown--;
			return false;
		}

		boolean changed;
		if (!this.spinActive) {
			// Passing null works because handleBet never reads the player.
			if (!this.hasBetReadyForCurrentSpin()) {
				changed = this.handleBet(null);
				if (!changed) {
					this.stopAutoMode();
					return true;
				}
			} else {
				this.alignReelsForAutoStart();
				changed = this.handleStart(null);
				if (changed) {
					this.autoSpinsRemaining = Math.max(0, this.autoSpinsRemaining - 1);
				}
			}
		} else {
			// Presets the symbol the next stop needs before handleStop reads it.
			this.alignReelsForAutoStop();
			int reelIndex = this.nextAutoStopReel();
			changed = reelIndex >= 0 && this.handleStop(null, reelIndex);
		}

		if (changed) {
			this.autoActionCooldown = AUTO_ACTION_INTERVAL_TICKS;
		}
		return changed;
	}

	/**
	 * Stop choice: in BONUS_CHANCE, a random side first, never the centre; then the navi order;
	 * then the judge target reel; then the leftmost reel still spinning. Returns -1 only when no
	 * reel spins.
	 */
	private int nextAutoStopReel() {
		if (this.phase == SlotGamePhase.BONUS_CHANCE && this.bonusChanceSelectedDirection < 0) {
			return this.random.nextBoolean() ? BONUS_CHOICE_LEFT : BONUS_CHOICE_RIGHT;
		}
		if (this.isRushNaviActive() && this.currentRushNaviStep < this.currentRushNaviOrder.length) {
			return this.currentRushNaviOrder[this.currentRushNaviStep];
		}
		if (this.phase == SlotGamePhase.RUSH_JUDGE && this.rushJudgeSuccessPlanned && this.rushJudgeTargetReel >= 0 && this.spinning[this.rushJudgeTargetReel]) {
			return this.rushJudgeTargetReel;
		}
		for (int i = 0; i < this.spinning.length; i++) {
			if (this.spinning[i]) {
				return i;
			}
		}
		return -1;
	}

	private void alignReelsForAutoStart() {
		if (this.phase == SlotGamePhase.RUSH_JUDGE && this.rushJudgeSuccessPlanned && this.rushJudgeTargetReel >= 0) {
			this.reelSymbols[this.rushJudgeTargetReel] = 0;
		}
	}

	/**
	 * Navi reels are set to 2. A CZ diamond sets every reel's symbol to 1. A planned judge target
	 * reel is set to 0.
	 */
	private void alignReelsForAutoStop() {
		if ((this.phase == SlotGamePhase.RUSH || this.phase == SlotGamePhase.CZ) && this.plannedRole == ReelRole.BELL && this.currentRushNaviStep < this.currentRushNaviOrder.length) {
			int reelIndex = this.currentRushNaviOrder[this.currentRushNaviStep];
			this.reelSymbols[reelIndex] = 2;
			return;
		}
		if (this.phase == SlotGamePhase.CZ && this.plannedRole == ReelRole.DIAMOND) {
			for (int i = 0; i < this.spinning.length; i++) {
				this.reelSymbols[i] = 1;
			}
			return;
		}
		if (this.phase == SlotGamePhase.RUSH_JUDGE && this.rushJudgeSuccessPlanned && this.rushJudgeTargetReel >= 0 && this.spinning[this.rushJudgeTargetReel]) {
			this.reelSymbols[this.rushJudgeTargetReel] = 0;
		}
	}

	/**
	 * Plays at the block position, and does nothing without a world.
	 */
	private void playSound(class_3414 sound, float volume, float pitch) {
		if (this.field_11863 != null) {
			this.field_11863.method_8396(null, this.field_11867, sound, class_3419.field_15245, volume, pitch);
		}
	}

	/**
	 * BGM is sent as a payload to nearby players, with the volume scaled by the BGM level; 0.35 at
	 * level 5 becomes 0.175.
	 */
	private void playBgmSound(class_3414 sound, float volume, float pitch) {
		if (this.field_11863 instanceof class_3218) {
			this.sendBgmPayloadToNearbyPlayers(new MachineBgmPlayPayload(this.field_11867, sound.method_14833(), volume * this.bgmVolumeScale(), pitch));
		}
	}

	/**
	 * An out-of-range saved index selects the first or last track.
	 */
	private RushBgmTrack selectedRushBgm() {
		int index = Math.max(0, Math.min(this.selectedRushBgmIndex, RUSH_BGM_TRACKS.length - 1));
		return RUSH_BGM_TRACKS[index];
	}

	private void stopCzBgm() {
		this.sendBgmPayloadToNearbyPlayers(new MachineBgmStopPayload(this.field_11867));
	}

	private void stopRushBgm() {
		this.sendBgmPayloadToNearbyPlayers(new MachineBgmStopPayload(this.field_11867));
	}

	/**
	 * Stops first, then plays, so the new track replaces the old one.
	 */
	private void restartRushBgm() {
		this.stopRushBgm();
		this.playBgmSound(this.selectedRushBgm().sound(), 0.35f, 1.0f);
	}

	/**
	 * All three helpers send the same stop payload for this position.
	 */
	public void stopAllBgm() {
		this.stopCzBgm();
		this.stopRushBgm();
		this.stopRushJudgeBgm();
	}

	private void stopRushJudgeBgm() {
		this.sendBgmPayloadToNearbyPlayers(new MachineBgmStopPayload(this.field_11867));
	}

	/**
	 * Stops any BGM, then replays the current phase's track at the new volume. NORMAL and
	 * BONUS_CHANCE play nothing.
	 */
	private void restartCurrentBgm() {
		this.stopAllBgm();
		switch (this.phase) {
			case RUSH -> this.playBgmSound(this.selectedRushBgm().sound(), 0.35f, 1.0f);
			case RUSH_JUDGE -> this.playBgmSound(PachislotSounds.RUSH_JUDGE_BGM, 0.35f, 1.0f);
			case CZ -> this.playBgmSound(PachislotSounds.CZ_BGM, 0.2f, 1.0f);
			default -> {
			}
		}
	}

	private boolean isBgmPhase() {
		return this.phase == SlotGamePhase.CZ || this.phase == SlotGamePhase.RUSH || this.phase == SlotGamePhase.RUSH_JUDGE;
	}

	private float bgmVolumeScale() {
		return this.bgmVolumeLevel / 10.0f;
	}

	private int bgmVolumePercent() {
		return this.bgmVolumeLevel * 10;
	}

	private record RushBgmTrack(String label, class_3414 sound, class_2960 soundId) {
	}

	/**
	 * Does nothing outside class_3218 worlds. Sends to every player whose method_5649 value to the
	 * block coordinates plus 0.5 is at most 64 * 64.
	 */
	private void sendBgmPayloadToNearbyPlayers(class_8710 payload) {
		if (!(this.field_11863 instanceof class_3218 serverWorld)) {
			return;
		}

		for (class_3222 player : serverWorld.method_18456()) {
			if (player.method_5649(this.field_11867.method_10263() + 0.5, this.field_11867.method_10264() + 0.5, this.field_11867.method_10260() + 0.5) > 64 * 64) {
				continue;
			}
			ServerPlayNetworking.send(player, payload);
		}
	}

	private void markUpdated() {
		this.method_5431();
		if (this.field_11863 != null) {
			this.field_11863.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 3);
		}
	}

	/**
	 * Bumps the counter at the index, so the change in value, not the value itself, marks the
	 * effect.
	 */
	private void triggerUiEffect(int effectIndex) {
		this.uiProperties.method_17391(effectIndex, this.uiProperties.method_17390(effectIndex) + 1);
	}

	/**
	 * Raises the lock to at least lockTicks; a shorter effect never cuts a running lock short.
	 */
	private void triggerUiEffect(int effectIndex, int lockTicks) {
		this.triggerUiEffect(effectIndex);
		this.presentationLockTicks = Math.max(this.presentationLockTicks, lockTicks);
	}

	private boolean shouldShowRushResult(ReelSpinResult result) {
		return result.modeFailed() && result.phaseBeforeSpin() == SlotGamePhase.RUSH_JUDGE;
	}

	/**
	 * The payout is split into two 32-bit ints; for example, 4,294,967,297 gives low 1 and high 1.
	 */
	private void syncRushResultProperties() {
		this.uiProperties.method_17391(UI_DATA_RUSH_RESULT_CONTINUE_COUNT, this.lastRushResultContinuationCount);
		this.uiProperties.method_17391(UI_DATA_RUSH_RESULT_PAYOUT_LOW, (int) (this.lastRushResultPayout & 0xFFFFFFFFL));
		this.uiProperties.method_17391(UI_DATA_RUSH_RESULT_PAYOUT_HIGH, (int) ((this.lastRushResultPayout >>> 32) & 0xFFFFFFFFL));
		this.uiProperties.method_17391(UI_DATA_RUSH_RESULT_HINT, this.lastRushResultHint);
	}

	/**
	 * Half the time there is no hint. Otherwise it depends on the setting: 2 and 3 give red; 4
	 * gives red 80% and gold 20%; 5 gives red 65% and gold 35%; 6 gives red 40%, gold 30% and
	 * rainbow 30%; any other setting gives none.
	 */
	private int rollRushResultHint() {
		if (this.random.nextDouble() >= 0.50) {
			return RUSH_RESULT_HINT_NONE;
		}

		return switch (this.currentSettingId) {
			case 2, 3 -> RUSH_RESULT_HINT_RED;
			case 4 -> this.random.nextDouble() < 0.80 ? RUSH_RESULT_HINT_RED : RUSH_RESULT_HINT_GOLD;
			case 5 -> this.random.nextDouble() < 0.65 ? RUSH_RESULT_HINT_RED : RUSH_RESULT_HINT_GOLD;
			case 6 -> {
				double roll = this.random.nextDouble();
				if (roll < 0.40) {
					yield RUSH_RESULT_HINT_RED;
				}
				if (roll < 0.70) {
					yield RUSH_RESULT_HINT_GOLD;
				}
				yield RUSH_RESULT_HINT_RAINBOW;
			}
			default -> RUSH_RESULT_HINT_NONE;
		};
	}

	/**
	 * The games value stays 0 until a level is revealed.
	 */
	private void syncBonusChanceProperties() {
		this.uiProperties.method_17391(UI_DATA_BONUS_CHANCE_LEVEL, this.bonusChanceRevealedLevel);
		this.uiProperties.method_17391(UI_DATA_BONUS_CHANCE_GAMES, this.bonusChanceRevealedLevel > 0 ? this.rushPackageSpins(this.bonusChanceRevealedLevel) : 0);
	}

	private boolean isPresentationLocked() {
		return this.presentationLockTicks > 0;
	}

	/**
	 * Enums are saved by ordinal, so reordering SlotGamePhase or ReelRole changes how existing
	 * saves load. Fields not written here, such as the claim, the presentation lock, lastResult
	 * and the last rush result totals, start fresh after a load.
	 */
	@Override
	protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
		super.method_11007(nbt, registries);
		nbt.method_10539("ReelSymbols", this.reelSymbols);
		nbt.method_10539("ReelPositions", this.reelPositions);
		nbt.method_10569("CurrentSettingId", this.currentSettingId);
		nbt.method_10569("BgmVolumeLevel", this.bgmVolumeLevel);
		nbt.method_10556("SpinActive", this.spinActive);
		nbt.method_10556("Spinning0", this.spinning[0]);
		nbt.method_10556("Spinning1", this.spinning[1]);
		nbt.method_10556("Spinning2", this.spinning[2]);
		nbt.method_10569("Phase", this.phase.ordinal());
		nbt.method_10569("PlannedRole", this.plannedRole.ordinal());
		nbt.method_10569("CzRemainingSpins", this.czRemainingSpins);
		nbt.method_10569("RushRemainingSpins", this.rushRemainingSpins);
		nbt.method_10569("RushJudgeRemainingSpins", this.rushJudgeRemainingSpins);
		nbt.method_10569("RushContinuationCount", this.rushContinuationCount);
		nbt.method_10569("NormalModeSpinCount", this.normalModeSpinCount);
		nbt.method_10569("RushVStockCount", this.rushVStockCount);
		nbt.method_10569("RushRevivalZoneRemainingSpins", this.rushRevivalZoneRemainingSpins);
		nbt.method_10569("RushRevivalSpinsPlayed", this.rushRevivalSpinsPlayed);
		nbt.method_10556("RushRevivalCheckPending", this.rushRevivalCheckPending);
		nbt.method_10556("RushRevivalPlanned", this.rushRevivalPlanned);
		nbt.method_10569("RushRevivalTriggerSpin", this.rushRevivalTriggerSpin);
		nbt.method_10569("RushRevivalResumeLevel", this.rushRevivalResumeLevel);
		nbt.method_10569("RushRevivalResumeContinuationCount", this.rushRevivalResumeContinuationCount);
		nbt.method_10544("RushRevivalResumeSessionPayout", this.rushRevivalResumeSessionPayout);
		nbt.method_10544("RushSessionPayout", this.rushSessionPayout);
		nbt.method_10569("CurrentRushPackageLevel", this.currentRushPackageLevel);
		nbt.method_10569("CurrentRushPackageSpins", this.currentRushPackageSpins);
		nbt.method_10544("CurrentRushPackagePayout", this.currentRushPackagePayout);
		nbt.method_10569("SelectedRushBgmIndex", this.selectedRushBgmIndex);
		nbt.method_10569("RushGamesPlayedInSet", this.rushGamesPlayedInSet);
		nbt.method_10539("RushBellGameIndices", this.rushBellGameIndices);
		nbt.method_10539("CurrentRushNaviOrder", this.currentRushNaviOrder);
		nbt.method_10569("CurrentRushNaviStep", this.currentRushNaviStep);
		nbt.method_10556("RushNaviFailed", this.rushNaviFailed);
		nbt.method_10556("RushJudgeSuccessPlanned", this.rushJudgeSuccessPlanned);
		nbt.method_10556("RushJudgeSuccessTriggered", this.rushJudgeSuccessTriggered);
		nbt.method_10569("RushJudgeTargetReel", this.rushJudgeTargetReel);
		nbt.method_10556("DebugForceRushVStock", this.debugForceRushVStock);
		nbt.method_10556("DebugForceRushJudgeSuccess", this.debugForceRushJudgeSuccess);
		nbt.method_10569("DebugForcedBonusChanceMaxLevel", this.debugForcedBonusChanceMaxLevel);
		nbt.method_10556("BonusChanceCanAdvance", this.bonusChanceCanAdvance);
		nbt.method_10569("BonusChanceRevealedLevel", this.bonusChanceRevealedLevel);
		nbt.method_10569("BonusChanceSuccessDirection", this.bonusChanceSuccessDirection);
		nbt.method_10569("BonusChanceSelectedDirection", this.bonusChanceSelectedDirection);
		nbt.method_10556("BonusChanceStageSuccessful", this.bonusChanceStageSuccessful);
		nbt.method_10556("ReplayNextSpin", this.replayNextSpin);
		nbt.method_10556("CurrentSpinFree", this.currentSpinFree);
		nbt.method_10544("PendingBet", this.pendingBet);
		nbt.method_10544("TotalCost", this.totalCost);
		nbt.method_10544("TotalPayout", this.totalPayout);
		nbt.method_10544("TotalDataIn", this.totalDataIn);
		nbt.method_10544("TotalDataOut", this.totalDataOut);
		nbt.method_10569("DataHistoryCount", this.dataHistoryCount);
		nbt.method_10564("DataHistory", this.dataHistory);
		nbt.method_10544("DataRevision", this.dataRevision);
		nbt.method_10544("LastPayout", this.lastPayout);
		nbt.method_10569("LastMatch", this.lastMatch);
		nbt.method_10569("LastRushResultHint", this.lastRushResultHint);
		nbt.method_10556("AutoMode", this.autoMode);
		nbt.method_10569("AutoSpinsRemaining", this.autoSpinsRemaining);
		nbt.method_10569("AutoActionCooldown", this.autoActionCooldown);
		nbt.method_10544("PaidCoinBalance", this.paidCoinBalance);
		nbt.method_10544("EarnedCoinBalance", this.earnedCoinBalance);
		nbt.method_10544("DisplayedCoinBalance", this.displayedCoinBalance);
		nbt.method_10544("PayoutAnimationTarget", this.payoutAnimationTarget);
	}

	/**
	 * Reads every key back, with defaults for absent ones, clamping the ordinals, the volume and
	 * the history count. Reel arrays are copied only when they hold exactly 3 entries. Data totals
	 * fall back to the bet and payout totals, and absent display fields start at the balance, so
	 * no animation runs.
	 */
	@Override
	protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
		super.method_11014(nbt, registries);

		int[] loaded = nbt.method_10561("ReelSymbols");
		if (loaded.length == 3) {
			System.arraycopy(loaded, 0, this.reelSymbols, 0, 3);
		}
		int[] loadedPositions = nbt.method_10561("ReelPositions");
		if (loadedPositions.length == 3) {
			System.arraycopy(loadedPositions, 0, this.reelPositions, 0, 3);
		}
		this.currentSettingId = nbt.method_10545("CurrentSettingId") ? nbt.method_10550("CurrentSettingId") : Pachislotcraft.getConfig().defaultSetting;
		this.bgmVolumeLevel = nbt.method_10545("BgmVolumeLevel") ? Math.max(BGM_VOLUME_MIN, Math.min(BGM_VOLUME_MAX, nbt.method_10550("BgmVolumeLevel"))) : BGM_VOLUME_DEFAULT;
		this.spinActive = nbt.method_10545("SpinActive") && nbt.method_10577("SpinActive");
		this.spinning[0] = nbt.method_10545("Spinning0") && nbt.method_10577("Spinning0");
		this.spinning[1] = nbt.method_10545("Spinning1") && nbt.method_10577("Spinning1");
		this.spinning[2] = nbt.method_10545("Spinning2") && nbt.method_10577("Spinning2");
		int phaseIndex = nbt.method_10545("Phase") ? nbt.method_10550("Phase") : 0;
		// An out-of-range ordinal clamps to the first or last phase.
		this.phase = SlotGamePhase.values()[Math.max(0, Math.min(phaseIndex, SlotGamePhase.values().length - 1))];
		int plannedRoleIndex = nbt.method_10545("PlannedRole") ? nbt.method_10550("PlannedRole") : 0;
		this.plannedRole = ReelRole.values()[Math.max(0, Math.min(plannedRoleIndex, ReelRole.values().length - 1))];
		this.czRemainingSpins = nbt.method_10545("CzRemainingSpins") ? nbt.method_10550("CzRemainingSpins") : 0;
		this.rushRemainingSpins = nbt.method_10545("RushRemainingSpins") ? nbt.method_10550("RushRemainingSpins") : 0;
		this.rushJudgeRemainingSpins = nbt.method_10545("RushJudgeRemainingSpins") ? nbt.method_10550("RushJudgeRemainingSpins") : 0;
		this.rushContinuationCount = nbt.method_10545("RushContinuationCount") ? nbt.method_10550("RushContinuationCount") : 0;
		this.normalModeSpinCount = nbt.method_10545("NormalModeSpinCount") ? nbt.method_10550("NormalModeSpinCount") : 0;
		this.rushVStockCount = nbt.method_10545("RushVStockCount") ? nbt.method_10550("RushVStockCount") : 0;
		this.rushRevivalZoneRemainingSpins = nbt.method_10545("RushRevivalZoneRemainingSpins") ? nbt.method_10550("RushRevivalZoneRemainingSpins") : 0;
		this.rushRevivalSpinsPlayed = nbt.method_10545("RushRevivalSpinsPlayed") ? nbt.method_10550("RushRevivalSpinsPlayed") : 0;
		this.rushRevivalCheckPending = nbt.method_10545("RushRevivalCheckPending") && nbt.method_10577("RushRevivalCheckPending");
		this.rushRevivalPlanned = nbt.method_10545("RushRevivalPlanned") && nbt.method_10577("RushRevivalPlanned");
		this.rushRevivalTriggerSpin = nbt.method_10545("RushRevivalTriggerSpin") ? nbt.method_10550("RushRevivalTriggerSpin") : -1;
		this.rushRevivalResumeLevel = nbt.method_10545("RushRevivalResumeLevel") ? nbt.method_10550("RushRevivalResumeLevel") : 0;
		this.rushRevivalResumeContinuationCount = nbt.method_10545("RushRevivalResumeContinuationCount") ? nbt.method_10550("RushRevivalResumeContinuationCount") : 0;
		this.rushRevivalResumeSessionPayout = nbt.method_10545("RushRevivalResumeSessionPayout") ? nbt.method_10537("RushRevivalResumeSessionPayout") : 0L;
		this.rushSessionPayout = nbt.method_10545("RushSessionPayout") ? nbt.method_10537("RushSessionPayout") : 0L;
		this.currentRushPackageLevel = nbt.method_10545("CurrentRushPackageLevel") ? nbt.method_10550("CurrentRushPackageLevel") : 0;
		this.currentRushPackageSpins = nbt.method_10545("CurrentRushPackageSpins") ? nbt.method_10550("CurrentRushPackageSpins") : 0;
		this.currentRushPackagePayout = nbt.method_10545("CurrentRushPackagePayout") ? nbt.method_10537("CurrentRushPackagePayout") : 0L;
		this.selectedRushBgmIndex = nbt.method_10545("SelectedRushBgmIndex") ? nbt.method_10550("SelectedRushBgmIndex") : 0;
		this.rushGamesPlayedInSet = nbt.method_10545("RushGamesPlayedInSet") ? nbt.method_10550("RushGamesPlayedInSet") : 0;
		this.rushBellGameIndices = nbt.method_10561("RushBellGameIndices");
		this.currentRushNaviOrder = nbt.method_10561("CurrentRushNaviOrder");
		this.currentRushNaviStep = nbt.method_10545("CurrentRushNaviStep") ? nbt.method_10550("CurrentRushNaviStep") : 0;
		this.rushNaviFailed = nbt.method_10545("RushNaviFailed") && nbt.method_10577("RushNaviFailed");
		this.rushJudgeSuccessPlanned = nbt.method_10545("RushJudgeSuccessPlanned") && nbt.method_10577("RushJudgeSuccessPlanned");
		this.rushJudgeSuccessTriggered = nbt.method_10545("RushJudgeSuccessTriggered") && nbt.method_10577("RushJudgeSuccessTriggered");
		this.rushJudgeTargetReel = nbt.method_10545("RushJudgeTargetReel") ? nbt.method_10550("RushJudgeTargetReel") : -1;
		this.debugForceRushVStock = nbt.method_10545("DebugForceRushVStock") && nbt.method_10577("DebugForceRushVStock");
		this.debugForceRushJudgeSuccess = nbt.method_10545("DebugForceRushJudgeSuccess") && nbt.method_10577("DebugForceRushJudgeSuccess");
		this.debugForcedBonusChanceMaxLevel = nbt.method_10545("DebugForcedBonusChanceMaxLevel") ? nbt.method_10550("DebugForcedBonusChanceMaxLevel") : -1;
		// Defaults to true when absent, matching clearBonusChanceState.
		this.bonusChanceCanAdvance = !nbt.method_10545("BonusChanceCanAdvance") || nbt.method_10577("BonusChanceCanAdvance");
		this.bonusChanceRevealedLevel = nbt.method_10545("BonusChanceRevealedLevel") ? nbt.method_10550("BonusChanceRevealedLevel") : 0;
		this.bonusChanceSuccessDirection = nbt.method_10545("BonusChanceSuccessDirection") ? nbt.method_10550("BonusChanceSuccessDirection") : BONUS_CHOICE_LEFT;
		this.bonusChanceSelectedDirection = nbt.method_10545("BonusChanceSelectedDirection") ? nbt.method_10550("BonusChanceSelectedDirection") : -1;
		this.bonusChanceStageSuccessful = nbt.method_10545("BonusChanceStageSuccessful") && nbt.method_10577("BonusChanceStageSuccessful");
		this.replayNextSpin = nbt.method_10545("ReplayNextSpin") && nbt.method_10577("ReplayNextSpin");
		this.currentSpinFree = nbt.method_10545("CurrentSpinFree") && nbt.method_10577("CurrentSpinFree");
		this.pendingBet = nbt.method_10545("PendingBet") ? nbt.method_10537("PendingBet") : 0L;
		this.totalCost = nbt.method_10545("TotalCost") ? nbt.method_10537("TotalCost") : 0L;
		this.totalPayout = nbt.method_10545("TotalPayout") ? nbt.method_10537("TotalPayout") : 0L;
		this.totalDataIn = nbt.method_10545("TotalDataIn") ? nbt.method_10537("TotalDataIn") : this.totalCost;
		this.totalDataOut = nbt.method_10545("TotalDataOut") ? nbt.method_10537("TotalDataOut") : this.totalPayout;
		this.copyLongArray(nbt.method_10565("DataHistory"), this.dataHistory);
		// Clamped to 1..128, so getDataHistory stays within the array.
		this.dataHistoryCount = nbt.method_10545("DataHistoryCount") ? Math.max(1, Math.min(DATA_HISTORY_SIZE, nbt.method_10550("DataHistoryCount"))) : 1;
		this.dataRevision = nbt.method_10545("DataRevision") ? nbt.method_10537("DataRevision") : 0L;
		this.lastPayout = nbt.method_10545("LastPayout") ? nbt.method_10537("LastPayout") : 0L;
		this.lastMatch = nbt.method_10545("LastMatch") ? nbt.method_10550("LastMatch") : 0;
		this.lastRushResultHint = nbt.method_10545("LastRushResultHint") ? nbt.method_10550("LastRushResultHint") : RUSH_RESULT_HINT_NONE;
		this.autoMode = nbt.method_10545("AutoMode") && nbt.method_10577("AutoMode");
		this.autoSpinsRemaining = nbt.method_10545("AutoSpinsRemaining") ? nbt.method_10550("AutoSpinsRemaining") : 0;
		this.autoActionCooldown = nbt.method_10545("AutoActionCooldown") ? nbt.method_10550("AutoActionCooldown") : 0;
		if (nbt.method_10545("PaidCoinBalance") || nbt.method_10545("EarnedCoinBalance")) {
			this.paidCoinBalance = nbt.method_10545("PaidCoinBalance") ? nbt.method_10537("PaidCoinBalance") : 0L;
			this.earnedCoinBalance = nbt.method_10545("EarnedCoinBalance") ? nbt.method_10537("EarnedCoinBalance") : 0L;
		} else {
			// Older saves only stored a single CoinBalance value.
			this.paidCoinBalance = 0L;
			this.earnedCoinBalance = nbt.method_10545("CoinBalance") ? nbt.method_10537("CoinBalance") : INITIAL_COIN_BALANCE;
		}
		long totalBalance = this.totalCoinBalance();
		this.displayedCoinBalance = nbt.method_10545("DisplayedCoinBalance") ? nbt.method_10537("DisplayedCoinBalance") : totalBalance;
		this.payoutAnimationTarget = nbt.method_10545("PayoutAnimationTarget") ? nbt.method_10537("PayoutAnimationTarget") : totalBalance;
		// lastResult is not saved, so a pending bonus award waits for a new resolved spin.
		this.lastResult = null;
		this.refreshDisplay();
	}

	/**
	 * Copies up to the target length and zero-fills the rest, so a short or absent array leaves no
	 * stale values behind.
	 */
	private void copyLongArray(long[] source, long[] target) {
		for (int i = 0; i < target.length; i++) {
			target[i] = i < source.length ? source[i] : 0L;
		}
	}
}
