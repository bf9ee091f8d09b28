/*
 * Simulates a mode-based bonus lottery. Each spin first checks a per-mode game ceiling; if that is
 * not reached, it rolls a bonus chance from the setting and mode. On a hit it picks BIG or REG and
 * rolls the mode for the next stretch. All randomness comes from the one injected Random, drawn in
 * a fixed order: bonus roll, type roll, mode roll, then an optional fallback roll. A seeded Random
 * therefore replays the same sequence. The engine keeps no per-player state: the caller tracks the
 * mode and games since bonus and passes them in each time.
 */
package jp.fenvinia.pachislotcraft.core;

import java.util.Random;

public final class OkidokiGoldEngine {
    /**
     * Indexed by settingId minus one, clamped to 0..5. A higher setting has a smaller denominator
     * and so a more frequent bonus, e.g. setting 6 hits 1 in 237.0.
     */
    private static final double[] BASE_BONUS_DENOMINATORS = {
        299.6, 287.3, 266.7, 257.0, 247.6, 237.0
    };
    private static final int BIG_PAYOUT = 210;
    private static final int REG_PAYOUT = 90;

    private final Random random;

    public OkidokiGoldEngine(Random random) {
        this.random = random;
    }

    public OkidokiGoldSpinOutcome spin(int settingId, OkidokiGoldMode mode, int gamesSinceBonus) {
        int ceilingGames = ceilingFor(mode);
        // A count at or past the ceiling forces a bonus, e.g. 999 games in NORMAL_A. The || below
        // then short-circuits and skips the random draw.
        boolean ceilingHit = gamesSinceBonus >= ceilingGames;
        boolean bonusHit = ceilingHit || random.nextDouble() < bonusRate(settingId, mode, gamesSinceBonus);
        if (!bonusHit) {
            // A miss keeps the mode unchanged, with a null bonus type and zero payout.
            return new OkidokiGoldSpinOutcome(false, null, mode, mode, 0L, ceilingHit);
        }

        OkidokiGoldBonusType bonusType = random.nextDouble() < bigBonusRate(mode)
            ? OkidokiGoldBonusType.BIG
            : OkidokiGoldBonusType.REG;
        OkidokiGoldMode nextMode = nextMode(settingId, mode, gamesSinceBonus, bonusType);
        long payout = bonusType == OkidokiGoldBonusType.BIG ? BIG_PAYOUT : REG_PAYOUT;
        return new OkidokiGoldSpinOutcome(true, bonusType, mode, nextMode, payout, ceilingHit);
    }

    /**
     * Same award path as a spin hit, but the caller chooses the type and there is no bonus or type
     * roll. Only the next-mode roll still uses the Random, and ceilingHit is always false.
     */
    public OkidokiGoldSpinOutcome forceBonus(
        int settingId,
        OkidokiGoldMode mode,
        int gamesSinceBonus,
        OkidokiGoldBonusType bonusType
    ) {
        OkidokiGoldMode nextMode = nextMode(settingId, mode, gamesSinceBonus, bonusType);
        long payout = bonusType == OkidokiGoldBonusType.BIG ? BIG_PAYOUT : REG_PAYOUT;
        return new OkidokiGoldSpinOutcome(true, bonusType, mode, nextMode, payout, false);
    }

    /**
     * Heaven-like modes share a 32-game ceiling. The switch covers every constant without a
     * default, so a new mode will not compile until it gets a ceiling.
     */
    public int ceilingFor(OkidokiGoldMode mode) {
        return switch (mode) {
            case NORMAL_A -> 999;
            case NORMAL_B -> 600;
            case CHANCE -> 200;
            case HEAVEN, DOKI_DOKI, GOLD -> 32;
        };
    }

    private double bonusRate(int settingId, OkidokiGoldMode mode, int gamesSinceBonus) {
        // Heaven-like modes use fixed odds regardless of setting. The default branch is not
        // reached, since only the three heaven-like modes pass this check.
        if (mode.isHeavenLike()) {
            return switch (mode) {
                case HEAVEN -> 1.0 / 7.2;
                case DOKI_DOKI -> 1.0 / 6.3;
                case GOLD -> 1.0 / 5.8;
                default -> 0.0;
            };
        }

        // The clamp maps an out-of-range settingId to the nearest end, e.g. 0 uses 299.6 and 9
        // uses 237.0, so the index stays inside the array.
        double base = 1.0 / BASE_BONUS_DENOMINATORS[Math.max(0, Math.min(BASE_BONUS_DENOMINATORS.length - 1, settingId - 1))];
        // CHANCE raises the odds to at least 1/80, and NORMAL_B from 400 games on to at least
        // 1/120. Math.max keeps the setting's base whenever it is already higher.
        if (mode == OkidokiGoldMode.CHANCE) {
            return Math.max(base, 1.0 / 80.0);
        }
        if (mode == OkidokiGoldMode.NORMAL_B && gamesSinceBonus >= 400) {
            return Math.max(base, 1.0 / 120.0);
        }
        return base;
    }

