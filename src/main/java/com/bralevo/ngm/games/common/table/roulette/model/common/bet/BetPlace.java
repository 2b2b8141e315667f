package com.bralevo.ngm.games.common.table.roulette.model.common.bet;

import com.bralevo.casino.common.types.game.response.LimitsData;
import com.bralevo.ngm.games.common.table.model.BetLimits;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;
import com.bralevo.ngm.games.common.table.roulette.model.config.BetTypeConfig;
import com.bralevo.ngm.games.common.table.roulette.model.config.table.BetPlaceConfig;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Real bet place, which contains "game" logic. Contains actual placed bets, limits and current bet state.
 */
public class BetPlace {

    protected final BetUnit betUnit;

    protected final BetTypeConfig betTypeConfig;
    protected final BetPlaceConfig betPlaceConfig;

    /**
     * actual attempted bet,
     * for example in case of EXCEED_MIN/EXCEED_MAX
     * state this field will be helpful
     */
    protected long attemptedBet;
    protected BetLimits betLimits;
    protected BetState betState;


    /**
     * Constructor.
     *
     * @param betPlaceConfig static bet place configuration.
     */
    public BetPlace(BetPlaceConfig betPlaceConfig) {
        betUnit = new BetUnit();
        betState = BetState.VALID;
        this.betPlaceConfig = betPlaceConfig;
        // The bet type config must exist for this place's bet type, otherwise updateBetLimits
        // fails on a null config.
        this.betTypeConfig = RouletteGame.config().getBetTypesMap().get(betPlaceConfig.getBetType());
        updateBetLimits();
    }

    /**
     * Calculate bet place limits using limits configuration and bet type bet limit multiplier.
     */
    public void updateBetLimits() {
        LimitsData limitsData = RouletteGame.rouletteLimitsMap().get(betTypeConfig.getLimitType());
        long min = limitsData.getMinBet();
        // Only the maximum is scaled by the bet type multiplier; the minimum is the raw limit. For
        // example min 1, max 100 and multiplier 5 give limits 1..500.
        long max = limitsData.getMaxBet() * betTypeConfig.getLimitMultiplier();
        betLimits = new BetLimits(min, max);
    }

    /**
     * Check bet limits and set appropriate bet place state.
     * States sets to:
     * <ul>
     *     <li>{@link BetState#VALID valid} if no bet added or no limits exceeded.</li>
     *     <li>{@link BetState#EXCEED_MIN exceed minimum limit} if bet sums is less than minimum limit.</li>
     *     <li>{@link BetState#EXCEED_MAX exceed maximum limit} if bet sums is more than maximum limit.</li>
     * </ul>
     */
    public void updateBetState() {
        if (!betUnit.hasBet()){
            // not any bet added to bet place
            betState = BetState.VALID;
        } else {
            // Adding zero re-checks the current total against the limits and sets the state as a
            // side effect.
            canAddBet(0);
        }
    }

    /**
     * Check if chip can't be added to bet place without maximum limit exceed.
     *
     * @param chipData the chip data.
     * @return true if bet sum would exceed maximum limit, else - false.
     */
    public boolean cantAddChip(ChipData chipData) {
        return !canAddBet(chipData.getValue());
    }

    /**
     * Check if bet unit can be added to bet place without maximum limit exceed.
     *
     * @param bet the {@link BetUnit bet} to be added.
     * @return true if bet sum won't exceed maximum limit, else - false.
     */
    public boolean canAddBet(BetUnit bet) {
        return canAddBet(bet.getTotalBet());
    }

    /**
     * Check if bet value can be added to bet place without maximum limit exceed.
     *
     * @param addBet bet value to be added.
     * @return true if bet sum won't exceed maximum limit, else - false.
     */
    public boolean canAddBet(long addBet) {
        boolean result = true;
        // The sum is kept even when the check fails, so the attempted amount stays available after
        // an EXCEED state.
        attemptedBet = getTotalBet() + addBet;
        if (attemptedBet > betLimits.getMax()) {
            // Only exceeding the maximum rejects the bet; every call overwrites betState,
            // including calls that only ask whether a chip fits.
            betState = BetState.EXCEED_MAX;
            result = false;
        } else if (attemptedBet < betLimits.getMin()) {
            // A total below the minimum is still accepted, since more chips may follow, but the
            // state is marked EXCEED_MIN.
            betState = BetState.EXCEED_MIN;
        } else {
            betState = BetState.VALID;
        }

        return result;
    }

