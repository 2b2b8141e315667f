/*
 * Keeps the player's roulette bets for one table: one BetPlace per configured place id, a running
 * total in totalBetProperty, the neighbor bets, an undo history and the golden chip (GC) counts
 * the player holds. Each bet action (single chip, chip map, neighbor bet, double, rebet) first
 * checks balance and table maximum through checkTotalBet, then place limits and GC rules. It then
 * adds units to the places, pushes one BetHistoryItem at the head of betHistory and changes the
 * total, so undoBet can pop that head and reverse it. At round end calculateWinAmount snapshots
 * the bets into previousRoundItem and consumes the round's GC from totalGcMap and gcBonusIdList,
 * and retainWinningBets then clears the places that are not kept. sendBet clears the server's bets
 * and sends every placed bet again through the roulette service.
 */
package com.bralevo.ngm.games.common.table.roulette.model;

import com.bralevo.casino.client.game.ro.proxy.api.IRouletteService;
import com.bralevo.casino.common.types.game.requests.tablegames.GoldenChipRequestData;
import com.bralevo.casino.common.types.game.requests.tablegames.GoldenChipsRequestData;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.context.Network;
import com.bralevo.ngm.games.common.core.context.UserContext;
import com.bralevo.ngm.games.common.core.events.InsufficientBalanceEvent;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetActionResult;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetHistoryItem;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetPlace;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnitsMap;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;
import com.bralevo.ngm.games.common.table.roulette.model.config.GameFlowConfig;
import com.bralevo.ngm.games.common.table.roulette.model.config.RouletteConfig;
import com.bralevo.ngm.games.common.table.roulette.model.config.table.BetPlaceConfig;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.utils.binding.properties.LongProperty;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <div class="confluence-doc"><h4>Description</h4><p>IRouletteEngine implementation</p><h4>GC System</h4><p>When user places bets, <code>BetUnitsMap</code> object is created.<br>This object is a map of place ids and bet units per place.<br>If this bet contains GC, <code>GoldenChipsRequestData</code> will be created.<br>This requestData will be sent to the server when user confirms bet (spin).</p></div>
 */
public class RouletteEngine implements IRouletteEngine {

    /**
     * Obtained from Network when the engine is built; every server call here (clearing bets,
     * adding coins) goes through this one instance.
     */
    protected final IRouletteService service = Network.getServiceImplementation(IRouletteService.class);

    /** Total bet amount */
    protected final LongProperty totalBetProperty = new LongProperty(0L);

    /** Bet units on neighbor places */
    protected final BetUnitsMap neighborBetMap = new BetUnitsMap();

    /** Bet history storage*/
    protected final LinkedList<BetHistoryItem> betHistory = new LinkedList<>();

    /** Total GC map: GC value to GC amount */
    protected final Map<Integer, Integer> totalGcMap = new HashMap<>();

    /** Current game flow config */
    protected final GameFlowConfig gameFlowConfig = RouletteGame.config().getGameFlowConfig();

    /** Current user context */
    protected final UserContext userContext = GameContext.user();

    /** List of gc bonus data: gc value, amount and bonus id */
    protected final List<List<Integer>> gcBonusIdList = new ArrayList<>();

    /** Bet places map */
    protected final Map<Integer, BetPlace> betPlacesMap = new HashMap<>();

    /** Previous round BetHistoryItem, used for rebet */
    protected BetHistoryItem previousRoundItem;

    /**
     * Builds one BetPlace per BetPlaceConfig, keyed by the config id; a later config with the same
     * id replaces the earlier one. All ids passed to the bet methods are looked up in this map.
     */
    public RouletteEngine(RouletteConfig config) {
        for (BetPlaceConfig bpConfig : config.getTableConfig().getBetPlaceIdsMap().values()) {
            betPlacesMap.put(bpConfig.getId(), new BetPlace(bpConfig));
        }
    }

    /**
     * Starts from a copy of totalGcMap and takes one chip off for every GC value found on a place
     * with a golden bet. Example: total {5:2} and two places each holding a 5 chip give {5:1}
     * after the first place and an empty map after the second.
     */
    @Override
    public Map<Integer, Integer> getAvailableGcMap() {
        Map<Integer, Integer> availableGcMap = new HashMap<>(totalGcMap);
        for (BetPlace betPlace : betPlacesMap.values()) {
            if (betPlace.hasGoldenBet()) {
                for (Integer gcValue : betPlace.getGcValues()) {
                    Integer gcAmount = availableGcMap.get(gcValue);
                    if (gcAmount != null) {
                        // A count that would reach zero is removed rather than stored as 0, so
                        // callers such as addBet test availability with a null check on get.
                        if (gcAmount > 1) {
                            availableGcMap.put(gcValue, gcAmount - 1);
                        } else {
                            availableGcMap.remove(gcValue);
                        }
                    } else {
                        // The missing value is only logged; the loop goes on with the other places
                        // and values.
                        Logger.error("there is no available GC with value " + gcValue);
                    }
                }
            }
        }
        return availableGcMap;
    }

    /**
     * Counts every GC value over the golden places. Example: one place with [5] and one with [5,
     * 10] give {5:2, 10:1}.
     */
    @Override
    public Map<Integer, Integer> getPlacedGcMap() {
        Map<Integer, Integer> placedGcMap = new HashMap<>();
        for (BetPlace betPlace : betPlacesMap.values()) {
            if (betPlace.hasGoldenBet()) {
                for (Integer gcValue : betPlace.getGcValues()) {
                    Integer gcAmount = placedGcMap.get(gcValue);
                    gcAmount = gcAmount == null ? 1 : gcAmount + 1;
                    placedGcMap.put(gcValue, gcAmount);
                }
            }
        }
        return placedGcMap;
    }