    private double bigBonusRate(OkidokiGoldMode mode) {
        return mode.isHeavenLike() ? 0.72 : 0.58;
    }

    /**
     * Heaven-like modes use fixed tables that can stay, promote, or drop to a normal mode. Other
     * modes split one roll into bands. Example for setting 1, NORMAL_A, REG: gold below 0.01,
     * DOKI_DOKI below 0.0316, HEAVEN below 0.13, CHANCE below 0.25, else a second roll in
     * fallbackNormalMode.
     */
    private OkidokiGoldMode nextMode(int settingId, OkidokiGoldMode currentMode, int gamesSinceBonus, OkidokiGoldBonusType bonusType) {
        double roll = random.nextDouble();

        if (currentMode == OkidokiGoldMode.GOLD) {
            if (roll < 0.35) return OkidokiGoldMode.GOLD;
            if (roll < 0.90) return OkidokiGoldMode.HEAVEN;
            return fallbackNormalMode(settingId);
        }
        if (currentMode == OkidokiGoldMode.DOKI_DOKI) {
            if (roll < 0.18) return OkidokiGoldMode.GOLD;
            if (roll < 0.80) return OkidokiGoldMode.DOKI_DOKI;
            if (roll < 0.92) return OkidokiGoldMode.HEAVEN;
            return fallbackNormalMode(settingId);
        }
        if (currentMode == OkidokiGoldMode.HEAVEN) {
            if (roll < 0.10) return OkidokiGoldMode.GOLD;
            if (roll < 0.27) return OkidokiGoldMode.DOKI_DOKI;
            if (roll < 0.74) return OkidokiGoldMode.HEAVEN;
            return fallbackNormalMode(settingId);
        }

        double heavenEntry = heavenEntryRate(settingId, currentMode, gamesSinceBonus, bonusType);
        double goldEntry = bonusType == OkidokiGoldBonusType.BIG ? 0.03 : 0.01;

        if (roll < goldEntry) return OkidokiGoldMode.GOLD;
        // DOKI_DOKI takes 18% of the heaven band, so HEAVEN proper gets the other 82%.
        if (roll < goldEntry + heavenEntry * 0.18) return OkidokiGoldMode.DOKI_DOKI;
        if (roll < goldEntry + heavenEntry) return OkidokiGoldMode.HEAVEN;

        double chanceRate = currentMode == OkidokiGoldMode.NORMAL_A ? 0.12 : 0.08;
        if (roll < goldEntry + heavenEntry + chanceRate) return OkidokiGoldMode.CHANCE;
        return fallbackNormalMode(settingId);
    }

    /**
     * Example: CHANCE with BIG on setting 6 gives 0.55 + 0.05 + 0.05 = 0.65. The 0.70 cap bounds
     * the heaven band used in nextMode.
     */
    private double heavenEntryRate(int settingId, OkidokiGoldMode currentMode, int gamesSinceBonus, OkidokiGoldBonusType bonusType) {
        double base = switch (currentMode) {
            case CHANCE -> 0.55;
            case NORMAL_B -> gamesSinceBonus >= 400 ? 0.35 : 0.22;
            default -> 0.12;
        };
        if (bonusType == OkidokiGoldBonusType.BIG) {
            base += 0.05;
        }
        base += (settingId - 1) * 0.01;
        return Math.min(base, 0.70);
    }

    /**
     * Draws its own fresh roll. For setting 1, CHANCE lies below 0.10, NORMAL_B from 0.10 to 0.42,
     * and NORMAL_A above that. Each setting step widens the CHANCE band by 0.01, taken out of
     * NORMAL_B.
     */
    private OkidokiGoldMode fallbackNormalMode(int settingId) {
        double roll = random.nextDouble();
        double chanceRate = 0.10 + (settingId - 1) * 0.01;
        if (roll < chanceRate) {
            return OkidokiGoldMode.CHANCE;
        }
        if (roll < 0.42) {
            return OkidokiGoldMode.NORMAL_B;
        }
        return OkidokiGoldMode.NORMAL_A;
    }
}