    /**
     * Clear bet place from any added bets. Doesn't check bet state , limits and precondition for bet clearing.
     */
    public void clearBet() {
        betUnit.clearBet();
    }

    /**
     * Add chip to bet place. Doesn't check bet state , limits and precondition for bet adding.
     *
     * @param chipData the chip data
     */
    public void addBet(ChipData chipData) {
        betUnit.addBet(chipData);
    }

    /**
     * Add {@link BetUnit bet unit} to bet place. Doesn't check bet state , limits and precondition for bet adding.
     *
     * @param addBet {@link BetUnit bet unit} to be added.
     */
    public void addBet(BetUnit addBet) {
        betUnit.addBet(addBet);
    }

    /**
     * Undo added {@link BetUnit bet unit} from bet place.
     *
     * @param undoBet {@link BetUnit bet unit} to be removed.
     */
    public void undoBet(BetUnit undoBet) {
        betUnit.undoBet(undoBet);
    }

    /**
     * Get map of added golden chips, where key is chip value, value is chips amount.
     *
     * @return the golden chips map or null if no golden chips added.
     */
    public Map<Integer, Integer> getGcMap() {
        return betUnit.getGcMap();
    }

    // -------------------------------------- base data ---------------------------------------------

    /**
     * Get bet place id.
     *
     * @return id
     */
    public int getId() {
        return betPlaceConfig.getId();
    }

    public BetState getBetState() {
        return betState;
    }

    //-------------------------------- bet state & limits -----------------------------------------------

    /**
     * Check if bet place contains non-valid bets, less than minimal limit or exceed max one.
     * See {@link BetPlace#updateBetState} for details.
     *
     * @return true if bet place state is not {@link BetState#VALID}
     */
    public boolean isNotValid() {
        return !betState.isValid();
    }

    public long getTotalBet() {
        return betUnit.getTotalBet();
    }

    public long getRegularBet() {
        return betUnit.getRegularBet();
    }

    public long getGoldenBet() {
        return betUnit.getGoldenBet();
    }

    public List<Integer> getGcValues() {
        return betUnit.getGcValues();
    }

    public boolean hasBet() {
        return betUnit.hasBet();
    }

    public boolean hasGoldenBet() {
        return betUnit.hasGoldenBet();
    }

    /**
     * Get bet place possible payout.
     *
     * @return possible payout value
     */
    public long getPayoutValue() {
        // The payout includes the returned stake: a 10 bet at multiplier 35 pays 10 * 36 = 360.
        return betUnit.getTotalBet() * (betTypeConfig.getPayoutMultiplier() + 1);
    }

    /**
     * Get pockets for which bet place has winning payout.
     *
     * @return winning pockets.
     */
    public List<Integer> getPockets() {
        return betPlaceConfig.getPockets();
    }

    /**
     * Check if given pocket contains in winning pockets list.
     *
     * @param outcome winning pocket.
     * @return true if <code>outcome</code> is winning one for bet place.
     */
    public boolean containsPocket(int outcome) {
        return betPlaceConfig.getPockets().contains(outcome);
    }

    /**
     * Get bet place added bet value.
     *
     * @return bet unit.
     */
    public BetUnit getBetUnit() {
        return betUnit;
    }

    /**
     * Get place limits. See {@link BetPlace#updateBetLimits} for details.
     *
     * @return bet place limits.
     */
    public BetLimits getBetLimits() {
        return betLimits;
    }

    //-------------------------------- configurations -----------------------------------------------

    /**
     * Get bet type configuration of current bet place.
     *
     * @return bet type config
     */
    public BetTypeConfig getBetTypeConfig() {
        return betTypeConfig;
    }

    /**
     * Get static bet place configuration.
     *
     * @return bet place config
     */
    public BetPlaceConfig getBetPlaceConfig() {
        return betPlaceConfig;
    }

    /**
     * Get bet place bet type.
     *
     * @return bet type
     */
    public BetType getBetType() {
        return betPlaceConfig.getBetType();
    }
}
