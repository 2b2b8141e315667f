/*
 * Turns the engine's bet and reel stops into JSON text and back, so a saved game can be restored.
 * write reads the engine's current bet and display. parse writes into that same engine and changes
 * only what the saved text holds.
 */
package com.bralevo.ngm.games.common4.slot.serializer;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMNumberArray;
import com.bralevo.ngm.games.common4.core.model.Serializer;
import com.bralevo.ngm.games.common4.slot.model.common.Bet;
import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngine;
import com.bralevo.ngm.uicore.project.JMM;

import java.util.ArrayList;

/**
 * Saves the slot engine's bet and where the reels stopped: {"bet": {"coin_size", "coins_per_line",
 * "lines"}, "reel_stops": [...]}.
 */
public class SlotEngineSerializer implements Serializer {

    protected final SlotEngine engine;

    public SlotEngineSerializer(SlotEngine engine) {
        this.engine = engine;
    }

    @Override
    public String write() {
        Bet bet = engine.getBet();
        JMObject<JMNode> betNode = new JMBasicObject<>();
        betNode.put("coin_size", bet.getCoinSize());
        betNode.put("coins_per_line", bet.getCoinsPerLine());
        betNode.put("lines", bet.getLines());
        JMObject<JMNode> result = new JMBasicObject<>();
        result.put("bet", betNode);
        // The stops are taken from the display in its own order, and parse hands them back to the
        // display's update in that same order.
        result.put("reel_stops", new JMNumberArray(engine.getDisplay().getReelStops()));
        return JMHelper.toJson(result);
    }

    @Override
    public void parse(String serialized) {
        JMObject<JMNode> saved = JMHelper.parseObject(serialized);
        // A missing "bet" object leaves the bet as it is.
        JMObject<JMNode> betNode = saved.get("bet");
        if (betNode != null) {
            Bet bet = engine.getBet();
            // Each missing key falls back to the bet's current value, so {"bet": {"lines": 10}}
            // keeps the coin size and coins per line and sets only the lines, all in one setBet
            // call.
            bet.setBet(betNode.getInt("coin_size", bet.getCoinSize()), betNode.getInt("coins_per_line", bet.getCoinsPerLine()),
                    betNode.getInt("lines", bet.getLines()));
        }
        // Without "reel_stops" the display is not updated and keeps its current stops.
        if (saved.contains("reel_stops")) {
            engine.getDisplay().update(JMM.intCollection(saved.get("reel_stops"), new ArrayList<Integer>()));
        }
    }
}
