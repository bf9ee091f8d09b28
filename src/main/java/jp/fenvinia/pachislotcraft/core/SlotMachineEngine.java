/*
 * Runs one round of a button-order mini-game and moves a SlotSession through its phases. Each
 * round draws or receives a correct order and charges cost only in NORMAL. It grades the player's
 * order, then either pays a slice of the rush set or applies the NORMAL, CZ and RUSH_JUDGE
 * transitions. Finally it books the payout on the session. The session is changed in place, and
 * the returned SpinResult snapshots it afterwards.
 */
package jp.fenvinia.pachislotcraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import jp.fenvinia.pachislotcraft.config.PachislotConfig;

public final class SlotMachineEngine {
    private final PachislotConfig config;
    private final Random random;

    public SlotMachineEngine(PachislotConfig config, Random random) {
        this.config = config;
        this.random = random;
    }

    public SpinResult spin(SlotSession session, SpinInput input) {
        return resolveRound(session, input, createRoundOrder());
    }

    /**
     * A fresh shuffled order of distinct button ids, capped in length at buttonCount.
     */
    public List<Integer> createRoundOrder() {
        return generateOrder(config.normalGame.buttonCount, config.normalGame.sequenceLength);
    }

    /**
     * Settles one round: compares the player's input with the given correct order
     * and advances the session's phase, cost and payout.
     */
    public SpinResult resolveRound(SlotSession session, SpinInput input, List<Integer> correctOrder) {
        SlotGamePhase phaseBeforeSpin = session.getPhase();
        // Incremented before anything else, so every round gets a number even when nothing pays;
        // the first round is 1.
        int spinIndex = session.nextSpinIndex();
        long costPaid = phaseBeforeSpin == SlotGamePhase.NORMAL ? config.normalGame.costPerSpin : 0L;
        long payoutAwarded = 0L;
        boolean roleHit = false;
        boolean czEntered = false;
        boolean rushEntered = false;
        boolean rushContinued = false;
        boolean rushJudgementEntered = false;
        boolean modeFailed = false;
        MiniGameOutcome miniGameOutcome = MiniGameOutcome.MISS;
        List<Integer> playerOrder = input.buttonOrder();

        // Cost is booked before grading, so the result's net balance already includes it; phases
        // other than NORMAL charge zero.
        session.addCost(costPaid);
        miniGameOutcome = evaluateMiniGame(correctOrder, playerOrder);
        // The outcome is graded in every phase, but in RUSH it only sets roleHit and changes
        // neither payout nor phase.
        roleHit = miniGameOutcome != MiniGameOutcome.MISS;

        if (phaseBeforeSpin == SlotGamePhase.RUSH) {
            payoutAwarded += handleRushSpin(session);
            // True only when this round used up the last rush spin, since handleRushSpin switches
            // the phase then.
            rushJudgementEntered = session.getPhase() == SlotGamePhase.RUSH_JUDGE;
        } else {
            // CZ and RUSH_JUDGE rounds also pay the graded amount, on top of any rush entry bonus
            // below.
            payoutAwarded += getNormalPayout(miniGameOutcome, config.getSetting(session.getSettingId()));
            switch (phaseBeforeSpin) {
                // Any partial or full hit moves NORMAL into CZ; a miss stays in NORMAL without a
                // failure flag.
                case NORMAL -> {
                    if (roleHit) {
                        session.setPhase(SlotGamePhase.CZ);
                        czEntered = true;
                    }
                }
                // CZ lasts one round: a hit pays the entry bonus and starts a rush set, and a miss
                // returns to NORMAL.
                case CZ -> {
                    if (roleHit) {
                        payoutAwarded += config.rush.entryBonusPayout;
                        enterRush(session);
                        rushEntered = true;
                    } else {
                        session.setPhase(SlotGamePhase.NORMAL);
                        modeFailed = true;
                    }
                }
                // A hit restarts a full rush set. Each miss uses up one judgement round, e.g. with
                // judgementSpins 3 the third straight miss returns to NORMAL. The max keeps the
                // count from going negative.
                case RUSH_JUDGE -> {
                    if (roleHit) {
                        enterRush(session);
                        rushContinued = true;
                    } else {
                        int remaining = Math.max(0, session.getRushJudgeRemainingSpins() - 1);
                        session.setRushJudgeRemainingSpins(remaining);
                        if (remaining <= 0) {
                            session.setPhase(SlotGamePhase.NORMAL);
                            modeFailed = true;
                        }
                    }
                }
                // BONUS_CHANCE rounds get only the graded payout and keep their phase.
                default -> {
                }
            }
        }

        // Booked once after all branches, so the result's balance covers cost, graded payout and
        // any bonus.
        session.addPayout(payoutAwarded);
        return new SpinResult(
            spinIndex,
            phaseBeforeSpin,
            session.getPhase(),
            correctOrder,
            playerOrder,
            miniGameOutcome,
            roleHit,
            czEntered,
            rushEntered,
            rushContinued,
            rushJudgementEntered,
            modeFailed,
            costPaid,
            payoutAwarded,
            session.getNetBalance()
        );
    }

