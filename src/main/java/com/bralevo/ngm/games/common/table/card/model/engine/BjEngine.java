package com.bralevo.ngm.games.common.table.card.model.engine;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.table.card.model.bet.BetActionResult;
import com.bralevo.ngm.games.common.table.card.model.config.BjConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.table.TableConfig;
import com.bralevo.ngm.games.common.table.card.model.engine.balance.BalanceManager;
import com.bralevo.ngm.games.common.table.card.model.engine.balance.IBalanceManager;
import com.bralevo.ngm.games.common.table.card.model.engine.betaction.SplitAction;
import com.bralevo.ngm.games.common.table.card.model.player.BjBetPlace;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetHistoryItem;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnitsMap;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;

import java.util.List;
import java.util.Map;

/**
 * The card table's betting engine over the engine model: each bet action is checked against the bet
 * place's limit, the table limit and the balance (EngineModel.checkTotalBet), then put on the bet
 * places, counted in the total bet and recorded in the bet history, newest first, for undo.
 */
public class BjEngine implements IBjEngine {

    protected final EngineModel model;
    protected final IBalanceManager balanceManager = new BalanceManager();

    public BjEngine(BjConfig config) {
        model = new EngineModel(config, new EngineModelHelper((TableConfig) config.getConfigItem("table"), GameContext.limits()));
    }

    @Override
    public EngineModel getModel() {
        return model;
    }

    @Override
    public IBalanceManager getBalanceManager() {
        return balanceManager;
    }

    @Override
    public BetActionResult addBet(int betPlaceId, ChipData chip) {
        return placeBets(BetUnitsMap.withBetUnit(betPlaceId, BetUnit.withChip(chip)));
    }

    /** The hand's bet once more, as its double: the round controller undoes it if the server refuses. */
    @Override
    public BetActionResult doubleBetPlace(int betPlaceId) {
        BjBetPlace betPlace = model.getBetPlace(betPlaceId);
        BetUnit added = betPlace.getBetUnit().createCopy();
        BetActionResult result = model.checkTotalBet(added.getTotalBet(), added.getGoldenBet());
        if (result.isOk()) {
            betPlace.addDoubleActionBet(added);
            model.getDoubleBetUnit().addBet(added);
            model.getBetHistory().addFirst(new BetHistoryItem(BetUnitsMap.withBetUnit(betPlaceId, added)));
            model.addTotalBet(added.getTotalBet());
        }
        return result;
    }

    @Override
    public BetActionResult split(int mainBetPlaceId, int splitBetPlaceId) {
        return new SplitAction().perform(model, new SplitAction.Params(mainBetPlaceId, splitBetPlaceId));
    }

    /** Insurance of the player's main bet, the multiplier of it. */
    @Override
    public BetActionResult insurance(int playerId, Float insuranceBetMultiplier) {
        long bet = (long) (model.getPlayer(playerId).getMainHand().getBetPlace().getTotalBet() * insuranceBetMultiplier);
        BetActionResult result = model.checkTotalBet(bet, 0L);
        if (result.isOk()) {
            BetUnit insurance = new BetUnit(bet, null);
            model.getInsuranceBetPlace().addBet(insurance);
            model.getPlayersInsuranceBet().put(playerId, insurance);
            model.addTotalBet(bet);
        }
        return result;
    }

    @Override
    public BetActionResult rebet(boolean replaceGc) {
        BetUnitsMap lastBets = lastBets(replaceGc);
        return lastBets == null ? BetActionResult.OK : placeBets(lastBets);
    }

    @Override
    public BetActionResult rebetAndDouble(boolean replaceGc) {
        BetUnitsMap lastBets = lastBets(replaceGc);
        if (lastBets == null) {
            return BetActionResult.OK;
        }
        lastBets.doubleBet(replaceGc);
        return placeBets(lastBets);
    }

    /** Doubles the bets on the table; with none, puts the previous round's bets on it doubled. */
    @Override
    public BetActionResult doubleBet(boolean replaceGc) {
        return model.isBetPlaced() ? placeBets(model.createCurrentBetMap().createCopy(replaceGc)) : rebetAndDouble(replaceGc);
    }

    @Override
    public void clearBet(int betPlaceId) {
        BjBetPlace betPlace = model.getBetPlace(betPlaceId);
        model.addTotalBet(-betPlace.getTotalBet());
        betPlace.clearBet();
        // the history's items may hold the cleared chips: undo starts again from here
        model.getBetHistory().clear();
    }

    @Override
    public void clearBets(List<Integer> betPlaceIds) {
        for (Integer betPlaceId : betPlaceIds) {
            clearBet(betPlaceId);
        }
    }

    /** The previous round's bets, or null after none; golden chips no longer owned refuse with NO_SUITABLE_GC below. */
    protected BetUnitsMap lastBets(boolean replaceGc) {
        return model.hasLastBets() ? model.getPrevRoundItem().getBetMap().createCopy(replaceGc) : null;
    }

    protected BetActionResult placeBets(BetUnitsMap bets) {
        for (Map.Entry<Integer, BetUnit> bet : bets.entrySet()) {
            if (!model.getBetPlace(bet.getKey()).canAddBet(bet.getValue())) {
                return BetActionResult.PLACE_LIMIT_EXCEEDED;
            }
        }
        if (bets.getGoldenBet() > 0L && !model.canBetGc(bets.getGcMap())) {
            return BetActionResult.NO_SUITABLE_GC;
        }
        BetActionResult result = model.checkAddBet(bets.getRegularBet(), bets.getGoldenBet());
        if (result.isOk()) {
            for (Map.Entry<Integer, BetUnit> bet : bets.entrySet()) {
                model.getBetPlace(bet.getKey()).addBet(bet.getValue().createCopy());
            }
            model.getBetHistory().addFirst(new BetHistoryItem(bets));
            model.addTotalBet(bets.getTotalBet());
        }
        return result;
    }
}
