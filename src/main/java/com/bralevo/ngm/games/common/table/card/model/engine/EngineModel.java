/*
 * Keeps the blackjack table's round state in one place: players, dealer, hands and bet places
 * taken from the helper, plus the running total bet, undo history, insurance bets, golden chip
 * (GC) counts and bonus records, and the turn order of active players. Bet and undo calls move
 * amounts between bet places and the total bet property, so the total stays in step with the
 * places. GC methods keep totalGcMap (chip value to count) and gcBonusIdList (triples of value,
 * amount and bonus id) in step as chips are placed, returned or restored. updateActivePlayers must
 * run before nextActivePlayerId and the insurance queries, which read activePlayerIds and
 * activePlayerIndex.
 */
package com.bralevo.ngm.games.common.table.card.model.engine;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.events.InsufficientBalanceEvent;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.model.bet.BetActionResult;
import com.bralevo.ngm.games.common.table.card.model.config.BjConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.CardsConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.RulesConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.table.HandType;
import com.bralevo.ngm.games.common.table.card.model.config.item.table.TableConfig;
import com.bralevo.ngm.games.common.table.card.model.engine.betprocessor.MainBetProcessor;
import com.bralevo.ngm.games.common.table.card.model.engine.betprocessor.SideBetProcessor;
import com.bralevo.ngm.games.common.table.card.model.player.BasePlayer;
import com.bralevo.ngm.games.common.table.card.model.player.BjBetPlace;
import com.bralevo.ngm.games.common.table.card.model.player.Dealer;
import com.bralevo.ngm.games.common.table.card.model.player.Hand;
import com.bralevo.ngm.games.common.table.card.model.player.Player;
import com.bralevo.ngm.games.common.table.card.model.player.Score;
import com.bralevo.ngm.games.common.table.card.model.settings.BjSettings;
import com.bralevo.ngm.games.common.table.card.model.state.BjGameState;
import com.bralevo.ngm.games.common.table.model.BetLimits;
import com.bralevo.ngm.games.common.table.project.TableGame;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetHistoryItem;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnitsMap;
import com.bralevo.ngm.games.common.table.ui.widget.Card;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.utils.binding.properties.LongProperty;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds the bet, game and player model data of the blackjack table.
 * Includes helper methods working on that data.
 */
public class EngineModel {


    /**
     * Positions inside each GC bonus triple in gcBonusIdList: chip value, remaining amount, bonus
     * id.
     */
    public static final int GC_VALUE = 0;
    public static final int GC_AMOUNT = 1;
    public static final int GC_BONUS_ID = 2;

    /* Information providers */
    protected final BjSettings settings;
    /**
     * Read from the global BjGame config, while tableConfig comes from the config passed to the
     * constructor.
     */
    protected final RulesConfig rulesConfig;
    protected final EngineModelHelper helper;
    protected final TableConfig tableConfig;

    /* Game Data */
    protected final Map<Integer, Player> playersMap;
    /**
     * Bet places keyed by id, including the insurance place, which getInsuranceBetId looks up
     * here.
     */
    protected final Map<Integer, BjBetPlace> betPlacesMap;
    protected final Map<Integer, Hand> handsMap;
    /**
     * Places that belong to no player, keyed by a type name such as "insurance".
     */
    protected final Map<String, BjBetPlace> nonPlayerPlacesMap;
    protected final Dealer dealer;
    /**
     * Running total of all placed bets; addTotalBet and the undo methods adjust it by deltas, so
     * each change to a bet place must be matched here.
     */
    protected final LongProperty totalBetProperty = new LongProperty(0L);
    /**
     * Undo stack read from its head: undoBet removes index 0.
     */
    protected final LinkedList<BetHistoryItem> betHistory = new LinkedList<>();
    /**
     * Bet map of the last round, used for rebet; beforePrevRoundItem keeps one older copy so
     * revertPrevRoundItem can roll back.
     */
    protected BetHistoryItem prevRoundItem;
    protected BetHistoryItem beforePrevRoundItem;