    /**
     * Spreads totalPayoutPerSet with integer division, paying the difference of two floors so the
     * set sums to the exact total. Example: a total of 100 over 3 spins pays 33, 33, then 34. When
     * the last spin is used, the phase moves to RUSH_JUDGE with a fresh judgement count.
     */
    private long handleRushSpin(SlotSession session) {
        int remaining = session.getRushRemainingSpins() - 1;
        session.setRushRemainingSpins(remaining);
        // The set's total is paid out over its rounds: round n of the set brings the total up to n/spinsPerSet.
        long total = config.rush.totalPayoutPerSet;
        int played = config.rush.spinsPerSet - remaining;
        long payout = total * played / config.rush.spinsPerSet - total * (played - 1) / config.rush.spinsPerSet;

        if (remaining <= 0) {
            session.setPhase(SlotGamePhase.RUSH_JUDGE);
            session.setRushJudgeRemainingSpins(config.rush.judgementSpins);
        }
        return payout;
    }

    /**
     * Evaluates a simple order-match mini-game.
     * Number of correct positions is compared against config thresholds.
     */
    private MiniGameOutcome evaluateMiniGame(List<Integer> correctOrder, List<Integer> playerOrder) {
        int matches = 0;
        // Compares position by position only up to the shorter list, so extra or missing entries
        // never count as matches.
        for (int i = 0; i < Math.min(correctOrder.size(), playerOrder.size()); i++) {
            if (correctOrder.get(i).equals(playerOrder.get(i))) {
                matches++;
            }
        }

        // A full hit needs every position matched and equal lengths; two empty orders count as a
        // full hit.
        if (matches == correctOrder.size() && playerOrder.size() == correctOrder.size()) {
            return MiniGameOutcome.FULL_HIT;
        }
        // Otherwise the count is checked against the threshold, e.g. 2 of 3 right with threshold 2
        // is a partial hit. A threshold of 0 makes every non-full result partial.
        if (matches >= config.normalGame.partialMatchThreshold) {
            return MiniGameOutcome.PARTIAL_HIT;
        }
        return MiniGameOutcome.MISS;
    }

    /**
     * Scales the config payout by the setting's multiplier and rounds half up. E.g. 5 times 1.25
     * is 6.25, paid as 6, and 10 times 1.25 is 12.5, paid as 13.
     */
    private long getNormalPayout(MiniGameOutcome outcome, PachislotConfig.MachineSettingConfig setting) {
        long base = switch (outcome) {
            case MISS -> 0L;
            case PARTIAL_HIT -> config.normalGame.partialMatchPayout;
            case FULL_HIT -> config.normalGame.fullMatchPayout;
        };
        return Math.round(base * setting.normalPayoutMultiplier);
    }

    /**
     * Clears the judgement counter; RUSH_JUDGE then starts only from the fresh count
     * handleRushSpin sets.
     */
    private void enterRush(SlotSession session) {
        session.setPhase(SlotGamePhase.RUSH);
        session.setRushRemainingSpins(config.rush.spinsPerSet);
        session.setRushJudgeRemainingSpins(0);
    }

    /**
     * Shuffles all ids 0..buttonCount-1 with the engine's Random and keeps the first
     * sequenceLength, so entries are distinct. A longer sequenceLength is capped at buttonCount,
     * and the result is unmodifiable.
     */
    private List<Integer> generateOrder(int buttonCount, int sequenceLength) {
        List<Integer> values = new ArrayList<>(buttonCount);
        for (int i = 0; i < buttonCount; i++) {
            values.add(i);
        }
        Collections.shuffle(values, random);
        return List.copyOf(values.subList(0, Math.min(sequenceLength, values.size())));
    }
}
