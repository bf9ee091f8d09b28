/*
 * Runs a three-reel slot machine as a block entity that players drive by clicking slots in a
 * 54-slot display inventory, with a per-tick update for reel animation and auto play. Banknote
 * items become coins, a bet takes 3 coins, and Start asks OkidokiGoldEngine for the outcome before
 * any reel stops, so the reels only reveal it. A bonus hit switches to a fixed run of bonus games
 * that pay 3 coins each when the reels are stopped in the shown order. One player at a time holds
 * the machine through a UUID claim, every state change rebuilds the display from the fields, and
 * the whole state is written to and read back from NBT.
 */
package jp.fenvinia.pachislotcraft.block.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import jp.fenvinia.pachislotcraft.Pachislotcraft;
import jp.fenvinia.pachislotcraft.block.PachislotBlocks;
import jp.fenvinia.pachislotcraft.core.OkidokiGoldBonusType;
import jp.fenvinia.pachislotcraft.core.OkidokiGoldEngine;
import jp.fenvinia.pachislotcraft.core.OkidokiGoldMode;
import jp.fenvinia.pachislotcraft.core.OkidokiGoldSpinOutcome;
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
import net.minecraft.class_7225;
import net.minecraft.class_9334;

/**
 * Holds all game, coin, auto-play and bonus state in plain fields; nothing is derived lazily, so
 * refreshDisplay can rebuild every slot from these fields at any time.
 */
public final class ReelSlotMachineTypeBBlockEntity extends class_2586 implements MachineUiController, MachineDataProvider, PlayableMachine {
	/**
	 * Coin values of the three banknote items, used both when notes are inserted and when they are
	 * withdrawn, so a note always trades back at the value it was bought for.
	 */
	private static final int YEN_1000_COIN_VALUE = 50;
	private static final int YEN_5000_COIN_VALUE = 250;
	private static final int YEN_10000_COIN_VALUE = 500;
	/**
	 * Coins taken per normal game; bonus games take no bet at all.
	 */
	private static final int BET_COST = 3;
	/**
	 * Bonus games pay this much each when the stop order is kept, so a full BIG run can pay at
	 * most 70 × 3 = 210 coins and a REG run 30 × 3 = 90.
	 */
	private static final int BONUS_PAYOUT_PER_GAME = 3;
	private static final int BIG_BONUS_GAMES = 70;
	private static final int REG_BONUS_GAMES = 30;
	/**
	 * Length of the rolling net-result graph; once full, appendDataPoint drops the oldest point
	 * for each new one.
	 */
	private static final int DATA_HISTORY_SIZE = 128;

	private static final int COIN_DISPLAY_DIGITS = 5;
	private static final int RESULT_DISPLAY_TICKS = 30;
	/**
	 * Ticks auto play waits after each successful action, so bet, start and each stop are spaced
	 * out rather than all happening in one tick.
	 */
	private static final int AUTO_ACTION_INTERVAL_TICKS = 6;
	/**
	 * Spins granted per Auto Ticket, capped in total by AUTO_SPINS_MAX.
	 */
	private static final int AUTO_TICKET_SPINS = 100;
	private static final int AUTO_SPINS_MAX = 9999;

	/**
	 * Display slot indices in a 9-wide, 6-row grid; onUiSlotClicked maps clicks on these same
	 * indices to actions, so moving a button means changing only its constant.
	 */
	private static final int SLOT_GAMES_0 = 0;
	private static final int SLOT_GAMES_1 = 1;
	private static final int SLOT_GAMES_2 = 2;
	private static final int SLOT_STATUS = 3;
	private static final int SLOT_BIG_LAMP = 4;
	private static final int SLOT_MODE = 5;
	private static final int SLOT_NAVI_0 = 11;
	private static final int SLOT_NAVI_1 = 13;
	private static final int SLOT_NAVI_2 = 15;
	private static final int SLOT_REEL_0 = 20;
	private static final int SLOT_REEL_1 = 22;
	private static final int SLOT_REEL_2 = 24;
	private static final int SLOT_STOP_0 = 29;
	private static final int SLOT_STOP_1 = 31;
	private static final int SLOT_STOP_2 = 33;
	private static final int SLOT_SETTING = 36;
	private static final int SLOT_BET = 39;
	private static final int SLOT_SPIN = 41;
	private static final int SLOT_HINT = 45;
	private static final int SLOT_AUTO = 47;
	private static final int SLOT_WITHDRAW = 48;
	/**
	 * Five coin-digit slots in the bottom row, most significant digit first, matching the
	 * five-character string built in refreshCoinDisplay.
	 */
	private static final int[] SLOT_COIN_DIGITS = {49, 50, 51, 52, 53};

	/**
	 * Rebuilt wholesale by refreshDisplay; its contents carry no state of their own and are only a
	 * picture of the fields.
	 */
	private final class_1277 displayInventory = new class_1277(54);
	private final Random random = new Random();
	private final OkidokiGoldEngine engine = new OkidokiGoldEngine(random);
	/**
	 * Symbols currently shown on each reel; these advance while spinning and are overwritten by
	 * finalReelSymbols when that reel stops.
	 */
	private final int[] reelSymbols = new int[] {0, 1, 2};
	/**
	 * Symbols each reel lands on, fixed at start from the predetermined outcome before the player
	 * stops anything.
	 */
	private final int[] finalReelSymbols = new int[] {0, 1, 2};
	/**
	 * Per-reel spinning flags; the spin settles only after all three are false.
	 */
	private final boolean[] spinning = new boolean[] {false, false, false};
	/**
	 * Net coins out minus coins in after each game or bet; slot 0 holds a starting zero, which is
	 * why dataHistoryCount starts at 1.
	 */
	private final long[] dataHistory = new long[DATA_HISTORY_SIZE];

	private int currentSettingId = 1;
	private GamePhase phase = GamePhase.NORMAL;
	private OkidokiGoldMode currentMode = OkidokiGoldMode.NORMAL_A;
	private int gamesSinceBonus;
	private boolean spinActive;
	private boolean betReady;
	private long coinBalance;
	private long totalDataIn;
	private long totalDataOut;
	/**
	 * Number of valid entries in dataHistory, kept between 1 and DATA_HISTORY_SIZE.
	 */
	private int dataHistoryCount = 1;
	private long dataRevision;
	private long pendingBet;
	private int animationTick;
	private int resultDisplayTicks;
	private boolean autoMode;
	private int autoSpinsRemaining;
	private int autoActionCooldown;

