package com.bralevo.ngm.games.common.table.card.model.player;

import com.bralevo.ngm.games.common.table.card.model.config.item.table.HandType;
import com.bralevo.ngm.games.common.table.ui.widget.Card;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A player seat: the main hand, the split hand used after a split, the side bets, the insurance
 * action taken and the deal state the player's bets were placed for.
 */
public class Player extends BasePlayer {

    protected final PlayerHand mainHand;
    protected final PlayerHand splitHand;
    protected HandType currentHandType = HandType.MAIN;
    protected boolean split;
    protected int playedHands;
    protected int insuranceActionId = -1;
    protected String lastDealState;

    public Player(int id, PlayerHand mainHand, PlayerHand splitHand, Map<String, BjBetPlace> sideBetPlaces) {
        super(id, sideBetPlaces);
        this.mainHand = mainHand;
        this.splitHand = splitHand;
    }

    public PlayerHand getMainHand() {
        return mainHand;
    }

    public PlayerHand getSplitHand() {
        return splitHand;
    }

    public BjBetPlace getHandBetPlace(HandType handType) {
        return handType.isMain() ? mainHand.getBetPlace() : splitHand.getBetPlace();
    }

    public HandType getCurrentHandType() {
        return currentHandType;
    }

    public PlayerHand getCurrentHand() {
        return currentHandType.isMain() ? mainHand : splitHand;
    }

    public BjBetPlace getCurrentBet() {
        return getCurrentHand().getBetPlace();
    }

    /**
     * Splits the main hand: its second card, if dealt, moves to the split hand and both hands are
     * scored as split hands. Play goes on with the main hand.
     */
    public void split() {
        split = true;
        if (mainHand.getCards().size() > 1) {
            List<Card> cards = new ArrayList<>(mainHand.getCards());
            mainHand.clear();
            mainHand.addCard(cards.get(0));
            for (int i = 1; i < cards.size(); i++) {
                splitHand.addCard(cards.get(i));
            }
        }
        mainHand.getScore().split();
        splitHand.getScore().split();
        currentHandType = HandType.MAIN;
    }

    public boolean hasMainOrSplitBet() {
        return mainHand.getBetPlace().hasBet() || splitHand.getBetPlace().hasBet();
    }

    /** True when none of the player's side bets won in this round. */
    public boolean hasNoSideBetWin() {
        for (Map.Entry<String, String> entry : winTypes.entrySet()) {
            if (entry.getValue() != null && hasSideBet(entry.getKey())) {
                return false;
            }
        }
        return true;
    }

    public int getInsuranceActionId() {
        return insuranceActionId;
    }

    public void setInsuranceActionId(int insuranceActionId) {
        this.insuranceActionId = insuranceActionId;
    }

    public String getLastDealState() {
        return lastDealState;
    }

    /** The main hand first, then the split hand when the player split; null when both are played. */
    @Override
    public Hand nextActiveHand() {
        if (playedHands == 0 || playedHands == 1 && split) {
            currentHandType = playedHands == 0 ? HandType.MAIN : HandType.SPLIT;
            playedHands++;
            return getCurrentHand();
        }
        return null;
    }

    @Override
    public void clear() {
        super.clear();
        mainHand.clear();
        splitHand.clear();
        currentHandType = HandType.MAIN;
        split = false;
        playedHands = 0;
        insuranceActionId = -1;
    }
}
