/*
 * Contract for the roulette betting engine that the round processor and autotest handlers call. It
 * covers placing, undoing, doubling and repeating bets, golden-chip maps, bet history, limit
 * checks and the win amount for a result pocket.
 */
package com.bralevo.ngm.games.common.table.roulette.model;

import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetActionResult;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetHistoryItem;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetPlace;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnitsMap;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;
import com.bralevo.utils.binding.properties.LongProperty;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public interface IRouletteEngine {
    void reset();

    boolean undoBet();

    void clearAllBets();

    long getTotalBet();

    /**
     * RoundProcessor debits this amount before a deal and credits it back when the deal fails, so
     * it must stay the same for the whole round.
     */
    long getRegularBet();

    boolean hasGc();

    /**
     * Keyed by bet place id; GetBetPlaceInfoHandler looks ids up here and treats a missing key as
     * an unknown place.
     */
    Map<Integer, BetPlace> getBetPlacesMap();

    BetUnitsMap getNeighborBetMap();

    /**
     * GetChipsHandler reports this map with its integer keys turned into strings.
     */
    Map<Integer, Integer> getAvailableGcMap();

    Collection<BetPlace> getPlacedBetPlaces();

    List<Integer> getPlacedBetIds();

    boolean isAllBetsValid();

    List<BetPlace> getInvalidBetPlaces();

    BetActionResult addBet(int betPlaceId, ChipData chip);

    BetActionResult addBet(BetPlace betPlace, ChipData chip);

    BetActionResult addBet(Map<Integer, ChipData> chips);

    BetActionResult addNeighborBet(List<Integer> betPlaceIds, List<Integer> neighborIds, ChipData chip, boolean replaceGC);

    BetActionResult doubleBet(boolean replaceGC);

    void updateTotalGcMap(Map<Integer, Integer> totalGcMap);

    Map<Integer, Integer> getPlacedGcMap();

    Map<Integer, Integer> getTotalGcMap();

    BetActionResult rebet(boolean replaceGC);

    LongProperty getTotalBetProperty();

    BetActionResult rebetAndDouble(boolean replaceGC);

    boolean isGcPlaced();

    LinkedList<BetHistoryItem> getBetHistory();

    BetHistoryItem getPreviousRoundItem();

    /**
     * RoundProcessor adds this result straight to the balance after a successful deal.
     */
    long calculateWinAmount(Integer pocket);

    void retainWinningBets(Integer winPocket);

    void updateBetLimits();

    Map<Integer, Integer> updateGcBonusIdList(List<List<Integer>> gcBonusData);

    void sendBet();
}