	private OkidokiGoldBonusType activeBonusType;
	private int bonusGamesRemaining;
	/**
	 * Order the reels must be stopped in during a bonus game, as reel indices; left, center, right
	 * unless the navi roll shuffled it.
	 */
	private int[] currentBonusOrder = new int[] {0, 1, 2};
	/**
	 * Index into currentBonusOrder of the next reel expected to stop.
	 */
	private int currentBonusOrderProgress;
	private boolean currentBonusNaviActive;
	/**
	 * Set by the first out-of-order stop of a bonus game; once set, that game pays nothing and
	 * later stops are not checked.
	 */
	private boolean currentBonusOrderFailed;
	private OkidokiGoldSpinOutcome lastOutcome;
	/**
	 * Outcome rolled at start and consumed when the spin settles; null during bonus games and
	 * after loading.
	 */
	private OkidokiGoldSpinOutcome pendingOutcome;
	/**
	 * One-shot override: the next normal start uses engine.forceBonus with this type and then
	 * clears it.
	 */
	private OkidokiGoldBonusType debugForcedBonusType;
	/**
	 * UUID of the player holding the machine; only this player's clicks and screen close have any
	 * effect.
	 */
	private UUID activePlayerUuid;

	/**
	 * Takes the starting setting from the config and draws the display at once so the inventory is
	 * never empty when first opened.
	 */
	public ReelSlotMachineTypeBBlockEntity(class_2338 pos, class_2680 state) {
		super(PachislotBlocks.REEL_SLOT_MACHINE_TYPE_B_BLOCK_ENTITY, pos, state);
		this.currentSettingId = Pachislotcraft.getConfig().defaultSetting;
		this.dataHistory[0] = 0L;
		this.refreshDisplay();
	}

	/**
	 * Advances reel animation, counts down the result display and runs auto play; the display and
	 * block update happen only when one of these changed something.
	 */
	public static void tick(class_1937 world, class_2338 pos, class_2680 state, ReelSlotMachineTypeBBlockEntity blockEntity) {
		if (world.method_8608()) {
			return;
		}

		boolean changed = false;
		if (blockEntity.spinActive) {
			++blockEntity.animationTick;
			// Reels step on every second tick, so a reel moves one symbol per two ticks while it
			// is spinning.
			if (blockEntity.animationTick % 2 == 0) {
				for (int i = 0; i < 3; ++i) {
					if (blockEntity.spinning[i]) {
						blockEntity.reelSymbols[i] = blockEntity.nextSymbol(blockEntity.reelSymbols[i]);
						changed = true;
					}
				}
			}
		}

		// While this counts down from RESULT_DISPLAY_TICKS the bonus lamp can still show the last
		// hit, and auto play waits before its next action.
		if (blockEntity.resultDisplayTicks > 0) {
			--blockEntity.resultDisplayTicks;
		}

		changed |= blockEntity.tickAutoMode();

		if (changed) {
			blockEntity.refreshDisplay();
			blockEntity.markUpdated();
		}
	}

	public class_2561 method_5476() {
		return class_2561.method_43471("block.pachislotcraft.reel_slot_machine_type_b");
	}