    @Override
    public void updateBetLimits() {
        for (BetPlace betPlace : betPlacesMap.values()) {
            betPlace.updateBetLimits();
        }
    }

    /**
     * Tests whether new total and golden bet is suitable for placement, based on user's balance and table limit
     * @param newGoldenBet new golden bet amount
     * @param newTotalBet new total bet amount
     * @return INSUFFICIENT_BALANCE if balance is too low, TABLE_LIMIT_EXCEEDED if table max bet is exceeded, OK otherwise
     */
    protected BetActionResult checkTotalBet(long newTotalBet, long newGoldenBet) {
        BetActionResult result;
        long balanceAmount = userContext.getBalance().getAmount();
        // The balance only has to cover the regular part, total minus golden. Example: balance
        // 100, new total 150 with 60 golden needs 90, so it passes. The event still carries the
        // full total. The balance test comes first, so when both fail INSUFFICIENT_BALANCE is
        // returned. The table limit compares the full total, golden part included.
        if (balanceAmount < newTotalBet - newGoldenBet) {
            Events.fire(new InsufficientBalanceEvent(newTotalBet));
            result = BetActionResult.INSUFFICIENT_BALANCE;
        } else {
            result = newTotalBet > RouletteGame.tableLimits().getMaxBet() ? BetActionResult.TABLE_LIMIT_EXCEEDED : BetActionResult.OK;
        }
        return result;
    }

    /**
     * Projects the current state plus the addition: the total comes from totalBetProperty, while
     * the golden part is summed again from the places by getGoldenBet.
     */
    protected BetActionResult checkAddBet(long addBet, long gcBet) {
        return checkTotalBet(getTotalBet() + addBet, getGoldenBet() + gcBet);
    }

    /**
     * Ids come out in HashMap iteration order, which has no defined order.
     */
    @Override
    public List<Integer> getPlacedBetIds() {
        List<Integer> placedBetIds = new ArrayList<>();
        for (BetPlace betPlace : betPlacesMap.values()) {
            if (betPlace.hasBet()) {
                placedBetIds.add(betPlace.getId());
            }
        }
        return placedBetIds;
    }

    @Override
    public Collection<BetPlace> getPlacedBetPlaces() {
        Collection<BetPlace> places = new ArrayList<>();
        for (BetPlace betPlace : betPlacesMap.values()) {
            if (betPlace.hasBet()) {
                places.add(betPlace);
            }
        }
        return places;
    }

    /**
     * Before summing, saveRoundBet records previousRoundItem and subtracts this round's GC from
     * totalGcMap, so every call also consumes GC. A place wins when it covers the pocket. With
     * deduction on, its golden bet is taken off its payout. Example: payout 360 on a place with a
     * golden bet of 10 adds 350.
     */
    @Override
    public long calculateWinAmount(Integer pocket) {
        saveRoundBet();
        long winAmount = 0L;

        boolean deductFromWin = shouldDeductFromWin();
        for (BetPlace betPlace : betPlacesMap.values()) {
            if (betPlace.containsPocket(pocket)) {
                winAmount += betPlace.getPayoutValue();
                if (deductFromWin) {
                    winAmount -= betPlace.getGoldenBet();
                }
            }
        }
        return winAmount;
    }

    protected boolean shouldDeductFromWin() {
        // The custom cheat, when set, wins over the config; when absent, GC version 2 turns
        // deduction on.
        Boolean deductFromWin = (Boolean) RouletteGame.state().getCustomCheat("deduct_from_win");
        return deductFromWin != null ? deductFromWin : isSecondGcVersion();
    }

    @Override
    public void retainWinningBets(Integer winPocket) {
        // History is cleared first, so no undo can reach bets from the finished round. The sum of
        // the cleared places is then taken off the total.
        if (shouldRetainBets()) {
            //remove all bets from history, since they shouldn't be undoable
            betHistory.clear();
            long notRetainedBet = 0L;

            boolean shouldNotRetainGc = shouldNotRetainGc();
            //losing bets are removed; winning bets with GC are removed if there are not enough GC to retain them
            for (BetPlace betPlace : betPlacesMap.values()) {
                // Example: pocket 17 wins. A straight bet on 17 without GC stays, a bet on 18 is
                // cleared, and a golden bet on 17 is cleared too if the table-wide GC check
                // failed.
                if (shouldNotRetain(betPlace, winPocket, shouldNotRetainGc)) {
                    notRetainedBet += betPlace.getTotalBet();
                    betPlace.clearBet();
                }
            }
            addTotalBet(-notRetainedBet);

        } else {
            clearAllBets();
        }
        // Neighbor bets are dropped in both branches, even when winning place bets are retained.
        neighborBetMap.clear();
    }

    /**
     * The GC flag is computed once for the whole table, so when it is true every golden place is
     * cleared, winning or not.
     */
    protected boolean shouldNotRetain(BetPlace betPlace, Integer winPocket, boolean shouldNotRetainGc) {
        return !betPlace.containsPocket(winPocket)
                || !betPlace.hasBet()
                || betPlace.hasGoldenBet() && shouldNotRetainGc;
    }

    protected boolean shouldNotRetainGc() {
        // Works on a copy so the real totalGcMap is not touched. If calculateWinAmount ran earlier
        // this round, totalGcMap already lacks the chips saveRoundBet consumed.
        Map<Integer, Integer> availableGcMap = new HashMap<>(totalGcMap);

        for (BetPlace betPlace : betPlacesMap.values()) {
            // Golden places are reserved one by one in map order. The first place whose GC can no
            // longer be covered makes the whole answer true.
            if (betPlace.hasGoldenBet() && shouldNotRetainGc(betPlace, availableGcMap)) {
                return true;
            }
        }
        return false;
    }

