/*
 * Decides which role a reel spin aims for, where each reel stops to show or avoid that role, which
 * role the final stops actually formed, and what it pays. Role odds combine per-setting rates (CZ
 * success, CZ entry, V-stock) with shared reel and rush rates, all drawn from the injected Random.
 * resolveStopSymbol takes a role from drawRole or drawRushHiddenRole and the displayed symbol for
 * each reel. detectCompletedRole and countMatches read back the resulting symbols.
 */
package jp.fenvinia.pachislotcraft.core;

import java.util.Random;

import jp.fenvinia.pachislotcraft.config.PachislotConfig;

public final class ReelSlotEngine {
    /**
     * Symbol ids are positions on a wrapping strip of config.reelGame.symbolCount symbols.
     * Neighbour checks step through these ids modulo that count.
     */
    public static final int SYMBOL_APPLE = 0;
    public static final int SYMBOL_DIAMOND = 1;
    public static final int SYMBOL_GOLD = 2;
    public static final int SYMBOL_EMERALD = 3;
    public static final int SYMBOL_REDSTONE = 4;
    public static final int SYMBOL_LAPIS = 5;

    private final PachislotConfig config;
    private final PachislotConfig.MachineSettingConfig setting;
    private final Random random;

    public ReelSlotEngine(PachislotConfig config, PachislotConfig.MachineSettingConfig setting, Random random) {
        this.config = config;
        this.setting = setting;
        this.random = random;
    }

    public ReelRole drawRole() {
        return drawRole(SlotGamePhase.NORMAL);
    }

    /**
     * Each branch subtracts its rate, so the roll walks a partition of [0,1). E.g. czEntryRate
     * 0.05 and replayRate 0.14 turn roll 0.10 into 0.05, which is REPLAY. Earlier rates take
     * priority, and whatever is left after the last band is NONE. CZ draws never yield APPLE or
     * BELL2.
     */
    public ReelRole drawRole(SlotGamePhase phase) {
        if (phase == SlotGamePhase.CZ) {
            double roll = random.nextDouble();
            if (roll < setting.czSuccessRate) {
                return ReelRole.DIAMOND;
            }
            roll -= setting.czSuccessRate;
            if (roll < config.reelGame.czDiamondFakeRate) {
                return ReelRole.DIAMOND_FAKE;
            }
            roll -= config.reelGame.czDiamondFakeRate;
            if (roll < config.reelGame.replayRate) {
                return ReelRole.REPLAY;
            }
            roll -= config.reelGame.replayRate;
            if (roll < config.reelGame.bellRate) {
                return ReelRole.BELL;
            }
            return ReelRole.NONE;
        }

        double roll = random.nextDouble();
        if (roll < setting.czEntryRate) {
            return ReelRole.APPLE;
        }
        roll -= setting.czEntryRate;
        if (roll < config.reelGame.replayRate) {
            return ReelRole.REPLAY;
        }
        roll -= config.reelGame.replayRate;
        if (roll < config.reelGame.bellRate) {
            return ReelRole.BELL;
        }
        roll -= config.reelGame.bellRate;
        if (roll < config.reelGame.bell2Rate) {
            return ReelRole.BELL2;
        }
        return ReelRole.NONE;
    }

    /**
     * Same banding, in the order replay, V-stock diamond, cherry apple. The replay and cherry
     * rates come from config.rush; the diamond rate comes from the setting.
     */
    public ReelRole drawRushHiddenRole() {
        double roll = random.nextDouble();
        if (roll < config.rush.replayRate) {
            return ReelRole.REPLAY;
        }
        roll -= config.rush.replayRate;
        if (roll < setting.vStockRate) {
            return ReelRole.DIAMOND;
        }
        roll -= setting.vStockRate;
        if (roll < config.rush.cherryRate) {
            return ReelRole.APPLE;
        }
        return ReelRole.NONE;
    }

    /**
     * Maps the symbol showing when a reel is stopped to where it lands. APPLE and REPLAY force
     * their symbol on every reel. Diamond and the bells pull to the target only from within two
     * steps, except that reel 0 always gets the bell symbol.
     */
    public int resolveStopSymbol(int displayedSymbol, int reelIndex, ReelRole plannedRole) {
        return switch (plannedRole) {
            case APPLE -> SYMBOL_APPLE;
            case DIAMOND ->
                // Assist: if the displayed symbol is one of target / left1,left2 / right1, right2,
                // stop on diamond.
                assistSkillStop(displayedSymbol, SYMBOL_DIAMOND);
            case DIAMOND_FAKE -> resolveDiamondFakeStop(displayedSymbol, reelIndex);
            case REPLAY -> ReelSlotEngine.SYMBOL_LAPIS;
            case BELL -> (reelIndex == 0) ? SYMBOL_GOLD : assistSkillStop(displayedSymbol, SYMBOL_GOLD);
            case BELL2 -> (reelIndex == 0) ? SYMBOL_REDSTONE : assistSkillStop(displayedSymbol, SYMBOL_REDSTONE);
            // With no role, reel 0 slips past gold and redstone so no bell line can start there;
            // later reels stop where shown.
            case NONE -> (reelIndex == 0) ? avoidControlledFirstReelSymbols(displayedSymbol) : displayedSymbol;
        };
    }