    /* Rounds-related data */
    protected final BetUnit doubleBetUnit = new BetUnit();
    /**
     * GC bonus triples; updateGcBonusIdList keeps only triples with a positive amount, and
     * restorePlacedGc adds triples with amount 1.
     */
    protected final List<List<Integer>> gcBonusIdList = new ArrayList<>();
    /**
     * Triple returned by the last subtractGcBonusId call in subtractGcMap; returnGcBets adds a
     * copy of it back to the list.
     */
    protected List<Integer> currentGcBonusId;
    /**
     * Available golden chips per chip value; the getter hands out this same map, so caller edits
     * change model state.
     */
    protected final Map<Integer, Integer> totalGcMap = new HashMap<>();
    /**
     * Insurance bet per player id; undoInsuranceBet removes the entry and takes its amount off the
     * insurance place and the total bet.
     */
    protected final Map<Integer, BetUnit> playersInsuranceBet = new HashMap<>();

    /* Active players info */
    protected final List<Integer> activePlayerIds = new ArrayList<>();
    /**
     * Index in activePlayerIds of the next id nextActivePlayerId will return, so the current
     * player sits at activePlayerIndex - 1.
     */
    protected int activePlayerIndex;

    /* Players rotation */
    protected Hand currentActiveHand;
    /**
     * Compared with the dealer id to tell whether the dealer is acting.
     */
    protected int currentPlayerId;

    /* MoneyProcessors */
    protected final MainBetProcessor mainBetProcessor;
    protected final SideBetProcessor sideBetProcessor;

    /**
     * The maps and dealer come from the helper as it returns them, so this model and the helper
     * work on the same objects. The processor factories run inside this constructor, so an
     * override cannot yet use fields of its own subclass.
     */
    public EngineModel(BjConfig config, EngineModelHelper helper) {
        this.settings = BjGame.settings();
        this.rulesConfig = (RulesConfig) BjGame.config().getConfigItem("rules");
        this.helper = helper;
        this.tableConfig = (TableConfig) config.getConfigItem("table");

        this.playersMap = helper.getPlayersMap();
        this.betPlacesMap = helper.getBetPlacesMap();
        this.handsMap = helper.getHandsMap();
        this.nonPlayerPlacesMap = helper.getNonPlayerBetPlaces();
        this.dealer = helper.getDealer();
        this.mainBetProcessor = createMainBetProcessor();
        this.sideBetProcessor = createSideBetProcessor();
    }

    protected MainBetProcessor createMainBetProcessor() {
        return new MainBetProcessor();
    }

    protected SideBetProcessor createSideBetProcessor() {
        return new SideBetProcessor();
    }

    /**
     * Resets players and the dealer only; bet history, total bet, GC data and active player data
     * are left as they are.
     */
    public void clear() {
        for (Player player : playersMap.values()) {
            player.clear();
        }
        dealer.clear();
    }

    public BetLimits getBetLimits(String limitType) {
        return helper.getBetLimits(limitType);
    }

    /**
     * False for an unknown id as well as for a place without a bet.
     */
    public boolean hasBet(int betId) {
        BjBetPlace betPlace = betPlacesMap.get(betId);
        return betPlace != null && betPlace.hasBet();
    }

    public boolean hasLastBets() {
        return prevRoundItem != null;
    }

    public boolean isBetPlaced() {
        return getTotalBet() > 0L;
    }

    /**
     * The insurance total is narrowed to int; 0 when the player has no insurance entry.
     */
    public int getPlayerInsuranceBet(int playerId) {
        BetUnit betUnit = playersInsuranceBet.get(playerId);
        return betUnit != null ? (int) betUnit.getTotalBet() : 0;
    }

    public List<Integer> getNonEmptyBets() {
        List<Integer> result = new ArrayList<>();
        for (BjBetPlace betPlace : betPlacesMap.values()) {
            if (betPlace.hasBet()) {
                result.add(betPlace.getId());
            }
        }
        return result;
    }

    public List<Integer> getAllBets() {
        List<Integer> result = new ArrayList<>();
        for (BjBetPlace betPlace : betPlacesMap.values()) {
            result.add(betPlace.getId());
        }
        return result;
    }


    /**
     * Lists main bet places of players who have a side bet but no main bet. If no player has a
     * main bet and the dealer has any side bet, every player's main bet place is returned instead,
     * e.g. players A, B with no main bets and a dealer side bet gives both A's and B's main place
     * ids.
     */
    public List<Integer> getEmptyMainBetsWithSideBet() {
        List<Integer> emptyMainBets = new ArrayList<>();
        boolean hasMainBet = false;

        for (Player player : playersMap.values()) {
            if (!mainBetProcessor.hasBet(player)) {
                if (sideBetProcessor.hasBet(player)) {
                    emptyMainBets.add(player.getMainHand().getBetPlace().getId());
                }
            } else {
                hasMainBet = true;
            }
        }
        if (!hasMainBet && dealerHasAnySideBet()) {
            emptyMainBets = getMainBets();
        }
        return emptyMainBets;
    }

