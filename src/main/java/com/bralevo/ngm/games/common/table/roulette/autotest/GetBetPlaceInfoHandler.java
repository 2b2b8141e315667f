/*
 * Autotest handler that describes one bet place from the roulette engine: its id, bet type, min
 * and max limits, current bet amounts and covered pockets. It builds a node tree from BetPlace
 * data, and the private helpers each turn one part into a node. A request with a missing id, or
 * with an id absent from the engine's map, gets only a "result" message.
 */
package com.bralevo.ngm.games.common.table.roulette.autotest;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicArray;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.games.common.table.model.BetLimits;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetPlace;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.uicore.autotest.TestRequestHandler;

import java.util.List;
import java.util.Map;

public class GetBetPlaceInfoHandler implements TestRequestHandler {

    private static final String BET_PLACE_ID = "betPlaceId";

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        JMObject<JMNode> result = new JMBasicObject<>();

        // Checked first so that getInt is never called for an absent key.
        if (!request.contains(BET_PLACE_ID)) {
            result.put("result", "please specify " + BET_PLACE_ID);
            return result;
        }

        int betPlaceId = request.getInt(BET_PLACE_ID);

        Map<Integer, BetPlace> betPlaceMap = RouletteGame.engine().getBetPlacesMap();
        // Ids are looked up in the engine's bet place map, so an unknown id yields null and the
        // error reply.
        BetPlace betPlace = betPlaceMap.get(betPlaceId);

        if (betPlace == null) {
            result.put("result", "wrong bet place id");
        } else {
            result.put("id", betPlaceId);
            result.put("betType", betPlace.getBetType().toString());
            result.put("limits", getLimitsNode(betPlace.getBetLimits()));
            result.put("bet", getBetNode(betPlace.getBetUnit()));
            result.put("pockets", getPocketsNode(betPlace.getBetPlaceConfig().getPockets()));
        }
        return result;
    }

    /**
     * Two-element array in the order [min, max].
     */
    private JMArray<JMNode> getLimitsNode(BetLimits betLimits) {
        JMArray<JMNode> array = new JMBasicArray<>();
        array.add(betLimits.getMin());
        array.add(betLimits.getMax());
        return array;
    }

    /**
     * Splits the bet on this place into total, regular and golden amounts.
     */
    private JMObject<JMNode> getBetNode(BetUnit betUnit) {
        JMObject<JMNode> betNode = new JMBasicObject<>();
        betNode.put("total", betUnit.getTotalBet());
        betNode.put("regular", betUnit.getRegularBet());
        betNode.put("golden", betUnit.getGoldenBet());
        return betNode;
    }

    /**
     * Copies the pocket numbers in list order; an empty list gives an empty array.
     */
    private JMArray<JMNode> getPocketsNode(List<Integer> pockets) {
        JMArray<JMNode> array = new JMBasicArray<>();
        for (Integer pocket : pockets) {
            array.add(pocket);
        }
        return array;
    }
}
