package com.bralevo.ngm.games.common.table.card.model.config.item;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.table.ui.widget.Card;

import java.util.EnumMap;
import java.util.Map;

/**
 * Card settings: how many cards each hand gets on the deal and the points of each rank, keyed by
 * the rank's label ("2" ... "10", "J", "Q", "K", "A") under "rank_scores".
 */
public class CardsConfig implements IConfigItem {

    public static final String TYPE = "cards";

    protected int cardsForEachHand;
    protected final Map<Card.Rank, Integer> rankScoresMap = new EnumMap<>(Card.Rank.class);

    @Override
    public void init(JMObject<JMNode> node) {
        cardsForEachHand = node.getInt("cards_for_each_hand", 2);
        JMObject<JMNode> scores = (JMObject<JMNode>) node.get("rank_scores");
        rankScoresMap.clear();
        for (Card.Rank rank : Card.Rank.values()) {
            rankScoresMap.put(rank, scores.getInt(rank.getLabel()));
        }
    }

    public int getCardsForEachHand() {
        return cardsForEachHand;
    }

    public Map<Card.Rank, Integer> getRankScoresMap() {
        return rankScoresMap;
    }
}