    public int resolveAssistStop(int displayedSymbol, int targetSymbol) {
        return assistSkillStop(displayedSymbol, targetSymbol);
    }

    /**
     * Checks, in a fixed order, for all three reels showing one symbol; any other line, or fewer
     * than three entries, is NONE. Only the first three entries are read.
     */
    public ReelRole detectCompletedRole(int[] finalSymbols) {
        if (finalSymbols.length < 3) {
            return ReelRole.NONE;
        }
        if (allMatch(finalSymbols, ReelSlotEngine.SYMBOL_LAPIS)) {
            return ReelRole.REPLAY;
        }
        if (allMatch(finalSymbols, SYMBOL_APPLE)) {
            return ReelRole.APPLE;
        }
        if (allMatch(finalSymbols, SYMBOL_DIAMOND)) {
            return ReelRole.DIAMOND;
        }
        if (allMatch(finalSymbols, SYMBOL_GOLD)) {
            return ReelRole.BELL;
        }
        if (allMatch(finalSymbols, SYMBOL_REDSTONE)) {
            return ReelRole.BELL2;
        }
        return ReelRole.NONE;
    }

    public long payoutForRole(ReelRole role) {
        return payoutForRole(role, SlotGamePhase.NORMAL);
    }

    /**
     * APPLE pays only during RUSH; DIAMOND, DIAMOND_FAKE, REPLAY and NONE pay nothing here.
     */
    public long payoutForRole(ReelRole role, SlotGamePhase phase) {
        return switch (role) {
            case APPLE -> phase == SlotGamePhase.RUSH ? config.rush.cherryPayout : 0L;
            case BELL -> config.reelGame.bellPayout;
            case BELL2 -> config.reelGame.bell2Payout;
            default -> 0L;
        };
    }

    /**
     * Returns 3 for three alike, 2 for any pair among the first three entries, else 0; it never
     * returns 1.
     */
    public int countMatches(int[] finalSymbols) {
        if (finalSymbols.length < 3) {
            return 0;
        }
        if (finalSymbols[0] == finalSymbols[1] && finalSymbols[1] == finalSymbols[2]) {
            return 3;
        }
        if (finalSymbols[0] == finalSymbols[1]
            || finalSymbols[1] == finalSymbols[2]
            || finalSymbols[0] == finalSymbols[2]) {
            return 2;
        }
        return 0;
    }

    /**
     * Steps forward one symbol at a time with wrap-around. With six symbols, gold (2) moves to
     * emerald (3) and redstone (4) to lapis (5). The loop ends as long as symbolCount includes
     * some other symbol.
     */
    private int avoidControlledFirstReelSymbols(int displayedSymbol) {
        int symbol = displayedSymbol;
        while (symbol == SYMBOL_GOLD || symbol == SYMBOL_REDSTONE) {
            symbol = (symbol + 1) % config.reelGame.symbolCount;
        }
        return symbol;
    }

    private int assistSkillStop(int displayedSymbol, int targetSymbol) {
        if (isWithinTwo(displayedSymbol, targetSymbol)) {
            return targetSymbol;
        }
        return displayedSymbol;
    }

    /**
     * Reels 0 and 1 show diamond; reel 2 steps off diamond, e.g. a displayed 1 stops on 2, so the
     * line never completes.
     */
    private int resolveDiamondFakeStop(int displayedSymbol, int reelIndex) {
        if (reelIndex < 2) {
            // Looks promising but will fail by the third reel.
            return SYMBOL_DIAMOND;
        }
        int symbol = displayedSymbol;
        while (symbol == SYMBOL_DIAMOND) {
            symbol = (symbol + 1) % config.reelGame.symbolCount;
        }
        return symbol;
    }

    /**
     * Tests a five-symbol window around the target, with wrap-around. With six symbols and target
     * DIAMOND (1), the window is 5, 0, 1, 2, 3. Only 4 falls outside and keeps its displayed stop.
     */
    private boolean isWithinTwo(int displayedSymbol, int targetSymbol) {
        int symbolCount = config.reelGame.symbolCount;
        int previous1 = Math.floorMod(targetSymbol - 1, symbolCount);
        int previous2 = Math.floorMod(targetSymbol - 2, symbolCount);
        int next1 = (targetSymbol + 1) % symbolCount;
        int next2 = (targetSymbol + 2) % symbolCount;
        return displayedSymbol == targetSymbol
            || displayedSymbol == previous1
            || displayedSymbol == previous2
            || displayedSymbol == next1
            || displayedSymbol == next2;
    }

    /**
     * Reads indexes 0 to 2 without a length check; detectCompletedRole checks the length before
     * calling.
     */
    private boolean allMatch(int[] finalSymbols, int symbol) {
        return finalSymbols[0] == symbol && finalSymbols[1] == symbol && finalSymbols[2] == symbol;
    }
}
