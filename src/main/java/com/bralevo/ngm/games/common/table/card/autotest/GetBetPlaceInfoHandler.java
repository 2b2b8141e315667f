/*
 * Answers an autotest request with the bet places held in the running game's model, read when the
 * request arrives. If the request carries "betPlaceId", the reply is that one place's node with no
 * wrapper. Otherwise every place goes into a "betPlaces" array. Each place node holds its id, a
 * limits array and a bet object with total, regular and golden amounts.
 */
package com.bralevo.ngm.games.common.table.card.autotest;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicArray;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.model.player.BjBetPlace;
import com.bralevo.ngm.games.common.table.model.BetLimits;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.uicore.autotest.TestRequestHandler;

import java.util.Map;

public class GetBetPlaceInfoHandler implements TestRequestHandler {

    private static final String BET_PLACE_ID = "betPlaceId";

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        Map<Integer, BjBetPlace> betPlaceMap = BjGame.engine().getModel().getBetPlacesMap();
        JMObject result;

        if (request.contains(BET_PLACE_ID)) {
            int betPlaceId = request.getInt(BET_PLACE_ID);
            // The id is used directly as the map key, and the place node itself becomes the whole
            // reply.
            result = getBetPlaceNode(betPlaceMap.get(betPlaceId));

        } else {
            JMArray<JMNode> array = new JMBasicArray<>();
            // Array order follows the map's value iteration order.
            for (BjBetPlace bjBetPlace : betPlaceMap.values()) {
                array.add(getBetPlaceNode(bjBetPlace));
            }
            result = new JMBasicObject<>();
            result.put("betPlaces", array);
        }

        return result;
    }

    private JMObject<JMNode> getBetPlaceNode(BjBetPlace betPlace) {
        JMObject<JMNode> placeNode = new JMBasicObject<>();
        placeNode.put("id", betPlace.getId());
        placeNode.put("limits", getLimitsNode(betPlace.getBetLimits()));
        placeNode.put("bet", getBetNode(betPlace.getBetUnit()));
        return placeNode;
    }

    /**
     * Limits are positional, min at index 0 and max at index 1, so limits of 1 to 500 give [1,
     * 500].
     */
    private JMArray<JMNode> getLimitsNode(BetLimits betLimits) {
        JMArray<JMNode> array = new JMBasicArray<>();
        array.add(betLimits.getMin());
        array.add(betLimits.getMax());
        return array;
    }

    /**
     * The three amounts are copied as the bet unit reports them; nothing here checks that total
     * equals regular plus golden.
     */
    private JMObject<JMNode> getBetNode(BetUnit betUnit) {
        JMObject<JMNode> betNode = new JMBasicObject<>();
        betNode.put("total", betUnit.getTotalBet());
        betNode.put("regular", betUnit.getRegularBet());
        betNode.put("golden", betUnit.getGoldenBet());
        return betNode;
    }
}