    protected boolean shouldNotRetainGc(BetPlace betPlace, Map<Integer, Integer> availableGcMap) {
        // Example: available {5:1}. A place needing {5:1} is covered and leaves available empty,
        // so a second place needing {5:1} returns true.
        Map<Integer, Integer> gcMap = betPlace.getGcMap();
        // do we have enough available GC to retain this bet?
        if (containsGcMap(availableGcMap, gcMap)) {
            // retain the bet -> update available GC
            subtractGcMap(availableGcMap, gcMap);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true when, for each value, available has at least as many chips as required. An
     * empty required returns true.
     */
    protected boolean containsGcMap(Map<Integer, Integer> available, Map<Integer, Integer> required) {
        for (Map.Entry<Integer, Integer> entry : required.entrySet()) {
            Integer availableCount = available.get(entry.getKey());
            // A value missing from available counts as zero chips.
            if (availableCount == null || availableCount < entry.getValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check custom cheat or GameFlowConfig to see if winning bets should be retained for next round
     * @return true if winning bets should be retained, false otherwise
     */
    protected boolean shouldRetainBets() {
        Boolean retainBets = (Boolean) RouletteGame.state().getCustomCheat("retain_winning_bets");
        // The custom cheat overrides gameFlowConfig when it is set.
        return retainBets != null ? retainBets : gameFlowConfig.isRetainWinningBets();
    }

    @Override
    public void clearAllBets() {
        // Places are emptied, the total is zeroed and undo history is dropped. States are then
        // refreshed and neighbor bets removed. Last, the server is told to clear its bets as well.
        for (BetPlace betPlace : betPlacesMap.values()) {
            betPlace.clearBet();
        }
        totalBetProperty.setValue(0);
        betHistory.clear();

        updateBetStates();
        neighborBetMap.clear();

        networkClearBet();
    }

    @Override
    public boolean undoBet() {
        // History is newest first (every action uses addFirst), so removeFirst reverts the last
        // action. States are refreshed even when there was nothing to undo, and false is returned
        // in that case.
        boolean hasHistory = !betHistory.isEmpty();
        if (hasHistory) {
            undoHistoryItem(betHistory.removeFirst());
        }
        updateBetStates();
        return hasHistory;
    }

    /**
     * Undo bets, contained in given history item
     * @param historyItem undo source.
     */
    protected void undoHistoryItem(BetHistoryItem historyItem) {
        long undoBet = 0L;
        // Each recorded unit is undone on its own place and its amount summed. Neighbor units are
        // removed from neighborBetMap but not added to undoBet, matching addNeighborBet, which
        // counts only the main places in the total.
        for (Map.Entry<Integer, BetUnit> entry : historyItem.getBetMap().entrySet()) {
            BetUnit betUnit = entry.getValue();
            betPlacesMap.get(entry.getKey()).undoBet(betUnit);
            undoBet += betUnit.getTotalBet();
        }

        if (historyItem.hasNeighborBet()) {
            neighborBetMap.undoBet(historyItem.getNeighborBetMap());
        }
        addTotalBet(-undoBet);
    }

    @Override
    public BetActionResult doubleBet(boolean replaceGC) {
        // Doubling adds the current total again. The golden part is counted only when GC are kept.
        // Example: total 40 with 10 golden and replaceGC false checks a new total of 80 with 20
        // golden.
        long addBet = totalBetProperty.getValue();
        long addGoldenBet = replaceGC ? 0 : getGoldenBet();
        BetActionResult result = checkAddBet(addBet, addGoldenBet);
        // Order of checks: balance and table limit, then per-place limits, then GC rules. A
        // failing earlier check returns its own result code.
        if (!result.isNotOk()) {
            if (canBetPlacesDouble()) {
                if (!replaceGC && getGoldenBet() > 0) {
                    // second gc version
                    if (isSecondGcVersion()) {
                        // With version 2, any placed GC blocks doubling unless the caller replaces
                        // GC with regular chips.
                        return BetActionResult.ONLY_ONE_GC_USE_RC;
                    }
                    // first gc version
                    if (!canDoubleGc()) {
                        // With version 1, every placed GC value needs enough held chips for twice
                        // its placed count, see canDoubleGc.
                        return BetActionResult.NO_SUITABLE_GC;
                    }
                }
                // Creating the history item also applies the copies to the places and to the
                // neighbor map, so the total is updated after it, in addTotalBet.
                betHistory.addFirst(createDoubleHistoryItem(replaceGC));
                addTotalBet(addBet);
                result = BetActionResult.OK;
            } else {
                result = BetActionResult.PLACE_LIMIT_EXCEEDED;
            }
        }
        return result;
    }

    protected BetHistoryItem createDoubleHistoryItem(boolean replaceGC) {
        // Java evaluates constructor arguments left to right, so places are doubled before the
        // neighbor map.
        return new BetHistoryItem(doubleTotalBet(replaceGC), doubleNeighborBet(replaceGC));
    }

    protected BetUnitsMap doubleTotalBet(boolean replaceGC) {
        BetUnitsMap betMap = new BetUnitsMap();
        for (Map.Entry<Integer, BetPlace> entry : betPlacesMap.entrySet()) {
            BetPlace betPlace = entry.getValue();
            if (betPlace.hasBet()) {
                // The unit is copied, with GC turned regular when replaceGC is set. The copy is
                // added to the place and recorded under the place id, so undo removes exactly the
                // added amount.
                BetUnit copy = betPlace.getBetUnit().createCopy(replaceGC);
                //we already check it
                betPlace.addBet(copy);
                betMap.put(betPlace.getId(), copy);
            }
        }
        return betMap;
    }

    protected BetUnitsMap doubleNeighborBet(boolean replaceGC) {
        BetUnitsMap map = null;
        if (!neighborBetMap.isEmpty()) {
            // The copy is taken before doubling, so it equals the amount the doubling adds. With
            // no neighbor bets null is returned, and the history item then has no neighbor part.
            map = neighborBetMap.createCopy(replaceGC);
            neighborBetMap.doubleBet(replaceGC);
        }
        return map;
    }

    protected boolean canBetPlacesDouble() {
        boolean result = true;
        for (BetPlace betPlace : betPlacesMap.values()) {
            // Every placed place must accept its own current unit once more. The loop keeps going
            // after a failure, but the result does not change.
            if (betPlace.hasBet() && !betPlace.canAddBet(betPlace.getBetUnit())) {
                result = false;
            }
        }
        return result;
    }

    protected boolean canDoubleGc() {
        // Example: placed {5:2} and held {5:3}; doubling needs 4 chips of value 5, so 4 > 3
        // returns false.
        Map<Integer, Integer> placedGcMap = getPlacedGcMap();
        for (Map.Entry<Integer, Integer> entry : placedGcMap.entrySet()) {
            int placedAmount = entry.getValue();
            int totalAmount = totalGcMap.get(entry.getKey());
            if (placedAmount * 2 > totalAmount) {
                return false;
            }
        }
        return true;
    }

    /**
     * A value missing from the placed map or from totalGcMap counts as 0. Example: new {5:1},
     * placed {5:1}, held {5:2} gives 2 ≤ 2, so it returns true.
     */
    protected boolean canBetGc(Map<Integer, Integer> newGcMap) {
        Map<Integer, Integer> placedGcMap = getPlacedGcMap();
        for (Map.Entry<Integer, Integer> entry : newGcMap.entrySet()) {
            Integer chipValue = entry.getKey();
            int newAmount = entry.getValue();
            int placedAmount = placedGcMap.containsKey(chipValue) ? placedGcMap.get(chipValue) : 0;
            if (newAmount + placedAmount > (totalGcMap.containsKey(chipValue) ? totalGcMap.get(chipValue) : 0)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public BetActionResult rebet(boolean replaceGC) {
        // Reads previousRoundItem, which saveRoundBet sets. The check uses the previous total
        // alone, not added to the current one, because clearAllBets empties the table before the
        // rebet is applied.
        long newTotalBet = previousRoundItem.getTotalBet();
        long newGoldenBet = replaceGC ? 0 : previousRoundItem.getGoldenBet();
        BetActionResult result = checkTotalBet(newTotalBet, newGoldenBet);
        if (!result.isNotOk()) {
            // The GC check is skipped when GC are replaced or the player has no GC at all, neither
            // held nor in the previous round.
            if (replaceGC || !hasGc() || canBetGc(previousRoundItem.getGcMap())) {
                // Besides emptying places and total, this drops undo history and clears the bets
                // on the server, so the rebet becomes the only history entry.
                clearAllBets();
                BetUnitsMap rebetMap = new BetUnitsMap();
                for (Map.Entry<Integer, BetUnit> entry : previousRoundItem.getBetMap().entrySet()) {
                    BetUnit copy = entry.getValue().createCopy(replaceGC);
                    betPlacesMap.get(entry.getKey()).addBet(copy);
                    rebetMap.put(entry.getKey(), copy);
                }

                BetUnitsMap prevNeighborMap = previousRoundItem.getNeighborBetMap();
                BetUnitsMap rebetNeighborMap = null;
                if (prevNeighborMap != null) {
                    rebetNeighborMap = prevNeighborMap.createCopy(replaceGC);
                    // The neighbor map gets its own copy, separate from the one recorded in the
                    // history item.
                    neighborBetMap.putAll(prevNeighborMap.createCopy(replaceGC));
                }

                // Copies of the placed units are pushed, so a later undo of the rebet cannot alter previousRoundItem.
                betHistory.addFirst(createRoundHistoryItem(rebetMap, rebetNeighborMap));
                addTotalBet(newTotalBet);
                result = BetActionResult.OK;
            } else {
                // not enough GC to rebet
                result = BetActionResult.NO_SUITABLE_GC;
            }
        }
        return result;
    }

    @Override
    public BetActionResult rebetAndDouble(boolean replaceGC) {
        // With bets on the table the current bets are doubled; on an empty table the previous
        // round is rebet and then doubled.
        return getTotalBet() > 0 ? rebetAndDoubleActionWhenTableNotEmpty(replaceGC) : rebetAndDoubleAction(replaceGC);
    }

    protected BetActionResult rebetAndDoubleActionWhenTableNotEmpty(boolean replaceGC) {
        return doubleBet(replaceGC);
    }

    protected BetActionResult rebetAndDoubleAction(boolean replaceGC) {
        // Both totals are doubled up front. Example: a previous round of 50 with 10 golden is
        // checked as 100 with 20 golden, or 100 with 0 when GC are replaced.
        long newTotalBet = previousRoundItem.getTotalBet() * 2;
        long newGoldenBet = replaceGC ? 0 : previousRoundItem.getGoldenBet() * 2;
        BetActionResult result = checkTotalBet(newTotalBet, newGoldenBet);
        if (!result.isNotOk()) {
            if (canRebetAndDouble()) {
                // GC rules apply only when GC are kept and the previous round had a golden bet.
                if (!replaceGC && hasGc() && hasGcInPreviousRound()) {
                    // second gc version
                    if (isSecondGcVersion()) {
                        return BetActionResult.ONLY_ONE_GC_USE_RC;
                    }
                    // first gc version
                    if (!canRebetAndDoubleGc()) {
                        return BetActionResult.NO_SUITABLE_GC;
                    }
                }
                // second gc version: rebet keeps GC if they are still available, only the doubled part is replaced
                boolean replaceGcOnRebet = replaceGC && isSecondGcVersion()
                        ? !canBetGc(previousRoundItem.getGcMap())
                        : replaceGC;
                result = rebet(replaceGcOnRebet);
                // The double runs on the table the rebet has just set, adding the same amounts
                // again. If the rebet fails its result is logged and returned as is.
                if (result.isOk()) {
                    result = doubleBet(replaceGC);
                } else {
                    Logger.error("[RouletteEngine] rebetAndDouble: rebet result is " + result);
                }
            } else {
                result = BetActionResult.PLACE_LIMIT_EXCEEDED;
            }
        }
        return result;
    }

    /**
     * This path runs only on an empty table, so each place is checked against twice its previous
     * unit with nothing already placed.
     */
    protected boolean canRebetAndDouble() {
        boolean result = true;
        for (Map.Entry<Integer, BetUnit> entry : previousRoundItem.getBetMap().entrySet()) {
            long bet = entry.getValue().getTotalBet() * 2;
            if (!betPlacesMap.get(entry.getKey()).canAddBet(bet)) {
                result = false;
            }
        }
        return result;
    }

    protected boolean canRebetAndDoubleGc() {
        Map<Integer, Integer> gcMap = previousRoundItem.getGcMap();
        for (Map.Entry<Integer, Integer> entry : gcMap.entrySet()) {
            int amount = entry.getValue() * 2;
            // A value the player no longer holds fails at once. Placed GC are not counted, as the
            // table is empty on this path.
            if (totalGcMap.get(entry.getKey()) == null) {
                return false;
            }
            int totalAmount = totalGcMap.get(entry.getKey());
            if (amount > totalAmount) {
                return false;
            }
        }
        return true;
    }

    @Override
    public BetActionResult addBet(int betPlaceId, ChipData chip) {
        // Looks the place up by id and delegates to the BetPlace overload.
        return addBet(betPlacesMap.get(betPlaceId), chip);
    }

    @Override
    public BetActionResult addBet(BetPlace betPlace, ChipData chip) {
        BetActionResult result = checkAddBet(chip.getValue(), chip.getGoldenValue());
        if (!result.isNotOk()) {
            // Place limits are checked after balance and table limit but before the GC rules.
            if (betPlace.cantAddChip(chip)) {
                result = BetActionResult.PLACE_LIMIT_EXCEEDED;

            } else {
                if (chip.isGolden()) {
                    // With version 2 the table may carry golden bets worth no more than zero
                    // before this chip, so a second golden chip is refused. With version 1 a chip
                    // of that value must still be unplaced, and getAvailableGcMap returns null
                    // once none is left.
                    if (isSecondGcVersion() && getGoldenBet() > 0) {
                        return BetActionResult.ONLY_ONE_GC;
                    } else if (getAvailableGcMap().get(chip.getValue()) == null) {
                        return BetActionResult.NO_SUITABLE_GC;
                    }
                }
                // The chip is applied to the place before the total and the history change, and
                // the history entry records just this chip on this place.
                betPlace.addBet(chip);
                addTotalBet(chip.getValue());
                betHistory.addFirst(chipToPlaceItem(betPlace.getId(), chip));
                result = BetActionResult.OK;
            }
        }
        return result;
    }

    protected BetHistoryItem chipToPlaceItem(int betPlaceId, ChipData chip) {
        return new BetHistoryItem(BetUnitsMap.chipToPlace(betPlaceId, chip));
    }

    @Override
    public BetActionResult addNeighborBet(List<Integer> betPlaceIds, List<Integer> neighborIds, ChipData chip, boolean replaceGC) {
        // The same chip goes on each main place; neighbor ids are recorded in neighborBetMap
        // alone. The total grows by the chip value times the number of main ids. Example: chip 5
        // on ids [1, 2, 3] adds 15 whatever the neighbor list holds.
        BetActionResult result = checkNeighborBet(betPlaceIds, chip, replaceGC);
        if (!result.isNotOk()) {
            // With replaceGC a regular version of the chip is built, so no GC reach the places or
            // the neighbor map.
            ChipData data = replaceGC ? ChipData.regular(chip) : chip;
            BetUnitsMap betMap = createBetMap(betPlaceIds, data);
            BetUnitsMap neighborMap = createNeighborBetMap(neighborIds, data);

            betHistory.addFirst(createNeighborsItem(betMap, neighborMap));
            addTotalBet(chip.getValue() * betPlaceIds.size());
            result = BetActionResult.OK;
        }
        return result;
    }

    protected BetActionResult checkNeighborBet(List<Integer> betPlaceIds, ChipData chip, boolean replaceGC) {
        // Duplicate ids count as separate chips. With version 1 the held count must cover all of
        // them. Example: golden 5 chip on 3 ids with available {5:2} gives NO_SUITABLE_GC.
        int chipsCount = betPlaceIds.size();
        long addBet = chip.getValue() * chipsCount;
        long addGoldenBet = replaceGC ? 0 : chip.getGoldenValue() * chipsCount;
        BetActionResult result = checkAddBet(addBet, addGoldenBet);
        if (!result.isNotOk()) {
            if (!canAddChip(betPlaceIds, chip)) {
                return BetActionResult.PLACE_LIMIT_EXCEEDED;
            }

            if (chip.isGolden() && !replaceGC) {
                if (isSecondGcVersion()) {
                    // Version 2 refuses any golden neighbor bet unless GC are replaced.
                    return BetActionResult.ONLY_ONE_GC_USE_RC;
                } else {
                    Integer amount = getAvailableGcMap().get(chip.getValue());
                    if (amount == null || chipsCount > amount) {
                        return BetActionResult.NO_SUITABLE_GC;
                    }
                }
            }
            result = BetActionResult.OK;
        }
        return result;
    }

    protected boolean isSecondGcVersion() {
        // Only the value 2 counts as the second version; every other value takes the version 1
        // branches.
        return gameFlowConfig.getGcVersion() == 2;
    }

    protected BetUnitsMap createBetMap(List<Integer> betPlaceIds, ChipData chip) {
        BetUnitsMap betMap = new BetUnitsMap();
        for (Integer betPlaceId : betPlaceIds) {
            // A duplicate id adds the chip again to the same place and to the recorded map.
            betPlacesMap.get(betPlaceId).addBet(chip);
            betMap.addBet(betPlaceId, chip);
        }
        return betMap;
    }

    protected BetUnitsMap createNeighborBetMap(List<Integer> neighborIds, ChipData chip) {
        BetUnitsMap neighborMap = new BetUnitsMap();
        for (Integer neighborId : neighborIds) {
            neighborBetMap.addBet(neighborId, chip);
            neighborMap.addBet(neighborId, chip);
        }
        return neighborMap;
    }

    protected boolean canAddChip(List<Integer> betPlaceIds, ChipData chip) {
        boolean result = true;
        // Ids are grouped with their counts so that a place listed twice is checked once against
        // twice the chip value. Example: [4, 4, 7] with a 10 chip checks 20 on place 4 and 10 on
        // place 7.
        Map<Integer, Integer> chipsCountMap = getChipsCountMap(betPlaceIds);
        for (Map.Entry<Integer, Integer> entry : chipsCountMap.entrySet()) {
            long bet = chip.getValue() * entry.getValue();
            if (!betPlacesMap.get(entry.getKey()).canAddBet(bet)) {
                result = false;
            }
        }
        return result;
    }

    protected Map<Integer, Integer> getChipsCountMap(List<Integer> betPlaceIds) {
        Map<Integer, Integer> chipsCountMap = new HashMap<>();
        for (int id : betPlaceIds) {
            // Duplicate ids recompute the same frequency and overwrite the entry with the same
            // value.
            chipsCountMap.put(id, Collections.frequency(betPlaceIds, id));
        }
        return chipsCountMap;
    }

    protected BetHistoryItem createNeighborsItem(BetUnitsMap betMap, BetUnitsMap neighborMap) {
        return new BetHistoryItem(betMap, neighborMap);
    }

    @Override
    public BetActionResult addBet(Map<Integer, ChipData> chipsMap) {
        // Checks are balance and table limit, then the limits of every place, and chips are placed
        // all or none. One history item covers the whole map, so a single undo removes them
        // together.
        long addBet = getTotalBet(chipsMap.values());
        BetActionResult result = checkAddBet(addBet, getChipsMapGoldenBet(chipsMap));
        if (!result.isNotOk()) {
            if (canAddChips(chipsMap)){
                for (Map.Entry<Integer, ChipData> entry : chipsMap.entrySet()) {
                    betPlacesMap.get(entry.getKey()).addBet(entry.getValue());
                }
                addTotalBet(addBet);
                betHistory.addFirst(chipsToPlacesItem(chipsMap));
                result = BetActionResult.OK;
            } else {
                result = BetActionResult.PLACE_LIMIT_EXCEEDED;
            }
        }
        return result;
    }

    protected BetHistoryItem chipsToPlacesItem(Map<Integer, ChipData> chipsMap) {
        return new BetHistoryItem(BetUnitsMap.chipsToPlaces(chipsMap));
    }

    protected boolean canAddChips(Map<Integer, ChipData> chipsMap) {
        boolean result = true;
        for (Map.Entry<Integer, ChipData> entry : chipsMap.entrySet()) {
            if (betPlacesMap.get(entry.getKey()).cantAddChip(entry.getValue())) {
                result = false;
            }
        }
        return result;
    }

    protected long getTotalBet(Collection<ChipData> chips) {
        long totalBet = 0L;
        for (ChipData chip : chips) {
            totalBet += chip.getValue();
        }
        return totalBet;
    }

    /**
     * Each BetPlace refreshes its own state; several methods call this before reading validity or
     * snapshotting.
     */
    public void updateBetStates() {
        for (BetPlace betPlace : betPlacesMap.values()) {
            betPlace.updateBetState();
        }
    }

    /**
     * Add given value to {@link #totalBetProperty}
     * @param value amount to be added
     */
    protected void addTotalBet(long value) {
        // Negative values are used to take undone or cleared bets off the total.
        totalBetProperty.setValue(totalBetProperty.getValue() + value);
    }

    protected void saveRoundBet() {
        // States are refreshed first, and each placed unit is copied so that later changes on the
        // table do not alter the snapshot. With no neighbor bets the snapshot gets null for them.
        updateBetStates();
        BetUnitsMap betMap = new BetUnitsMap();
        for (BetPlace betPlace : betPlacesMap.values()) {
            if (betPlace.hasBet()) {
                betMap.put(betPlace.getId(), betPlace.getBetUnit().createCopy());
            }
        }
        previousRoundItem = createRoundHistoryItem(betMap, neighborBetMap.isEmpty() ? null : neighborBetMap.createCopy());

        if (totalGcMap != null && !totalGcMap.isEmpty()) {
            // The chips used this round leave totalGcMap. For every distinct GC value on the table
            // one bonus entry is decremented by one, whatever the count of that value.
            subtractGcMap(totalGcMap, betMap.getGcMap());
            subtractGcBonusIds(betMap.getGcMap().keySet());
        }
    }

    protected BetHistoryItem createRoundHistoryItem(BetUnitsMap betMap, BetUnitsMap neighborMap) {
        return new BetHistoryItem(betMap, neighborMap);
    }

    protected void subtractGcMap(Map<Integer, Integer> from, Map<Integer, Integer> what) {
        for (Map.Entry<Integer, Integer> entry : what.entrySet()) {
            Integer gcValue = entry.getKey();
            // Subtracts entry by entry; see subtractGc for how a value reaching zero is handled.
            subtractGc(from, gcValue, entry.getValue());
        }
    }

    protected void subtractGc(Map<Integer, Integer> gcMap, Integer gcValueToSubtract, Integer gcCountToSubtract) {
        Integer currentGcCount = gcMap.get(gcValueToSubtract);
        if (currentGcCount != null) {
            Integer subtractedCount = currentGcCount - gcCountToSubtract;
            // A count that reaches zero or below removes the value. Example: {5:2} minus 2 drops
            // key 5, and {5:3} minus 1 leaves {5:2}.
            if (subtractedCount > 0) {
                gcMap.put(gcValueToSubtract, subtractedCount);
            } else {
                // no gc with this value left -> remove it from gc map
                gcMap.remove(gcValueToSubtract);
            }
        } else {
            // A missing value is only logged and the map is left unchanged.
            Logger.error("Nothing to subtract: there is no available GC with value " + gcValueToSubtract);
        }
    }

    @Override
    public boolean isAllBetsValid() {
        // States are refreshed before validity is read; getInvalidBetPlaces does not refresh, so
        // its result reflects the last update.
        updateBetStates();
        for (BetPlace betPlace : betPlacesMap.values()) {
            if (betPlace.isNotValid()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public List<BetPlace> getInvalidBetPlaces() {
        List<BetPlace> invalidBetPlaces = new ArrayList<>();
        for (BetPlace betPlace : betPlacesMap.values()) {
            if (betPlace.isNotValid()) {
                invalidBetPlaces.add(betPlace);
            }
        }
        return invalidBetPlaces;
    }

    @Override
    public void reset() {
        // clearAllBets also clears the server's bets. Dropping previousRoundItem leaves rebet
        // without a source until the next saveRoundBet.
        clearAllBets();
        previousRoundItem = null;
        betHistory.clear();
        totalBetProperty.setValue(0);
    }

    @Override
    public long getRegularBet() {
        long regularBet = 0;
        for (BetPlace betPlace : betPlacesMap.values()) {
            // Sums each place's regular part, the amount that is sent to the server by
            // rouletteAddCoin.
            regularBet += betPlace.getRegularBet();
        }
        return regularBet;
    }

    protected long getChipsMapGoldenBet(Map<Integer, ChipData> chipsMap) {
        long goldenBet = 0L;
        for (ChipData chip : chipsMap.values()) {
            goldenBet += chip.getGoldenValue();
        }
        return goldenBet;
    }

    /**
     * Calculate golden bet
     * @return total goldenBet amount
     */
    protected long getGoldenBet() {
        // Summed from the places each call; unlike the total, no property caches this value.
        long goldenBet = 0;
        for (BetPlace betPlace : betPlacesMap.values()) {
            goldenBet += betPlace.getGoldenBet();
        }
        return goldenBet;
    }

    @Override
    public void sendBet() {
        // The server's bets are cleared first and every placed bet is sent again with its full
        // amount, so the server receives the whole table, not the changes since the last send.
        service.rouletteClearBets();
        for (BetPlace betPlace : betPlacesMap.values()) {
            if (betPlace.hasBet()) {
                if (betPlace.hasGoldenBet()) {
                    networkAddGoldenBet(betPlace);
                } else {
                    networkAddRegularBet(betPlace);
                }
            }
        }
    }

    protected void networkAddRegularBet(BetPlace betPlace) {
        service.rouletteAddCoin(betPlace.getRegularBet(), betPlace.getId());
    }

    protected void networkAddGoldenBet(BetPlace betPlace) {
        // The regular amount and the GC of the place go out in one call, together with the place
        // id.
        GoldenChipsRequestData requestData = goldenChipsRequestData(betPlace.getGcMap());
        service.rouletteAddCoin(betPlace.getRegularBet(), requestData, betPlace.getId());
    }

    protected void networkClearBet() {
        service.rouletteClearBets();
    }

    /**
     * Returns {@link GoldenChipsRequestData} holding a separate {@link GoldenChipRequestData} for every entry in GC map
     */
    protected GoldenChipsRequestData goldenChipsRequestData(Map<Integer, Integer> gcMap) {
        // One entry per distinct GC value in the map; goldenChipRequestData decides the count sent
        // for it.
        List<GoldenChipRequestData> list = new ArrayList<>(gcMap.size());
        for (int value : gcMap.keySet()) {
            list.add(goldenChipRequestData(value, gcMap.get(value)));
        }
        return new GoldenChipsRequestData(list);
    }

    protected GoldenChipRequestData goldenChipRequestData(int value, int count) {
        GoldenChipRequestData data;
        // With version 2 the count sent is 1 and the bonus id comes from the third element of the
        // matching bonus entry. Other versions send the value with its placed count.
        if (gameFlowConfig.getGcVersion() == 2) {
            List<Integer> gcBonusData = retrieveGcBonusId(value);
            String gcBonusId = gcBonusData.get(2).toString();
            data = new GoldenChipRequestData((long) value, 1L, gcBonusId);
        } else {
            data = new GoldenChipRequestData((long)value, (long)count);
        }
        return data;
    }

    /**
     * Finds the gc bonus data with the given gc value and the highest bonus id
     * @param value gc value
     * @return matching gc bonus data, or null if there is none
     */
    protected List<Integer> retrieveGcBonusId(int value) {
        // Each entry is [value, amount, bonusId]. The matching entry with the highest bonus id
        // wins. Example: for value 5, [[5,1,9],[5,2,11]] gives [5,2,11]. Comparing get(0) with the
        // int parameter unboxes it, so values are compared numerically.
        List<Integer> gcBonus = null;
        if (!gcBonusIdList.isEmpty()) {
            for (List<Integer> gcBonusData : gcBonusIdList) {
                //first element in list of data is gc value, third one is bonus id
                if (gcBonusData.get(0) == value) {
                    if (gcBonus == null || gcBonusData.get(2) > gcBonus.get(2)) {
                        gcBonus = gcBonusData;
                    }
                }
            }
        }
        return gcBonus;
    }

    protected void subtractGcBonusIds(Collection<Integer> gcValues) {
        for (Integer gcValue : gcValues) {
            subtractGcBonusId(gcValue);
        }
    }

    protected void subtractGcBonusId(int value) {
        // The chosen entry's amount drops by one. The entry is removed and, while its amount stays
        // positive, added back at the end of the list; at zero it is gone.
        List<Integer> gcBonus = retrieveGcBonusId(value);
        if (gcBonus != null) {
            int newAmount = gcBonus.get(1) - 1;
            gcBonusIdList.remove(gcBonus);
            if (newAmount > 0) {
                // set writes into the list object stored in gcBonusIdList, which is the same
                // object the caller passed to updateGcBonusIdList.
                gcBonus.set(1, newAmount);
                gcBonusIdList.add(gcBonus);
            }
        }
    }

    @Override
    public long getTotalBet() {
        return totalBetProperty.getValue();
    }

    @Override
    public LongProperty getTotalBetProperty() {
        return totalBetProperty;
    }

    @Override
    public Map<Integer, BetPlace> getBetPlacesMap() {
        return betPlacesMap;
    }

    @Override
    public BetUnitsMap getNeighborBetMap() {
        return neighborBetMap;
    }

    @Override
    public LinkedList<BetHistoryItem> getBetHistory() {
        return betHistory;
    }

    @Override
    public Map<Integer, Integer> updateGcBonusIdList(List<List<Integer>> gcBonusData) {
        // The old list is replaced entirely. Entries with a positive amount are kept as the given
        // list objects. A null input leaves the list empty and returns null; an empty input
        // returns an empty map.
        gcBonusIdList.clear();
        Map<Integer, Integer> valueAmountMap = null;
        if (gcBonusData != null) {
            for (List<Integer> gcBonus : gcBonusData) {
                // if bonus amount is greater than 0, then it's available
                if (gcBonus.get(1) > 0) {
                    gcBonusIdList.add(gcBonus);
                }
            }
            valueAmountMap = sumGcAmountsByValue(gcBonusIdList);
        }
        return valueAmountMap;
    }

    /**
     * Adds up the amounts per value. For example, [[5,1,9],[5,2,11]] gives {5: 3}.
     */
    protected Map<Integer, Integer> sumGcAmountsByValue(List<List<Integer>> gcBonusData) {
        Map<Integer, Integer> valueAmountMap = new HashMap<>();
        for (List<Integer> gcBonus : gcBonusData) {
            Integer value = gcBonus.get(0);
            Integer amount = gcBonus.get(1);
            if (valueAmountMap.containsKey(value)) {
                valueAmountMap.put(value, valueAmountMap.get(value) + amount);
            } else {
                valueAmountMap.put(value, amount);
            }
        }
        return valueAmountMap;
    }

    @Override
    public void updateTotalGcMap(Map<Integer, Integer> totalGcMap) {
        // The entries are copied into the engine's own map; a null argument leaves it empty.
        this.totalGcMap.clear();
        if (totalGcMap != null) {
            this.totalGcMap.putAll(totalGcMap);
        }
    }

    @Override
    public Map<Integer, Integer> getTotalGcMap() {
        return totalGcMap;
    }

    @Override
    public boolean hasGc() {
        // && binds tighter than ||, so this is true when chips are held or when the previous round
        // carried a golden bet.
        return totalGcMap != null && !totalGcMap.isEmpty() || hasGcInPreviousRound();
    }

    protected boolean hasGcInPreviousRound() {
        return previousRoundItem != null && previousRoundItem.getBetMap().getGoldenBet() > 0;
    }

    @Override
    public BetHistoryItem getPreviousRoundItem() {
        return previousRoundItem;
    }

    @Override
    public boolean isGcPlaced() {
        // True when the total is positive and at least one golden place is on the table.
        return getTotalBet() > 0  && !getPlacedGcMap().isEmpty();
    }

    /**
     * Reads the cached total, so it follows totalBetProperty rather than the places.
     */
    public boolean isBetPlaced() {
        return getTotalBet() > 0;
    }
}