    private boolean dealerHasAnySideBet() {
        for (BjBetPlace betPlace : dealer.getSideBetPlaces()) {
            if (betPlace.hasBet()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the last entry of getEmptyMainBetsWithSideBet (with one entry, that entry) and maps
     * its place id back to the owning player. The list must hold at least one id, since get(0)
     * throws on an empty list; -1 when no player owns that place.
     */
    public int getEmptyBetPlayerIdToScroll() {
        List<Integer> emptyMainBets = getEmptyMainBetsWithSideBet();
        int size = emptyMainBets.size();
        int betPlaceId = size > 1 ? emptyMainBets.get(size - 1) : emptyMainBets.get(0);
        for (Player player : getPlayers()) {
            if (player.getHandBetPlace(HandType.MAIN).getId() == betPlaceId) {
                return player.getId();
            }
        }
        return -1;
    }

    /**
     * True when no player's main hand place has a bet; side bets and dealer bets are not counted.
     */
    public boolean isNoBetPlaced() {
        for (Player player : playersMap.values()) {
            if (player.getMainHand().getBetPlace().hasBet()){
                return false;
            }
        }
        return true;
    }

    public List<Integer> getMainBets() {
        List<Integer> mainBets = new ArrayList<>();
        for (Player player : playersMap.values()) {
            mainBets.add(player.getMainHand().getBetPlace().getId());
        }
        return mainBets;
    }

    /**
     * A single over-limit main or side bet of any player, or any over-limit dealer side bet, makes
     * this true.
     */
    public boolean hasExceedLimitsBets() {
        for (Player player : playersMap.values()) {
            if (mainBetProcessor.isExceedLimit(player) || sideBetProcessor.isExceedLimit(player)) {
                return true;
            }
        }
        for (BjBetPlace betPlace : dealer.getSideBetPlaces()) {
            if (betPlace.isExceedLimit()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a copy, so changing it does not touch the bet place; an unknown id makes get return
     * null and the call throw.
     */
    public BetUnit copyBetUnit(int betId) {
        return betPlacesMap.get(betId).getBetUnit().createCopy();
    }

    public BjBetPlace getBetPlace(int betId) {
        return betPlacesMap.get(betId);
    }

    public Score getScore(int handId) {
        return handsMap.get(handId).getScore();
    }

    public Hand getHand(int handId) {
        return handsMap.get(handId);
    }

    /**
     * @return players available Golden chips (GCs)
     */
    public Map<Integer, Integer> getTotalGcMap() {
        return totalGcMap;
    }

    public Map<Integer, BetUnit>  getPlayersInsuranceBet() {
        return playersInsuranceBet;
    }

    public LinkedList<BetHistoryItem> getBetHistory() {
        return betHistory;
    }

    public LongProperty getTotalBetProperty() {
        return totalBetProperty;
    }

    /**
     * @return a shared, auxiliary BetUnit object
     */
    public BetUnit getDoubleBetUnit() {
        return doubleBetUnit;
    }

    public Map<Integer, Player> getPlayersMap() {
        return playersMap;
    }

    public Map<Integer, BjBetPlace> getBetPlacesMap() {
        return betPlacesMap;
    }

    public Map<Integer, Hand> getHandsMap() {
        return handsMap;
    }

    public BjBetPlace getNonPlayerBetPlace(String betPlaceType) {
        return nonPlayerPlacesMap.get(betPlaceType);
    }

    public BjBetPlace getInsuranceBetPlace() {
        return getNonPlayerBetPlace("insurance");
    }

    public Dealer getDealer() {
        return dealer;
    }

    /**
     * Used with saveBeforePrevRoundItem: save copies prevRoundItem aside, revert puts it back;
     * with nothing saved, revert leaves prevRoundItem unchanged.
     */
    public void revertPrevRoundItem(){
        if (beforePrevRoundItem != null) {
            prevRoundItem = beforePrevRoundItem;
        }
    }

    public BetHistoryItem getBeforePrevRoundItem(){
        return beforePrevRoundItem;
    }

    public void saveBeforePrevRoundItem(){
        beforePrevRoundItem = prevRoundItem;
    }

    /**
     * The dealer id maps to the dealer's single hand; any other id must be a key of playersMap.
     */
    public int getMainHandId(int playerId) {
        return playerId == dealer.getId()
                ? dealer.getHand().getId()
                : playersMap.get(playerId).getMainHand().getId();
    }

    public void addCard(Card card, int handId) {
        handsMap.get(handId).addCard(card);
    }

    public int getInsuranceBetId() {
        return getInsuranceBetPlace().getId();
    }

    public int getDealerId() {
        return dealer.getId();
    }

    /**
     * A hand counts as dealt once it holds at least the configured cards per hand, e.g. with 2 per
     * hand, a hand with 2 or 3 cards gives true and one with 1 card false.
     */
    public boolean isHandDealt(int handId){
        CardsConfig cardsConfig = (CardsConfig) BjGame.configItem("cards");
        int cardsForEachHand = cardsConfig.getCardsForEachHand();
        return handsMap.get(handId).getCards().size() >= cardsForEachHand;
    }

    /**
     * Copies only bet places the table config marks as interactive, so the map can be stored or
     * compared without later bets changing it.
     */
    public BetUnitsMap createCurrentBetMap() {
        BetUnitsMap betMap = new BetUnitsMap();
        for (BjBetPlace betPlace : getBetPlacesMap().values()) {
            if (tableConfig.isInteractiveBetPlace(betPlace.getId())) {
                betMap.put(betPlace.getId(), betPlace.getBetUnit().createCopy());
            }
        }
        return betMap;
    }

    /**
     * Needs more than one history item, although undoBet itself works on a single item.
     */
    public boolean canUndo() {
        return betHistory.size() > 1;
    }

    /**
     * Returns null and changes nothing when the history is empty.
     */
    public BetHistoryItem undoBet() {
        BetHistoryItem result = null;
        if (!betHistory.isEmpty()) {
            result = betHistory.remove(0);
            undoHistoryItem(result);
        }
        return result;
    }

    /**
     * Undoes each place in the item and then subtracts the summed amount from the total bet in one
     * update, e.g. units of 10 and 25 lower the total by 35.
     */
    protected void undoHistoryItem(BetHistoryItem historyItem) {
        long undoBet = 0L;
        for (Map.Entry<Integer, BetUnit> entry : historyItem.getBetMap().entrySet()) {
            BetUnit betUnit = undoBetPlaceBet(entry.getKey(), entry.getValue());
            undoBet += betUnit.getTotalBet();
        }
        addTotalBet(-undoBet);
    }

    /**
     * When the place holds a double action bet, the same unit is also undone from the shared
     * doubleBetUnit so both stay consistent.
     */
    protected BetUnit undoBetPlaceBet(int betPlaceId, BetUnit undoBetUnit) {
        BjBetPlace betPlace = betPlacesMap.get(betPlaceId);
        if (betPlace.hasDoubleActionBet()) {
            doubleBetUnit.undoBet(undoBetUnit);
        }
        betPlace.undoBet(undoBetUnit);
        return undoBetUnit;
    }

    /**
     * Returns null when the player has no insurance bet; otherwise the removed unit, after its
     * amount is taken off the insurance place and the total bet.
     */
    public BetUnit undoInsuranceBet(int playerId) {
        BetUnit undoBetUnit = playersInsuranceBet.remove(playerId);
        if (undoBetUnit != null) {
            betPlacesMap.get(getInsuranceBetId()).undoBet(undoBetUnit);
            addTotalBet(-undoBetUnit.getTotalBet());
        }
        return undoBetUnit;
    }

    public void setPrevRoundItem(BetUnitsMap betMap) {
        prevRoundItem = new BetHistoryItem(betMap);
    }

    public BetHistoryItem getPrevRoundItem() {
        return prevRoundItem;
    }

    /**
     * Players with at least one hand made a bet (including splitted hand)
     */
    public List<Player> collectBettingPlayers() {
        List<Player> result = new ArrayList<>();
        for (Player player : playersMap.values()) {
            if (player.hasMainOrSplitBet()) {
                result.add(player);
            }
        }
        return result;
    }

    public Collection<Player> getPlayers() {
        return playersMap.values();
    }

    public Player getPlayer(int playerId) {
        return playersMap.get(playerId);
    }

    /**
     * The dealer id gives the dealer; any other id is looked up in playersMap and may give null.
     */
    public BasePlayer getBasePlayer(int playerId) {
        return playerId == dealer.getId() ? dealer : getPlayer(playerId);
    }

    public long getTotalBet() {
        return totalBetProperty.getValue();
    }

    /**
     * @return totalBet minus totalGoldenBet
     */
    public long getRegularBet() {
        long regularBet = 0;
        for (BjBetPlace betPlace : betPlacesMap.values()) {
            regularBet += betPlace.getRegularBet();
        }
        return regularBet;
    }

    /**
     * Takes negative values to lower the total, as the undo paths do.
     */
    public void addTotalBet(long addBet) {
        totalBetProperty.setValue(totalBetProperty.getValue() + addBet);
    }

    /**
     * Overwrites the total outright instead of adding a delta.
     */
    public void restoreTotalBet(long totalBet) {
        totalBetProperty.setValue(totalBet);
    }

    /**
     *
     * @param newTotalBet total bet amount after new action
     * @return reason of prohibition (BetActionResult.OK, if action is allowed)
     */
    public BetActionResult checkTotalBet(long newTotalBet, long newGoldenBet) {
        // The table cap is the max bet times (bet places minus players minus 1), e.g. 10 places
        // and 3 players give maxBet * 6. The limit check runs first, so an over-limit bet never
        // fires the balance event. Golden chips are not paid from the balance: new total 100 with
        // 30 golden against a balance of 60 is insufficient, since 60 < 70.
        BetActionResult result;
        long maxTotalBet = TableGame.limits().getMaxBet() * (betPlacesMap.size() - playersMap.size() - 1);

        long userBalance = GameContext.user().getBalance().getAmount();

        if (newTotalBet > maxTotalBet) {
            result = BetActionResult.TABLE_LIMIT_EXCEEDED;
        } else if (userBalance < newTotalBet - newGoldenBet) {
            Events.fire(new InsufficientBalanceEvent(newTotalBet));
            result = BetActionResult.INSUFFICIENT_BALANCE;
        } else {
            result = BetActionResult.OK;
        }
        return result;
    }

    /**
     * Turns a proposed addition into new totals from the current total and golden bet.
     */
    public BetActionResult checkAddBet(long regularBet, long gcBet) {
        return checkTotalBet(getTotalBet() + regularBet, getGoldenBet() + gcBet);
    }


    public boolean hasGc() {
        return totalGcMap != null && !totalGcMap.isEmpty();
    }

    public boolean hasPlacedGc() {
        for (BjBetPlace betPlace : betPlacesMap.values()) {
            if (betPlace.hasGoldenBet()){
                return true;
            }
        }
        return false;
    }

    public boolean hasGcInPreviousRound(){
        return (prevRoundItem != null && prevRoundItem.getBetMap().getGoldenBet() > 0L);
     }

    /**
     * Checks that for every chip value in the last round's GC map, totalGcMap holds at least as
     * many chips, e.g. last round {5=2} against available {5=1} gives false. When totalGcMap is
     * not empty, prevRoundItem must be set.
     */
    public boolean hasSuitableGcToRebet(){
        if (totalGcMap != null && !totalGcMap.isEmpty()) {
            Map<Integer, Integer> betGcMap = prevRoundItem.getBetMap().getGcMap();
            for (Map.Entry<Integer, Integer> entry : betGcMap.entrySet()){
                Integer gcValue = entry.getKey();
                if (!totalGcMap.containsKey(gcValue) || totalGcMap.get(gcValue) < entry.getValue()){
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Sum of all BjBetPlaces golden bet
     */
    public long getGoldenBet() {
        long goldenBet = 0;
        for (BjBetPlace betPlace : betPlacesMap.values()) {
            goldenBet += betPlace.getGoldenBet();
        }
        return goldenBet;
    }

    /**
     * Subtracts the counts from totalGcMap and pulls one bonus record per chip value;
     * currentGcBonusId ends up as the record of the last value iterated.
     */
    public void subtractGcMap(Map<Integer, Integer> totalGcMap, Map<Integer, Integer> gcMapToSubtract){
        for (Map.Entry<Integer, Integer> entry : gcMapToSubtract.entrySet()) {
            // Subtract GC
            Integer gChipValue = entry.getKey();
            subtractGc(totalGcMap, gChipValue, entry.getValue());

            // Subtract GC Bonus data
            currentGcBonusId = subtractGcBonusId(gChipValue);
        }
    }

    /**
     * Logs and returns when the value is missing. A count falling to zero or below removes the
     * key, so maps never keep a zero count, e.g. {5=2} minus 2 leaves {}.
     */
    protected void subtractGc(Map<Integer, Integer> gcMap, Integer gcValueToSubtract, Integer gcCountToSubtract){
        Integer currentGcCount = gcMap.get(gcValueToSubtract);

        if (currentGcCount == null) {
            Logger.error("Nothing to subtract: there is no available GC with value " + gcValueToSubtract);
            return;
        }

        Integer subtractedCount = currentGcCount - gcCountToSubtract;
        if (subtractedCount > 0) {
            gcMap.put(gcValueToSubtract, subtractedCount);
        } else {
            gcMap.remove(gcValueToSubtract);
        }
    }

    /**
     * Merges counts into the given map, e.g. {5=1} plus {5=2, 10=1} gives {5=3, 10=1}.
     */
    public void addGcMap(Map<Integer, Integer> totalGcMap, Map<Integer, Integer> gcMapToAdd) {
        for (Map.Entry<Integer, Integer> entry : gcMapToAdd.entrySet()) {
            Integer gChipValue = entry.getKey();
            if (totalGcMap.containsKey(gChipValue)) {
                int currentCount = totalGcMap.get(gChipValue);
                totalGcMap.put(gChipValue, entry.getValue() + currentCount);
            } else {
                totalGcMap.put(gChipValue, entry.getValue());
            }
        }
    }

    /**
     * Replaces the content rather than the map object, so references to totalGcMap stay valid;
     * null leaves it empty.
     */
    public void updateTotalGcMap(Map<Integer, Integer> newTotalGcMap){
        totalGcMap.clear();
        if (newTotalGcMap != null) {
            totalGcMap.putAll(newTotalGcMap);
        }
    }

    /**
     * The list is cleared first, so a null input leaves no bonus records and returns null; triples
     * with an amount of zero or less are dropped before summing.
     */
    public Map<Integer, Integer> updateGcBonusIdList(List<List<Integer>> gcBonusData){
        gcBonusIdList.clear();

        if (gcBonusData == null) return null;

        for (List<Integer> gcBonus : gcBonusData) {
            if (gcBonus.get(GC_AMOUNT) > 0) {
                gcBonusIdList.add(gcBonus);
            }
        }

        return sumGcAmountsByValue(gcBonusIdList);
    }

    /**
     * Sums amounts per chip value and changes nothing. Example: [[5,2,..],[5,1,..],[10,1,..]]
     * gives {5=3, 10=1}.
     */
    protected Map<Integer, Integer> sumGcAmountsByValue(List<List<Integer>> gcBonusData){
        Map<Integer, Integer> valueAmountMap = new HashMap<>();

        for (List<Integer> gcBonus : gcBonusData) {
            Integer value = gcBonus.get(GC_VALUE);
            Integer amount = gcBonus.get(GC_AMOUNT);

            if (valueAmountMap.containsKey(value)){
                valueAmountMap.put(value, valueAmountMap.get(value) + amount);
            } else {
                valueAmountMap.put(value, amount);
            }
        }

        return valueAmountMap;
    }

    /**
     * Among triples with the given chip value, returns the one with the highest bonus id (the
     * first one on a tie), or null if none match. Triples added by restorePlacedGc carry
     * Integer.MAX_VALUE, so they are picked before any other triple of the same value.
     */
    public List<Integer> retrieveGcBonusId(int value){
        List<Integer> gcBonus = null;

        if (!gcBonusIdList.isEmpty()) {
            for (List<Integer> gcBonusData : gcBonusIdList) {
                int gcValue = gcBonusData.get(GC_VALUE);
                int gcBonusId = gcBonusData.get(GC_BONUS_ID);

                if ((gcValue == value) && (gcBonus == null || gcBonusId > gcBonus.get(GC_BONUS_ID))) {
                    gcBonus = gcBonusData;
                }
            }
        }
        return gcBonus;
    }

    /**
     * Takes one chip from the chosen triple: it is removed from the list and, if chips are left,
     * stored with amount - 1 and appended at the end. E.g. [5,2,7] becomes [5,1,7]; [5,1,7] is
     * removed and returned with its amount unchanged.
     */
    protected List<Integer> subtractGcBonusId(int value) {
        List<Integer> gcBonus = retrieveGcBonusId(value);
        if (gcBonus == null) return null;

        int newAmount = gcBonus.get(GC_AMOUNT) - 1;

        gcBonusIdList.remove(gcBonus);

        if(newAmount > 0){
            gcBonus.set(GC_AMOUNT, newAmount);
            gcBonusIdList.add(gcBonus);
        }

        return gcBonus;
    }

    public List<Integer> getCurrentGcBonusId(){
        return currentGcBonusId;
    }

    /**
     * Gives back the chips of the previous round's bet map and re-adds a copy of the last pulled
     * bonus record, so prevRoundItem must not be null here; the result is always OK.
     */
    public BetActionResult returnGcBets() {

        if (totalGcMap != null) {
            addGcMap(totalGcMap, getPrevRoundItem().getBetMap().getGcMap());
        }

        if (currentGcBonusId != null) {
            gcBonusIdList.add(new ArrayList<Integer>(currentGcBonusId));
        }

        return BetActionResult.OK;
    }

    /**
     * Returns every chip on a bet place to totalGcMap, one call per chip, so two chips of value 5
     * add 2 to key 5.
     */
    public void restorePlacedGc(){
        for (BjBetPlace betPlace : betPlacesMap.values()) {
            if (betPlace.hasGoldenBet()) {
                for (Integer gChipValue : betPlace.getGcValues()){
                    restorePlacedGc(gChipValue);
                }
            }
        }
    }

    /**
     * Besides the count, adds a triple with amount 1 and bonus id Integer.MAX_VALUE, which
     * retrieveGcBonusId picks first for this value.
     */
    protected void restorePlacedGc(Integer gChipValue){
        Integer currentCount = totalGcMap.get(gChipValue);

        if (currentCount != null) {
            totalGcMap.put(gChipValue, currentCount + 1);
        } else {
            totalGcMap.put(gChipValue, 1);
        }

        // Mark chip as cancellation
        List<Integer> gcData = new ArrayList<>();
        gcData.add(gChipValue);
        gcData.add(1);
        gcData.add(Integer.MAX_VALUE);
        gcBonusIdList.add(gcData);
    }

    /**
     * Adds up the per-place counts into one map, e.g. places with {5=1} and {5=2, 10=1} give {5=3,
     * 10=1}.
     */
    public Map<Integer, Integer> getPlacedGcMap(){
        Map<Integer, Integer> placedGcMap = new HashMap<>();

        for (BjBetPlace betPlace : betPlacesMap.values()) {
            for(Map.Entry<Integer, Integer> entry : getPlacedGcMap(betPlace).entrySet()){
                int gChipValue = entry.getKey();
                int gChipsCount = entry.getValue();
                if (placedGcMap.containsKey(gChipValue)) {
                    placedGcMap.put(gChipValue, placedGcMap.get(gChipValue) + gChipsCount);
                } else {
                    placedGcMap.put(gChipValue, gChipsCount);
                }
            }
        }

        return placedGcMap;
    }

    /**
     * Counts how often each value appears among the place's chips, e.g. [5, 5, 10] gives {5=2,
     * 10=1}; a place without a golden bet gives an empty map.
     */
    public Map<Integer, Integer> getPlacedGcMap(BjBetPlace betPlace){
        Map<Integer, Integer> placedGcMap = new HashMap<>();

        if (betPlace.hasGoldenBet()) {

            for (Integer gChipValue : betPlace.getGcValues()){

                Integer gChipsCount = placedGcMap.get(gChipValue);

                if (gChipsCount == null){
                    gChipsCount = 1;
                } else {
                    gChipsCount++;
                }

                placedGcMap.put(gChipValue, gChipsCount);
            }
        }

        return placedGcMap;
    }

    /**
     * Works on a copy of totalGcMap. Outside a playing round, chips lying on bet places are taken
     * off one by one; during a round the totals are returned as they are.
     */
    public Map<Integer, Integer> getAvailableGcMap(){
        Map<Integer, Integer> availableGcMap = new HashMap<>(totalGcMap);

        if (!BjGame.state().isPlayingRound()) {
            for (BjBetPlace betPlace : betPlacesMap.values()) {
                if (betPlace.hasGoldenBet()) {

                    for (Integer gChipValue : betPlace.getGcValues()){
                        subtractGc(availableGcMap, gChipValue, 1);
                    }
                }
            }
        }

        return availableGcMap;
    }

    /**
     * Refuses any chip value whose new plus already placed count exceeds the available count, e.g.
     * total {10=3}, placed {10=2}, new {10=2} gives 4 > 3, so false; a value absent from the
     * totals allows none.
     */
    public boolean canBetGc(Map<Integer,Integer> newGcMap){
        Map<Integer, Integer> placedGcMap = getPlacedGcMap();

        for (Map.Entry<Integer, Integer> entry : newGcMap.entrySet()){
            Integer chipValue = entry.getKey();
            int newCount = entry.getValue();

            int placedCount;
            if (placedGcMap.containsKey(chipValue)) {
                placedCount = placedGcMap.get(chipValue);
            } else {
                placedCount = 0;
            }

            if (newCount + placedCount > (getTotalGcMap().containsKey(chipValue)
                            ? getTotalGcMap().get(chipValue)
                            : 0)) {
                return false;
            }
        }
        return true;
    }

    public Hand getCurrentActiveHand() {
        return currentActiveHand;
    }

    public void setCurrentActiveHand(Hand currentActiveHand) {
        this.currentActiveHand = currentActiveHand;
    }

    public int getCurrentPlayerId() {
        return currentPlayerId;
    }

    public boolean isDealerActive() {
        return currentPlayerId == getDealerId();
    }

    public void setCurrentPlayerId(int currentPlayerId) {
        this.currentPlayerId = currentPlayerId;
    }

    /* Insurable players data */

    public void clearActivePlayers() {
        activePlayerIds.clear();
        activePlayerIndex = 0;
    }

    /**
     * Resets the index to 0 and refills with betting players whose last deal state the game state
     * reports as passed. The returned list is the model's own field.
     */
    public List<Integer> updateActivePlayers() {
        clearActivePlayers();
        BjGameState gameState = BjGame.state();

        for (Player player : collectBettingPlayers()) {
            if (gameState.isDealStatePassed(player.getLastDealState())) {
                activePlayerIds.add(player.getId());
            }
        }
        return activePlayerIds;
    }

    public boolean isCurrentPlayerInsurable() {
        return isPlayerInsurable(currentPlayerId);
    }

    /**
     * Only with GC deduction enabled can a player be non-insurable: a golden bet on the main hand
     * place makes them so.
     */
    protected boolean isPlayerInsurable(int playerId){
        boolean insurable = true;

        if (rulesConfig.isGcDeductionEnabled()) {
            Player player = playersMap.get(playerId);
            if (player.getMainHand().getBetPlace().hasGoldenBet()) {
                insurable = false;
            } else if (player.getInsuranceActionId() == -2) {
                // insurance action id -2 makes the player not insurable
                insurable = false;
            }
        }

        return insurable;
    }

    public boolean hasNextActivePlayer() {
        return activePlayerIds != null && activePlayerIds.size() > activePlayerIndex;
    }

    /**
     * Looks for any listed id numerically greater than currentPlayerId that is insurable, so it
     * depends on ids rising in turn order.
     */
    public boolean hasNextActiveInsurablePlayer(){
        boolean found = false;

        if (hasNextActivePlayer()) {
            for (Integer playerId : activePlayerIds){
                if (playerId > currentPlayerId && isPlayerInsurable(playerId)){
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * Since nextActivePlayerId has already advanced the index, the current player is at
     * activePlayerIndex - 1; the player is first when no earlier listed player is insurable. An
     * index of 0 or 1 also gives true.
     */
    public boolean isCurrentPlayerFirstInsurable(){
        boolean first;

        if (activePlayerIds == null) {
            first = false;
        } else if (activePlayerIndex == 1) {
            first = true;
        } else {
            for (int i = 0; i < activePlayerIndex - 1; i++) {
                if (isPlayerInsurable(activePlayerIds.get(i))){
                    return false;
                }
            }
            first = true;
        }

        return first;
    }

    /**
     * Returns the id at the index and then advances it; past the end of the list get throws, so
     * callers check hasNextActivePlayer first.
     */
    public int nextActivePlayerId() {
        Integer nextPlayer = activePlayerIds.get(activePlayerIndex);
        activePlayerIndex++;
        return nextPlayer;
    }

    public Player getCurrentPlayer(){
        return playersMap.get(currentPlayerId);
    }

    /**
     * Works for the dealer as well, since getBasePlayer maps the dealer id to the dealer.
     */
    public void switchToNextHand() {
        currentActiveHand = getBasePlayer(currentPlayerId).nextActiveHand();
    }

    /**
     * Scans from the last active player back and returns the first whose main hand is not a
     * blackjack; -1 when the list is empty or every main hand is a blackjack.
     */
    public int getLastPlayerWithUserActions(){
        for (int i = activePlayerIds.size() - 1; i >= 0; i--) {
            int playerId = activePlayerIds.get(i);
            if (!getPlayer(playerId).getMainHand().getScore().isBlackjack()) {
                return playerId;
            }
        }
        return -1;
    }

    /**
     * An unknown id makes get return null and the call throw.
     */
    public long getBet(int betId) {
        return betPlacesMap.get(betId).getTotalBet();
    }
}
