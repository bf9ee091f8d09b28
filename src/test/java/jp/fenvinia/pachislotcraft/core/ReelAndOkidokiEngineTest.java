/*
 * Drives two engines directly with fixed seeds. On the reel engine it checks the stop control that
 * pulls a reel onto a role's symbol, the no-role stop on the first reel, role detection and the
 * bell payout. On the Okidoki engine it checks that each mode's ceiling forces a bonus, and that a
 * bonus of a chosen type can be forced.
 */
package jp.fenvinia.pachislotcraft.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;

import jp.fenvinia.pachislotcraft.config.PachislotConfig;

import org.junit.jupiter.api.Test;

class ReelAndOkidokiEngineTest {
    @Test
    void reelStopControlPullsInOnlyWithinTwoSymbols() {
        PachislotConfig config = PachislotConfig.createDefault();
        // Setting 1 and seed 1 fix the engine. resolveStopSymbol takes the shown symbol, the reel
        // index and the role aimed for.
        ReelSlotEngine engine = new ReelSlotEngine(config, config.getSetting(1), new Random(1L));
        // Gold is 2: 0,1,3,4 are within two symbols; 5 is three away.
        for (int shown : new int[] {0, 1, 2, 3, 4}) {
            assertEquals(ReelSlotEngine.SYMBOL_GOLD, engine.resolveStopSymbol(shown, 1, ReelRole.BELL));
        }
        assertEquals(5, engine.resolveStopSymbol(5, 1, ReelRole.BELL));
        // Diamond (1) wraps around: 5 and 4 are within two.
        assertEquals(ReelSlotEngine.SYMBOL_DIAMOND, engine.resolveStopSymbol(5, 2, ReelRole.DIAMOND));
        assertEquals(4, engine.resolveStopSymbol(4, 2, ReelRole.DIAMOND));
        // With no role the first reel never shows the bell symbols.
        assertEquals(ReelSlotEngine.SYMBOL_EMERALD, engine.resolveStopSymbol(ReelSlotEngine.SYMBOL_GOLD, 0, ReelRole.NONE));
        // Three gold symbols in a row read as the bell role, which pays 15.
        assertEquals(ReelRole.BELL, engine.detectCompletedRole(new int[] {2, 2, 2}));
        assertEquals(15L, engine.payoutForRole(ReelRole.BELL));
    }

    @Test
    void okidokiCeilingsForceABonus() {
        OkidokiGoldEngine engine = new OkidokiGoldEngine(new Random(5L));
        assertEquals(999, engine.ceilingFor(OkidokiGoldMode.NORMAL_A));
        assertEquals(32, engine.ceilingFor(OkidokiGoldMode.GOLD));
        for (OkidokiGoldMode mode : OkidokiGoldMode.values()) {
            // A spin at exactly a mode's ceiling count must give a bonus flagged as a ceiling hit,
            // whatever the seeded draw.
            OkidokiGoldSpinOutcome outcome = engine.spin(1, mode, engine.ceilingFor(mode));
            assertTrue(outcome.bonusHit() && outcome.ceilingHit(), mode.name());
            // BIG pays 210, and every other bonus type pays 90.
            assertEquals(outcome.bonusType() == OkidokiGoldBonusType.BIG ? 210L : 90L, outcome.payout());
        }
        // forceBonus sets the type itself, so REG comes out even at count 0 in NORMAL_A.
        OkidokiGoldSpinOutcome forced = engine.forceBonus(1, OkidokiGoldMode.NORMAL_A, 0, OkidokiGoldBonusType.REG);
        assertEquals(OkidokiGoldBonusType.REG, forced.bonusType());
        assertEquals(90L, forced.payout());
    }
}
