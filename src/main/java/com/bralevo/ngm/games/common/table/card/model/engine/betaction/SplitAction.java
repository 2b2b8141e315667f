/*
 * Splits a bet by copying the main bet place's bet unit onto the split bet place, putting that
 * copy at the head of bet history and adding its amount to the engine's total bet. A fresh split
 * is first checked with checkTotalBet and returns early if that fails. restore rebuilds a saved
 * split: it looks up the player's current main and split bet place ids, runs perform without the
 * check, then splits the player and gives one saved card to each hand.
 */
package com.bralevo.ngm.games.common.table.card.model.engine.betaction;

import com.bralevo.ngm.games.common.table.card.model.bet.BetActionResult;
import com.bralevo.ngm.games.common.table.card.model.config.item.table.HandType;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;
import com.bralevo.ngm.games.common.table.card.model.player.BjBetPlace;
import com.bralevo.ngm.games.common.table.card.model.player.Player;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetHistoryItem;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnitsMap;
import com.bralevo.ngm.games.common.table.ui.widget.Card;

public class SplitAction implements IRestorableBetAction {

    @Override
    public BetActionResult perform(EngineModel data, IBetAction.Params params) {
        return perform(data, params, false);
    }

    protected BetActionResult perform(EngineModel data, IBetAction.Params params, boolean isRestore) {
        // The cast throws ClassCastException if any other Params type arrives, such as
        // RestoreParams.
        Params splitParams = (Params) params;
        int mainBetId = splitParams.mainBetId;
        int splitBetId = splitParams.splitBetId;

        BjBetPlace mainBetPlace = data.getBetPlacesMap().get(mainBetId);
        // The split stake equals the main bet's whole total; for example, a main bet of 50 adds
        // another 50.
        long splitBetTotal = mainBetPlace.getTotalBet();

        BetActionResult result;
        if (!isRestore) {
            // If this check fails, the method returns before any bet, history or total changes.
            result = data.checkTotalBet(splitBetTotal, 0L);
            
            if (result.isNotOk()) {
                return result;
            }
        }

        BetUnit splitBetUnit = mainBetPlace.getBetUnit().createCopy(true);
        data.getBetPlacesMap().get(splitBetId).addBet(splitBetUnit);

        data.getBetHistory().addFirst(new BetHistoryItem(BetUnitsMap.withBetUnit(splitBetId, splitBetUnit), null));

        // The total grows only after the copy has been placed on the split bet place.
        data.addTotalBet(splitBetTotal);

        return BetActionResult.OK;
    }

    @Override
    public BetActionResult restore(EngineModel data, IBetAction.Params params) {

        RestoreParams splitParams = (RestoreParams) params;
        Player player = splitParams.player;
        Card mainCard = splitParams.mainCard;
        Card splitCard = splitParams.splitCard;

        // Ids come from the player's hand bet places, so the player must already have both MAIN
        // and SPLIT bet places.
        BetActionResult result = perform(data, new Params(player.getHandBetPlace(HandType.MAIN).getId(),
                player.getHandBetPlace(HandType.SPLIT).getId()), true);
        if (result.isOk()) {
            // The hands are split and given cards only once the split bet is in place.
            player.split();
            player.getMainHand().addCard(mainCard);
            player.getSplitHand().addCard(splitCard);
        }

        return result;
    }

    public static class Params implements IBetAction.Params {
        final int mainBetId;
        final int splitBetId;

        public Params(int mainBetId, int splitBetId) {
            this.mainBetId = mainBetId;
            this.splitBetId = splitBetId;
        }
    }
    /**
     * Carries the player and the two cards each hand held, for rebuilding a split.
     */
    public static class RestoreParams implements IBetAction.Params {
        final Player player;
        final Card mainCard;
        final Card splitCard;

        public RestoreParams(Player player, Card mainCard, Card splitCard) {
            this.player = player;
            this.mainCard = mainCard;
            this.splitCard = splitCard;
        }
    }
}
