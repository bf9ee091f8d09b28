/*
 * Walks one session through the engine's phases: normal, CZ, rush and rush judgement. Each round
 * plays a fixed input against the order 0, 1, 2 and checks what was paid in, what was paid out and
 * which phase follows. FULL equals the order, PARTIAL differs only in its last entry, and MISS
 * matches no position. The later tests set a phase directly on the session to check CZ and
 * judgement misses, and a rush total that does not divide evenly.
 */
package jp.fenvinia.pachislotcraft.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Random;

import jp.fenvinia.pachislotcraft.config.PachislotConfig;

import org.junit.jupiter.api.Test;

class SlotMachineEngineTest {
    private static final List<Integer> ORDER = List.of(0, 1, 2);
    private static final SpinInput FULL = new SpinInput(List.of(0, 1, 2));
    private static final SpinInput PARTIAL = new SpinInput(List.of(0, 1, 3));
    private static final SpinInput MISS = new SpinInput(List.of(3, 2, 1));

    /**
     * JUnit makes a new instance for each test, so the third test's edits to config.rush don't
     * reach the others.
     */
    private final PachislotConfig config = PachislotConfig.createDefault();
    private final SlotMachineEngine engine = new SlotMachineEngine(config, new Random(1L));

    @Test
    void phasesAdvanceWithCostsAndPayoutsThroughAWholeRushSet() {
        // Setting 6, whose normal payout multiplier is 1.08.
        SlotSession session = new SlotSession(6);

        SpinResult miss = engine.resolveRound(session, MISS, ORDER);
        assertEquals(SlotGamePhase.NORMAL, miss.phaseAfterSpin());
        // A normal round costs 3, and a miss at every position pays nothing.
        assertEquals(3L, miss.costPaid());
        assertEquals(0L, miss.payoutAwarded());

        SpinResult partial = engine.resolveRound(session, PARTIAL, ORDER);
        assertEquals(MiniGameOutcome.PARTIAL_HIT, partial.miniGameOutcome());
        // Two of three in place is a partial hit: it pays 1 and opens CZ.
        assertEquals(1L, partial.payoutAwarded());
        assertTrue(partial.czEntered());

        SpinResult czHit = engine.resolveRound(session, FULL, ORDER);
        assertEquals(0L, czHit.costPaid());
        // The CZ round is free. 8 × 1.08 = 8.64 rounds to 9, and the rush entry bonus is added on
        // top.
        assertEquals(Math.round(8 * 1.08D) + config.rush.entryBonusPayout, czHit.payoutAwarded());
        assertTrue(czHit.rushEntered());
        assertEquals(30, session.getRushRemainingSpins());

        long rushPaid = 0L;
        // Rush rounds cost nothing, and their payouts add up to the set total whatever the input,
        // so MISS is enough.
        for (int i = 0; i < config.rush.spinsPerSet; i++) {
            SpinResult rush = engine.resolveRound(session, MISS, ORDER);
            assertEquals(0L, rush.costPaid());
            rushPaid += rush.payoutAwarded();
        }
        assertEquals(config.rush.totalPayoutPerSet, rushPaid);
        assertEquals(SlotGamePhase.RUSH_JUDGE, session.getPhase());

        // A full match during judgement continues the rush.
        assertTrue(engine.resolveRound(session, FULL, ORDER).rushContinued());
        assertEquals(SlotGamePhase.RUSH, session.getPhase());
        // Only the two normal rounds were charged: 3 + 3 = 6.
        assertEquals(6L, session.getTotalCost());
    }

    @Test
    void czMissAndJudgeMissesReturnToNormal() {
        SlotSession session = new SlotSession(1);
        // Setting the phase directly skips the partial hit that would otherwise open CZ.
        session.setPhase(SlotGamePhase.CZ);
        SpinResult czMiss = engine.resolveRound(session, MISS, ORDER);
        assertTrue(czMiss.modeFailed());
        assertEquals(SlotGamePhase.NORMAL, session.getPhase());

        session.setPhase(SlotGamePhase.RUSH_JUDGE);
        session.setRushJudgeRemainingSpins(config.rush.judgementSpins);
        // Each miss but the last leaves the judgement open, and the last one fails back to normal.
        for (int i = 1; i < config.rush.judgementSpins; i++) {
            assertEquals(SlotGamePhase.RUSH_JUDGE, engine.resolveRound(session, MISS, ORDER).phaseAfterSpin());
        }
        SpinResult last = engine.resolveRound(session, MISS, ORDER);
        assertTrue(last.modeFailed());
        assertEquals(SlotGamePhase.NORMAL, last.phaseAfterSpin());
    }

    @Test
    void rushPaysAnUnevenTotalExactlyOverItsSet() {
        // 100 over 7 spins is 14 remainder 2. Paying 14 each would give 98, so the engine must
        // place the remaining 2 within the set.
        config.rush.spinsPerSet = 7;
        config.rush.totalPayoutPerSet = 100;
        SlotSession session = new SlotSession(1);
        session.setPhase(SlotGamePhase.RUSH);
        session.setRushRemainingSpins(7);
        long paid = 0L;
        for (int i = 0; i < 7; i++) {
            paid += engine.resolveRound(session, MISS, ORDER).payoutAwarded();
        }
        assertEquals(100L, paid);
    }
}