	public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
		this.refreshDisplay();
		return new SlotMachineScreenHandler(syncId, playerInventory, this);
	}

	@Override
	public class_1277 getDisplayInventory() {
		return this.displayInventory;
	}

	@Override
	public void onUiSlotClicked(class_1657 player, int slotIndex) {
		// Clicks from anyone but the claiming player, or when nobody holds the claim, are ignored.
		if (!this.canInteract(player)) {
			return;
		}

		// Each handler returns whether state changed; unlisted slots such as digits or borders
		// return false so nothing is redrawn.
		boolean changed = switch (slotIndex) {
			case SLOT_BET -> this.handleBet();
			case SLOT_SPIN -> this.handleStart();
			case SLOT_STOP_0 -> this.handleStop(0);
			case SLOT_STOP_1 -> this.handleStop(1);
			case SLOT_STOP_2 -> this.handleStop(2);
			case SLOT_WITHDRAW -> this.handleWithdraw(player);
			case SLOT_AUTO -> this.toggleAutoMode(player);
			default -> false;
		};

		if (changed) {
			this.refreshDisplay();
			this.markUpdated();
		}
	}

	@Override
	public void onScreenClosed(class_1657 player) {
		// A non-owner closing their screen must not release the owner's claim or stop the owner's
		// auto play.
		if (!this.canInteract(player)) {
			return;
		}

		this.releaseInteraction(player);
		this.stopAutoMode();
		this.playSound(class_3417.field_14823, 0.7F, 0.95F);
	}

	@Override
	public List<Long> getDataHistory() {
		// Copies only the valid entries so callers get a list sized to dataHistoryCount rather
		// than the full 128-slot buffer.
		List<Long> history = new ArrayList<>(this.dataHistoryCount);
		for (int i = 0; i < this.dataHistoryCount; ++i) {
			history.add(this.dataHistory[i]);
		}
		return history;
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
	 * Grants the machine to the first player; the same player may claim again, any other player is
	 * refused until releaseInteraction clears the UUID.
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

	public void releaseInteraction(class_1657 player) {
		// Only the current holder can release; a null player or another player's UUID leaves the
		// claim in place.
		if (player == null || this.activePlayerUuid == null || !this.activePlayerUuid.equals(player.method_5667())) {
			return;
		}

		this.activePlayerUuid = null;
	}

	/**
	 * Changes the setting only between normal games; a negative id from settingIdFor means the
	 * item is not a setting item, and an unchanged setting returns false without sound.
	 */
	public boolean tryUseSettingItem(class_1657 player, class_1799 stack) {
		int targetSettingId = PachislotItems.settingIdFor(stack.method_7909());
		if (targetSettingId < 0 || this.spinActive || this.phase == GamePhase.BONUS) {
			return false;
		}

		// The config's setting count is treated as the highest id, floored at 1 so an empty list
		// still allows setting 1.
		int maxSetting = Math.max(1, Pachislotcraft.getConfig().settings.size());
		// Clamps the requested id into 1..maxSetting; with six settings, 9 becomes 6 and 0 becomes
		// 1.
		int clamped = Math.max(1, Math.min(targetSettingId, maxSetting));
		if (clamped == this.currentSettingId) {
			return false;
		}

		// Auto play and any pending forced bonus are dropped so the new setting starts clean.
		this.stopAutoMode();
		this.debugForcedBonusType = null;
		this.currentSettingId = clamped;
		this.refreshDisplay();
		this.markUpdated();
		this.playSound(class_3417.field_15015.comp_349(), 0.6F, 1.15F);
		player.method_7353(class_2561.method_43470("OKI GOLD SET " + this.currentSettingId), true);
		return true;
	}

	/**
	 * Maps the two debug items to a forced BIG or REG on the next start; any other item returns
	 * false.
	 */
	public boolean tryUseDebugStartItem(class_1657 player, class_1799 stack) {
		if (stack.method_31574(PachislotItems.DEBUG_RUSH_START)) {
			return this.activateDebugForcedBonus(player, OkidokiGoldBonusType.BIG);
		}
		if (stack.method_31574(PachislotItems.DEBUG_CZ_START)) {
			return this.activateDebugForcedBonus(player, OkidokiGoldBonusType.REG);
		}
		return false;
	}

	/**
	 * Converts one banknote into coins; non-note items are worth 0 and are refused without
	 * consuming anything.
	 */
	public boolean tryAddCoins(class_1657 player, class_1799 stack) {
		long addedCoins = this.coinValueFor(stack);
		if (addedCoins <= 0L) {
			return false;
		}

		// Creative-mode players keep the note, others lose one from the stack.
		if (!player.method_7337()) {
			stack.method_7934(1);
		}

		this.coinBalance += addedCoins;
		this.refreshDisplay();
		this.markUpdated();
		this.playSound(class_3417.field_14627, 0.55F, 1.2F);
		return true;
	}

	public void stopAllBgm() {
	}

	private boolean canInteract(class_1657 player) {
		return player != null && this.activePlayerUuid != null && this.activePlayerUuid.equals(player.method_5667());
	}

	/**
	 * A bet is accepted only in normal phase with no spin and no bet already placed, and it counts
	 * toward totalDataIn at once so the graph drops by 3 before the game is played.
	 */
	private boolean handleBet() {
		if (this.phase == GamePhase.NORMAL && !this.spinActive && !this.betReady && this.coinBalance >= BET_COST) {
			this.coinBalance -= BET_COST;
			this.pendingBet = BET_COST;
			this.betReady = true;
			this.totalDataIn += BET_COST;
			this.appendDataPoint();
			this.playSound(class_3417.field_15015.comp_349(), 0.6F, 0.95F);
			return true;
		}

		this.playSound(class_3417.field_15008, 0.6F, 0.8F);
		return false;
	}

	/**
	 * Starts a spin; outside bonus phase a placed bet is required, while bonus games start with no
	 * bet.
	 */
	private boolean handleStart() {
		if (this.spinActive) {
			this.playSound(class_3417.field_15008, 0.6F, 0.8F);
			return false;
		}

		if (this.phase == GamePhase.NORMAL && !this.betReady) {
			this.playSound(class_3417.field_15008, 0.6F, 0.8F);
			return false;
		}

		this.spinActive = true;
		this.animationTick = 0;
		this.spinning[0] = true;
		this.spinning[1] = true;
		this.spinning[2] = true;
		this.resultDisplayTicks = 0;
		this.lastOutcome = null;

		// Bonus games do not ask the engine; they roll a stop order and land on three symbol 2s,
		// and payout depends only on the order kept.
		if (this.phase == GamePhase.BONUS) {
			this.rollBonusGameOrder();
			this.pendingOutcome = null;
			this.prepareBonusGameReelSymbols();
		} else {
			// The engine gets gamesSinceBonus + 1 because the counter is only incremented when the
			// spin settles.
			this.pendingOutcome = this.debugForcedBonusType != null
				? this.engine.forceBonus(this.currentSettingId, this.currentMode, this.gamesSinceBonus + 1, this.debugForcedBonusType)
				: this.engine.spin(this.currentSettingId, this.currentMode, this.gamesSinceBonus + 1);
			this.debugForcedBonusType = null;
			this.prepareFinalReelSymbols(this.pendingOutcome);
		}

		this.playSound(class_3417.field_14962, 0.6F, 1.1F);
		return true;
	}

	/**
	 * Stops one reel; requests for an out-of-range index, an already stopped reel or no active
	 * spin return false and change nothing.
	 */
	private boolean handleStop(int reelIndex) {
		if (!this.spinActive || reelIndex < 0 || reelIndex >= this.spinning.length || !this.spinning[reelIndex]) {
			return false;
		}

		// The reel jumps straight to its predetermined symbol, so stop timing never affects the
		// result.
		this.reelSymbols[reelIndex] = this.finalReelSymbols[reelIndex];

		if (this.phase == GamePhase.BONUS && !this.currentBonusOrderFailed) {
			// With order {2, 0, 1}, stopping reel 2 first matches and moves progress to 1;
			// stopping reel 1 next mismatches reel 0 and fails the game.
			if (reelIndex != this.currentBonusOrder[this.currentBonusOrderProgress]) {
				this.currentBonusOrderFailed = true;
			} else if (this.currentBonusOrderProgress < this.currentBonusOrder.length - 1) {
				++this.currentBonusOrderProgress;
			}
		}

		this.spinning[reelIndex] = false;
		this.playSound(class_3417.field_14962, 0.5F, 0.9F + reelIndex * 0.1F);

		// The last reel to stop triggers settlement.
		if (!this.spinning[0] && !this.spinning[1] && !this.spinning[2]) {
			this.settleSpin();
		}

		return true;
	}

	/**
	 * Pays out one note per click, largest first, and only between normal games with at least 50
	 * coins.
	 */
	private boolean handleWithdraw(class_1657 player) {
		if (this.spinActive || this.phase == GamePhase.BONUS || this.coinBalance < YEN_1000_COIN_VALUE) {
			this.playSound(class_3417.field_15008, 0.6F, 0.8F);
			return false;
		}

		// With 600 coins the 500-coin note is tried first, leaving 100; with 300 coins the
		// 250-coin note is used.
		if (this.coinBalance >= YEN_10000_COIN_VALUE && player.method_31548().method_7394(new class_1799(PachislotItems.YEN_10000))) {
			this.coinBalance -= YEN_10000_COIN_VALUE;
			return true;
		}

		if (this.coinBalance >= YEN_5000_COIN_VALUE && player.method_31548().method_7394(new class_1799(PachislotItems.YEN_5000))) {
			this.coinBalance -= YEN_5000_COIN_VALUE;
			return true;
		}

		// Reached with 50 or more coins, either because the balance is below the larger notes or
		// because their insert into the player inventory failed.
		if (player.method_31548().method_7394(new class_1799(PachislotItems.YEN_1000))) {
			this.coinBalance -= YEN_1000_COIN_VALUE;
			return true;
		}

		return false;
	}

	/**
	 * Clicking while on turns auto off; turning it on needs spins left or a ticket to refill from.
	 */
	private boolean toggleAutoMode(class_1657 player) {
		if (this.autoMode) {
			this.stopAutoMode();
			return true;
		}

		// An existing spin count is used before a ticket is taken, so tickets are spent only when
		// the count is zero.
		if (this.autoSpinsRemaining <= 0 && !this.refillAutoSpins(player)) {
			this.playSound(class_3417.field_15008, 0.6F, 0.8F);
			return false;
		}

		this.autoMode = true;
		this.autoActionCooldown = 0;
		return true;
	}

	private void stopAutoMode() {
		this.autoMode = false;
		this.autoActionCooldown = 0;
	}

	/**
	 * Consumes one Auto Ticket from the first matching inventory stack, or none for creative-mode
	 * players, and adds AUTO_TICKET_SPINS.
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

		// The total is capped, so 9950 remaining plus 100 gives 9999, not 10050.
		this.autoSpinsRemaining = Math.min(AUTO_SPINS_MAX, this.autoSpinsRemaining + AUTO_TICKET_SPINS);
		return true;
	}

	/**
	 * Arms a forced bonus for the next normal start; refused while spinning or in bonus so a bonus
	 * run cannot be stacked.
	 */
	private boolean activateDebugForcedBonus(class_1657 player, OkidokiGoldBonusType bonusType) {
		if (this.spinActive || this.phase == GamePhase.BONUS) {
			this.playSound(class_3417.field_15008, 0.6F, 0.8F);
			return false;
		}

		this.debugForcedBonusType = bonusType;
		this.refreshDisplay();
		this.markUpdated();
		this.playSound(class_3417.field_15015.comp_349(), 0.65F, bonusType == OkidokiGoldBonusType.BIG ? 1.25F : 1.05F);
		player.method_7353(class_2561.method_43470(
			bonusType == OkidokiGoldBonusType.BIG
				? "次回スピンをBIG強制に設定しました"
				: "次回スピンをREG強制に設定しました"
		), true);
		return true;
	}

	/**
	 * Settles a finished spin: bonus games go to settleBonusGame, normal games apply the outcome,
	 * update the mode and reset the bet.
	 */
	private void settleSpin() {
		this.spinActive = false;

		if (this.phase == GamePhase.BONUS) {
			this.settleBonusGame();
			this.pendingOutcome = null;
			return;
		}

		// The counter counts every settled normal game and is reset to 0 on a bonus hit.
		++this.gamesSinceBonus;
		// pendingOutcome is null only if the state came from NBT mid-spin, since outcomes are not
		// saved; then the engine is asked again with the already incremented count.
		this.lastOutcome = this.pendingOutcome != null ? this.pendingOutcome : this.engine.spin(this.currentSettingId, this.currentMode, this.gamesSinceBonus);

		// On a hit the mode comes from the outcome; on a miss only the heaven-style timeout in
		// currentModeAfterMiss can change it.
		if (this.lastOutcome.bonusHit()) {
			this.gamesSinceBonus = 0;
			this.currentMode = this.lastOutcome.nextMode();
			this.enterBonusPhase(this.lastOutcome.bonusType());
			this.playSound(
				this.lastOutcome.bonusType() == OkidokiGoldBonusType.BIG ? class_3417.field_14709 : class_3417.field_14627,
				0.8F,
				this.lastOutcome.bonusType() == OkidokiGoldBonusType.BIG ? 1.15F : 0.9F
			);
		} else {
			this.currentMode = this.currentModeAfterMiss(this.currentMode, this.gamesSinceBonus);
			this.resultDisplayTicks = RESULT_DISPLAY_TICKS;
		}

		this.appendDataPoint();
		// The bet is cleared after every normal game, hit or miss, so each game needs a new bet.
		this.betReady = false;
		this.pendingBet = 0L;
		this.pendingOutcome = null;
	}

	/**
	 * Pays a bonus game if no stop was out of order, records the data point, and ends the bonus
	 * run when the game count reaches zero.
	 */
	private void settleBonusGame() {
		boolean payoutSuccess = !this.currentBonusOrderFailed;
		if (payoutSuccess) {
			this.coinBalance += BONUS_PAYOUT_PER_GAME;
			this.totalDataOut += BONUS_PAYOUT_PER_GAME;
			this.playSound(class_3417.field_14627, 0.55F, 1.3F);
		} else {
			this.playSound(class_3417.field_15008, 0.5F, 0.9F);
		}

		this.appendDataPoint();
		// The guard keeps the count from going negative if it was loaded as zero or below.
		if (this.bonusGamesRemaining > 0) {
			--this.bonusGamesRemaining;
		}

		// Ending the run restores the default order and starts the result display, which also
		// pauses auto play briefly.
		if (this.bonusGamesRemaining <= 0) {
			this.phase = GamePhase.NORMAL;
			this.activeBonusType = null;
			this.currentBonusNaviActive = false;
			this.currentBonusOrder = new int[] {0, 1, 2};
			this.currentBonusOrderProgress = 0;
			this.currentBonusOrderFailed = false;
			this.resultDisplayTicks = RESULT_DISPLAY_TICKS;
		}
	}

	/**
	 * Begins a bonus run; the order and progress are reset here and rolled again at each bonus
	 * game start.
	 */
	private void enterBonusPhase(OkidokiGoldBonusType bonusType) {
		this.phase = GamePhase.BONUS;
		this.activeBonusType = bonusType;
		// BIG runs 70 games and REG 30; any other type counts as REG here.
		this.bonusGamesRemaining = bonusType == OkidokiGoldBonusType.BIG ? BIG_BONUS_GAMES : REG_BONUS_GAMES;
		this.currentBonusNaviActive = false;
		this.currentBonusOrder = new int[] {0, 1, 2};
		this.currentBonusOrderProgress = 0;
		this.currentBonusOrderFailed = false;
	}

	/**
	 * A hit shows three of one symbol, 2 for BIG and 1 for REG; a miss takes each reel one step
	 * past its current symbol with offsets 0, 2 and 4.
	 */
	private void prepareFinalReelSymbols(OkidokiGoldSpinOutcome outcome) {
		if (outcome.bonusHit()) {
			int symbol = outcome.bonusType() == OkidokiGoldBonusType.BIG ? 2 : 1;
			this.finalReelSymbols[0] = symbol;
			this.finalReelSymbols[1] = symbol;
			this.finalReelSymbols[2] = symbol;
			return;
		}

		// With 5 symbols and reels at {0, 1, 2}, this gives 1, (1+2+1) mod 5 = 4 and (2+4+1) mod 5
		// = 2.
		this.finalReelSymbols[0] = this.nextSymbol(this.reelSymbols[0]);
		this.finalReelSymbols[1] = this.nextSymbol(this.reelSymbols[1] + 2);
		this.finalReelSymbols[2] = this.nextSymbol(this.reelSymbols[2] + 4);
		// A miss must never show three matching symbols.
		if (this.finalReelSymbols[0] == this.finalReelSymbols[1] && this.finalReelSymbols[1] == this.finalReelSymbols[2]) {
			// With 5 symbols and reels at {0, 3, 1}, all three come to 1, so reel 3 moves to
			// (1+1+1) mod 5 = 3.
			this.finalReelSymbols[2] = this.nextSymbol(this.finalReelSymbols[2] + 1);
		}
	}

	/**
	 * Every bonus game lands on symbol 2 on all three reels, whatever order is kept.
	 */
	private void prepareBonusGameReelSymbols() {
		this.finalReelSymbols[0] = 2;
		this.finalReelSymbols[1] = 2;
		this.finalReelSymbols[2] = 2;
		this.currentBonusOrderProgress = 0;
		this.currentBonusOrderFailed = false;
	}

	/**
	 * Each bonus game has a 30% chance of a shuffled stop order shown as numbers; otherwise the
	 * order is left to right.
	 */
	private void rollBonusGameOrder() {
		this.currentBonusNaviActive = this.random.nextDouble() < 0.30D;
		this.currentBonusOrder = this.currentBonusNaviActive ? this.shuffledOrder() : new int[] {0, 1, 2};
		this.currentBonusOrderProgress = 0;
		this.currentBonusOrderFailed = false;
	}

	/**
	 * Fisher–Yates shuffle of {0, 1, 2}: i = 2 swaps with any of 0..2, then i = 1 swaps with 0 or
	 * 1, giving each of the 6 orders equal chance.
	 */
	private int[] shuffledOrder() {
		int[] order = new int[] {0, 1, 2};
		for (int i = order.length - 1; i > 0; --i) {
			int swapIndex = this.random.nextInt(i + 1);
			int tmp = order[i];
			order[i] = order[swapIndex];
			order[swapIndex] = tmp;
		}
		return order;
	}

	/**
	 * Heaven-style modes revert to NORMAL_A once 32 games have passed without a bonus; other modes
	 * are kept unchanged.
	 */
	private OkidokiGoldMode currentModeAfterMiss(OkidokiGoldMode mode, int games) {
		if (!mode.isHeavenLike()) {
			return mode;
		}
		if (games >= 32) {
			return OkidokiGoldMode.NORMAL_A;
		}
		return mode;
	}

	/**
	 * floorMod keeps the result in 0..symbolCount-1 even for offsets like +4 that go past the end,
	 * so 4 + 1 with 5 symbols wraps to 0.
	 */
	private int nextSymbol(int current) {
		return Math.floorMod(current + 1, Pachislotcraft.getConfig().reelGame.symbolCount);
	}

	/**
	 * Performs at most one action per call: bet, start or one reel stop, then waits
	 * AUTO_ACTION_INTERVAL_TICKS before the next.
	 */
	private boolean tickAutoMode() {
		if (!this.autoMode) {
			return false;
		}

		// Auto stops when spins run out, but only between spins so a running spin is still
		// finished by auto.
		if (!this.spinActive && this.autoSpinsRemaining <= 0) {
			this.stopAutoMode();
			return true;
		}

		// Waits out the result display after a miss or the end of a bonus run before betting
		// again.
		if (this.resultDisplayTicks > 0) {
			return false;
		}

		if (this.autoActionCooldown > 0) {
			--this.autoActionCooldown;
			return false;
		}

		boolean changed;
		if (!this.spinActive) {
			// Bonus games are started without a bet and without spending an auto spin.
			if (this.phase == GamePhase.BONUS) {
				changed = this.handleStart();
			} else if (!this.betReady) {
				// A failed bet, usually too few coins, switches auto off instead of retrying every
				// cycle.
				changed = this.handleBet();
				if (!changed) {
					this.stopAutoMode();
					return true;
				}
			} else {
				changed = this.handleStart();
				if (changed) {
					// One auto spin is used per started normal game, not per bet.
					this.autoSpinsRemaining = Math.max(0, this.autoSpinsRemaining - 1);
				}
			}
		} else {
			// A stop is counted as a change only if handleStop accepted it; -1 means no reel is
			// spinning.
			int reelIndex = this.nextAutoStopReel();
			changed = reelIndex >= 0 && this.handleStop(reelIndex);
		}

		if (changed) {
			this.autoActionCooldown = AUTO_ACTION_INTERVAL_TICKS;
		}

		return changed;
	}

	/**
	 * During bonus the reel chosen is the next spinning one in the required order, so auto play
	 * always keeps the order and gets the payout.
	 */
	private int nextAutoStopReel() {
		if (this.phase == GamePhase.BONUS) {
			for (int reelIndex : this.currentBonusOrder) {
				if (this.spinning[reelIndex]) {
					return reelIndex;
				}
			}
		}

		for (int i = 0; i < this.spinning.length; ++i) {
			if (this.spinning[i]) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Rebuilds all 54 slots: border everywhere, screen cells in rows 1..4, columns 1..7, then each
	 * indicator and button on top.
	 */
	private void refreshDisplay() {
		for (int i = 0; i < this.displayInventory.method_5439(); ++i) {
			this.displayInventory.method_5447(i, this.borderStack());
		}

		// Screen cells are drawn before the reels, stops, navi and setting slots that sit inside
		// the same area, so those later writes replace them.
		for (int row = 1; row <= 4; ++row) {
			for (int col = 1; col <= 7; ++col) {
				this.displayInventory.method_5447(row * 9 + col, this.screenStack());
			}
		}

		// Navi slots are written after the screen fill so they are blanked outside bonus rather
		// than showing screen cells.
		this.refreshGameDigits();
		this.refreshBonusNavigationDisplay();
		this.displayInventory.method_5447(SLOT_STATUS, this.named(class_1802.field_8251, class_2561.method_43470(this.statusText())));
		this.displayInventory.method_5447(SLOT_BIG_LAMP, this.named(this.bonusLampItem(), class_2561.method_43470(this.bonusLampText())));
		this.displayInventory.method_5447(SLOT_MODE, this.named(this.modeItem(), class_2561.method_43470(this.modeText())));
		this.displayInventory.method_5447(SLOT_REEL_0, this.reelStack(this.reelSymbols[0], 0));
		this.displayInventory.method_5447(SLOT_REEL_1, this.reelStack(this.reelSymbols[1], 1));
		this.displayInventory.method_5447(SLOT_REEL_2, this.reelStack(this.reelSymbols[2], 2));
		this.displayInventory.method_5447(SLOT_STOP_0, this.stopButton(0));
		this.displayInventory.method_5447(SLOT_STOP_1, this.stopButton(1));
		this.displayInventory.method_5447(SLOT_STOP_2, this.stopButton(2));
		this.displayInventory.method_5447(SLOT_SETTING, this.named(class_1802.field_8857, class_2561.method_43470("Setting " + this.currentSettingId)));
		this.displayInventory.method_5447(SLOT_BET, this.named(this.phase == GamePhase.BONUS ? class_1802.field_8397 : this.betReady ? class_1802.field_8793 : class_1802.field_8725, class_2561.method_43470(this.betText())));
		this.displayInventory.method_5447(SLOT_SPIN, this.named(this.phase == GamePhase.BONUS ? class_1802.field_8183 : this.spinActive ? class_1802.field_8135 : class_1802.field_8137, class_2561.method_43470(this.spinText())));
		this.displayInventory.method_5447(SLOT_HINT, this.named(class_1802.field_8674, class_2561.method_43470(this.hintText())));
		this.displayInventory.method_5447(SLOT_AUTO, this.named(this.autoMode ? class_1802.field_8530 : class_1802.field_8865, class_2561.method_43470(this.autoText())));
		this.displayInventory.method_5447(SLOT_WITHDRAW, this.named(class_1802.field_8695, class_2561.method_43470("Withdraw")));
		this.refreshCoinDisplay();
	}

	/**
	 * Outside bonus the three navi slots are empty; in bonus without navi they show L, C, R, and
	 * with navi each shows the reel number to stop at that position.
	 */
	private void refreshBonusNavigationDisplay() {
		if (this.phase != GamePhase.BONUS) {
			this.displayInventory.method_5447(SLOT_NAVI_0, class_1799.field_8037);
			this.displayInventory.method_5447(SLOT_NAVI_1, class_1799.field_8037);
			this.displayInventory.method_5447(SLOT_NAVI_2, class_1799.field_8037);
			return;
		}

		if (!this.currentBonusNaviActive) {
			this.displayInventory.method_5447(SLOT_NAVI_0, this.named(PachislotItems.NAVI_1, class_2561.method_43470("L")));
			this.displayInventory.method_5447(SLOT_NAVI_1, this.named(PachislotItems.NAVI_2, class_2561.method_43470("C")));
			this.displayInventory.method_5447(SLOT_NAVI_2, this.named(PachislotItems.NAVI_3, class_2561.method_43470("R")));
			return;
		}

		int[] naviSlots = new int[] {SLOT_NAVI_0, SLOT_NAVI_1, SLOT_NAVI_2};
		// With order {2, 0, 1} the slots show digits 3, 1, 2, labelled Order 1 to 3.
		for (int i = 0; i < this.currentBonusOrder.length; ++i) {
			this.displayInventory.method_5447(naviSlots[i], this.named(PachislotItems.digitItem(this.currentBonusOrder[i] + 1), class_2561.method_43470("Order " + (i + 1))));
		}
	}

	/**
	 * Pads to three digits and caps at 999, so 7 games show 0, 0, 7 and 1500 games show 9, 9, 9
	 * while the label keeps the true count.
	 */
	private void refreshGameDigits() {
		String digits = String.format("%03d", Math.min(this.gamesSinceBonus, 999));
		this.displayInventory.method_5447(SLOT_GAMES_0, this.named(PachislotItems.digitItem(digits.charAt(0) - '0'), class_2561.method_43470("Games " + this.gamesSinceBonus)));
		this.displayInventory.method_5447(SLOT_GAMES_1, this.named(PachislotItems.digitItem(digits.charAt(1) - '0'), class_2561.method_43470("Games " + this.gamesSinceBonus)));
		this.displayInventory.method_5447(SLOT_GAMES_2, this.named(PachislotItems.digitItem(digits.charAt(2) - '0'), class_2561.method_43470("Games " + this.gamesSinceBonus)));
	}

	private void refreshCoinDisplay() {
		// Clamps to 0..99999 and pads to five digits, so 1234 coins show 0, 1, 2, 3, 4 and 123456
		// coins show 9, 9, 9, 9, 9.
		String digits = String.format("%0" + COIN_DISPLAY_DIGITS + "d", Math.max(0L, Math.min(this.coinBalance, 99999L)));
		for (int i = 0; i < SLOT_COIN_DIGITS.length; ++i) {
			this.displayInventory.method_5447(SLOT_COIN_DIGITS[i], this.named(PachislotItems.digitItem(digits.charAt(i) - '0'), class_2561.method_43470("Coins " + this.coinBalance)));
		}
	}

	private class_1799 reelStack(int symbol, int reelIndex) {
		return this.named(this.symbolItem(symbol), class_2561.method_43470("Reel " + (reelIndex + 1) + " : " + this.symbolName(symbol)));
	}

	private class_1799 stopButton(int reelIndex) {
		// The stop button changes item while its reel spins, so a stopped reel looks different
		// from one still moving.
		class_1792 item = this.spinning[reelIndex] ? class_1802.field_22005 : class_1802.field_8781;
		return this.named(item, class_2561.method_43470("Stop " + (reelIndex + 1)));
	}

	/**
	 * Lights during a bonus run, or for the result display window after a hit, before the run
	 * begins.
	 */
	private class_1792 bonusLampItem() {
		if (this.phase == GamePhase.BONUS && this.activeBonusType != null) {
			return this.activeBonusType == OkidokiGoldBonusType.BIG ? class_1802.field_8801 : class_1802.field_8230;
		}
		// resultDisplayTicks is not set on a hit, so outside bonus this branch only lights while a
		// count left from an earlier miss is still running.
		if (this.lastOutcome != null && this.lastOutcome.bonusHit() && this.resultDisplayTicks > 0) {
			return this.lastOutcome.bonusType() == OkidokiGoldBonusType.BIG ? class_1802.field_8801 : class_1802.field_8230;
		}
		return class_1802.field_8157;
	}

	private String bonusLampText() {
		if (this.phase == GamePhase.BONUS && this.activeBonusType != null) {
			return this.activeBonusType == OkidokiGoldBonusType.BIG ? "BIG BONUS" : "REG BONUS";
		}
		if (this.lastOutcome != null && this.lastOutcome.bonusHit() && this.resultDisplayTicks > 0) {
			return this.lastOutcome.bonusType() == OkidokiGoldBonusType.BIG ? "BIG BONUS" : "REG BONUS";
		}
		return "No Bonus";
	}

	private class_1792 modeItem() {
		if (this.phase == GamePhase.BONUS) {
			return this.activeBonusType == OkidokiGoldBonusType.BIG ? class_1802.field_8494 : class_1802.field_8620;
		}
		return this.currentMode.isHeavenLike() ? class_1802.field_28659 : class_1802.field_8298;
	}

	private String modeText() {
		if (this.phase == GamePhase.BONUS) {
			return this.activeBonusType == OkidokiGoldBonusType.BIG ? "BIG BONUS" : "REG BONUS";
		}
		return this.currentMode.isHeavenLike() ? "BONUS AFTER 32G" : "BONUS CHANCE";
	}

	private String statusText() {
		if (this.phase == GamePhase.BONUS) {
			return (this.activeBonusType == OkidokiGoldBonusType.BIG ? "BIG " : "REG ") + this.bonusGamesRemaining + "G";
		}
		if (this.spinActive) {
			return "SPINNING";
		}
		if (this.betReady) {
			return "READY";
		}
		return "NORMAL";
	}

	private String betText() {
		if (this.phase == GamePhase.BONUS) {
			return "AT 3枚";
		}
		return this.betReady ? "Bet 3 coins" : "Bet";
	}

	private String spinText() {
		if (this.phase == GamePhase.BONUS) {
			return "Play Bonus";
		}
		return this.betReady ? "Spin" : "Need Bet";
	}

	private String hintText() {
		if (this.debugForcedBonusType != null) {
			return this.debugForcedBonusType == OkidokiGoldBonusType.BIG ? "Debug: NEXT BIG BONUS" : "Debug: NEXT REG BONUS";
		}
		if (this.phase == GamePhase.BONUS) {
			return this.currentBonusNaviActive ? "Follow Navi Order" : "Left -> Center -> Right";
		}
		if (this.lastOutcome != null && this.lastOutcome.bonusHit()) {
			return "After bonus, follow 32G";
		}
		// The ceiling shown comes from the engine for the current mode.
		int ceiling = this.engine.ceilingFor(this.currentMode);
		return "32G heaven / ceiling " + ceiling + "G";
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
	 * Symbols 0 to 4 each have their own item; any other value, including 5 and above from a
	 * larger configured symbol count, shows the default.
	 */
	private class_1792 symbolItem(int symbol) {
		return switch (symbol) {
			default -> class_1802.field_8759;
			case 0 -> class_1802.field_8279;
			case 1 -> class_1802.field_8477;
			case 2 -> class_1802.field_8695;
			case 3 -> class_1802.field_8687;
			case 4 -> class_1802.field_8725;
		};
	}

	private String symbolName(int symbol) {
		return switch (symbol) {
			default -> "Lapis";
			case 0 -> "Apple";
			case 1 -> "Diamond";
			case 2 -> "Gold";
			case 3 -> "Emerald";
			case 4 -> "Redstone";
		};
	}

	/**
	 * Returns the coins one note is worth, or 0 for anything else, which callers treat as not a
	 * note.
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
	 * Scans the player inventory in slot order and returns the live stack so the caller can shrink
	 * it; returns the empty stack when none match.
	 */
	private class_1799 findFirstInventoryItem(class_1657 player, class_1792 targetItem) {
		for (int i = 0; i < player.method_31548().method_5439(); ++i) {
			class_1799 stack = player.method_31548().method_5438(i);
			if (stack.method_31574(targetItem)) {
				return stack;
			}
		}
		return class_1799.field_8037;
	}

	/**
	 * Records net coins out minus in; e.g. after 10 bets and 5 paid bonus games it stores 15 - 30
	 * = -15.
	 */
	private void appendDataPoint() {
		long net = this.totalDataOut - this.totalDataIn;
		if (this.dataHistoryCount < DATA_HISTORY_SIZE) {
			this.dataHistory[this.dataHistoryCount++] = net;
		} else {
			// When full, shifts all points down one, dropping the oldest, and writes the new point
			// at the end; the revision is bumped either way so readers can spot a change.
			System.arraycopy(this.dataHistory, 1, this.dataHistory, 0, DATA_HISTORY_SIZE - 1);
			this.dataHistory[DATA_HISTORY_SIZE - 1] = net;
		}
		++this.dataRevision;
	}

	/**
	 * Builds a one-item stack with a custom display name, which is how each slot carries its
	 * label.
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
	 * Plays at the block position only once a world is attached, so calls made before placement
	 * are skipped.
	 */
	private void playSound(class_3414 sound, float volume, float pitch) {
		if (this.field_11863 != null) {
			this.field_11863.method_8396(null, this.field_11867, sound, class_3419.field_15245, volume, pitch);
		}
	}

	/**
	 * Calls method_5431 and, when in a world, method_8413 with the same state as old and new and
	 * flag 3.
	 */
	private void markUpdated() {
		this.method_5431();
		if (this.field_11863 != null) {
			this.field_11863.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 3);
		}
	}

	@Override
	protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
		super.method_11007(nbt, registries);
		nbt.method_10569("CurrentSettingId", this.currentSettingId);
		nbt.method_10582("Phase", this.phase.name());
		nbt.method_10582("CurrentMode", this.currentMode.name());
		nbt.method_10569("GamesSinceBonus", this.gamesSinceBonus);
		nbt.method_10556("SpinActive", this.spinActive);
		nbt.method_10556("BetReady", this.betReady);
		nbt.method_10544("CoinBalance", this.coinBalance);
		nbt.method_10544("TotalDataIn", this.totalDataIn);
		nbt.method_10544("TotalDataOut", this.totalDataOut);
		nbt.method_10569("DataHistoryCount", this.dataHistoryCount);
		nbt.method_10564("DataHistory", this.dataHistory);
		nbt.method_10544("DataRevision", this.dataRevision);
		nbt.method_10544("PendingBet", this.pendingBet);
		nbt.method_10569("AnimationTick", this.animationTick);
		nbt.method_10569("ResultDisplayTicks", this.resultDisplayTicks);
		nbt.method_10556("AutoMode", this.autoMode);
		nbt.method_10569("AutoSpinsRemaining", this.autoSpinsRemaining);
		nbt.method_10569("AutoActionCooldown", this.autoActionCooldown);

		if (this.activeBonusType != null) {
			nbt.method_10582("ActiveBonusType", this.activeBonusType.name());
		}
		nbt.method_10569("BonusGamesRemaining", this.bonusGamesRemaining);
		nbt.method_10539("CurrentBonusOrder", this.currentBonusOrder);
		nbt.method_10569("CurrentBonusOrderProgress", this.currentBonusOrderProgress);
		nbt.method_10556("CurrentBonusNaviActive", this.currentBonusNaviActive);
		nbt.method_10556("CurrentBonusOrderFailed", this.currentBonusOrderFailed);
		if (this.debugForcedBonusType != null) {
			nbt.method_10582("DebugForcedBonusType", this.debugForcedBonusType.name());
		}
		nbt.method_10539("ReelSymbols", this.reelSymbols);
		nbt.method_10539("FinalReelSymbols", this.finalReelSymbols);
		nbt.method_10556("Spinning0", this.spinning[0]);
		nbt.method_10556("Spinning1", this.spinning[1]);
		nbt.method_10556("Spinning2", this.spinning[2]);
	}

	@Override
	protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
		super.method_11014(nbt, registries);
		// The saved setting is used as is, without the clamp applied in tryUseSettingItem.
		this.currentSettingId = nbt.method_10545("CurrentSettingId") ? nbt.method_10550("CurrentSettingId") : Pachislotcraft.getConfig().defaultSetting;
		this.phase = nbt.method_10545("Phase") ? GamePhase.valueOf(nbt.method_10558("Phase")) : GamePhase.NORMAL;
		this.currentMode = nbt.method_10545("CurrentMode") ? OkidokiGoldMode.valueOf(nbt.method_10558("CurrentMode")) : OkidokiGoldMode.NORMAL_A;
		this.gamesSinceBonus = nbt.method_10545("GamesSinceBonus") ? nbt.method_10550("GamesSinceBonus") : 0;
		this.spinActive = nbt.method_10545("SpinActive") && nbt.method_10577("SpinActive");
		this.betReady = nbt.method_10545("BetReady") && nbt.method_10577("BetReady");
		this.coinBalance = nbt.method_10545("CoinBalance") ? nbt.method_10537("CoinBalance") : 0L;
		this.totalDataIn = nbt.method_10545("TotalDataIn") ? nbt.method_10537("TotalDataIn") : 0L;
		this.totalDataOut = nbt.method_10545("TotalDataOut") ? nbt.method_10537("TotalDataOut") : 0L;
		// The saved graph is copied into the fixed 128-slot buffer, zero-filling any slots the
		// saved array does not cover.
		this.copyLongArray(nbt.method_10565("DataHistory"), this.dataHistory);
		// The count is clamped to 1..128 so getDataHistory never reads past the buffer and always
		// has the starting point.
		this.dataHistoryCount = nbt.method_10545("DataHistoryCount") ? Math.max(1, Math.min(DATA_HISTORY_SIZE, nbt.method_10550("DataHistoryCount"))) : 1;
		this.dataRevision = nbt.method_10545("DataRevision") ? nbt.method_10537("DataRevision") : 0L;
		this.pendingBet = nbt.method_10545("PendingBet") ? nbt.method_10537("PendingBet") : 0L;
		this.animationTick = nbt.method_10545("AnimationTick") ? nbt.method_10550("AnimationTick") : 0;
		this.resultDisplayTicks = nbt.method_10545("ResultDisplayTicks") ? nbt.method_10550("ResultDisplayTicks") : 0;
		this.autoMode = nbt.method_10545("AutoMode") && nbt.method_10577("AutoMode");
		this.autoSpinsRemaining = nbt.method_10545("AutoSpinsRemaining") ? nbt.method_10550("AutoSpinsRemaining") : 0;
		this.autoActionCooldown = nbt.method_10545("AutoActionCooldown") ? nbt.method_10550("AutoActionCooldown") : 0;
		this.activeBonusType = nbt.method_10545("ActiveBonusType") ? OkidokiGoldBonusType.valueOf(nbt.method_10558("ActiveBonusType")) : null;
		this.bonusGamesRemaining = nbt.method_10545("BonusGamesRemaining") ? nbt.method_10550("BonusGamesRemaining") : 0;
		this.copyIntArray(nbt.method_10561("CurrentBonusOrder"), this.currentBonusOrder);
		this.currentBonusOrderProgress = nbt.method_10545("CurrentBonusOrderProgress") ? nbt.method_10550("CurrentBonusOrderProgress") : 0;
		this.currentBonusNaviActive = nbt.method_10545("CurrentBonusNaviActive") && nbt.method_10577("CurrentBonusNaviActive");
		this.currentBonusOrderFailed = nbt.method_10545("CurrentBonusOrderFailed") && nbt.method_10577("CurrentBonusOrderFailed");
		this.debugForcedBonusType = nbt.method_10545("DebugForcedBonusType") ? OkidokiGoldBonusType.valueOf(nbt.method_10558("DebugForcedBonusType")) : null;
		this.copyIntArray(nbt.method_10561("ReelSymbols"), this.reelSymbols);
		this.copyIntArray(nbt.method_10561("FinalReelSymbols"), this.finalReelSymbols);
		this.spinning[0] = nbt.method_10545("Spinning0") && nbt.method_10577("Spinning0");
		this.spinning[1] = nbt.method_10545("Spinning1") && nbt.method_10577("Spinning1");
		this.spinning[2] = nbt.method_10545("Spinning2") && nbt.method_10577("Spinning2");
		// Outcomes are not saved, so after loading the bonus lamp and hint fall back to their
		// no-hit texts until the next game.
		this.lastOutcome = null;
		this.pendingOutcome = null;
		this.refreshDisplay();
	}

	/**
	 * Copies as many values as both arrays hold; positions past the end of a shorter source keep
	 * their current values.
	 */
	private void copyIntArray(int[] source, int[] target) {
		for (int i = 0; i < target.length; ++i) {
			target[i] = i < source.length ? source[i] : target[i];
		}
	}

	/**
	 * Unlike copyIntArray, positions past the end of the source are set to 0.
	 */
	private void copyLongArray(long[] source, long[] target) {
		for (int i = 0; i < target.length; ++i) {
			target[i] = i < source.length ? source[i] : 0L;
		}
	}

	private enum GamePhase {
		NORMAL,
		BONUS
	}
}
