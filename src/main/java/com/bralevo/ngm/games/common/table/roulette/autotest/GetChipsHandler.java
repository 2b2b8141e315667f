/*
 * Autotest handler that reports the chips available to the player. The regular coin sizes from
 * RouletteGame go out as an array, and the engine's available golden-chip map goes out as an
 * object. The request content is not read.
 */
package com.bralevo.ngm.games.common.table.roulette.autotest;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicArray;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.uicore.autotest.TestRequestHandler;

import java.util.Map;

public class GetChipsHandler implements TestRequestHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        JMObject<JMNode> result = new JMBasicObject<>();
        result.put("regular", getRegularChips());
        result.put("golden", getGoldenChipsMap());
        return result;
    }

    private JMArray<JMObject> getRegularChips() {
        JMArray<JMObject> resultArray = new JMBasicArray<>();
        // Keeps the order that RouletteGame.getCoinSizes returns.
        for (Integer coinSize : RouletteGame.getCoinSizes()) {
            resultArray.add(coinSize);
        }
        return resultArray;
    }

    private JMObject<JMNode> getGoldenChipsMap() {
        JMObject<JMNode> result = new JMBasicObject<>();
        Map<Integer, Integer> gcMap = RouletteGame.engine().getAvailableGcMap();
        for (Map.Entry<Integer, Integer> entry : gcMap.entrySet()) {
            // Object node fields are named by strings, so integer keys are converted with toString
            // and values are copied unchanged.
            result.put(entry.getKey().toString(), entry.getValue());
        }
        return result;
    }
}
