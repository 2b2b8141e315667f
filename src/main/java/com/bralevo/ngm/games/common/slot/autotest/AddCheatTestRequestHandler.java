/*
 * Handles an automated-test request by reading its cheatString field, passing it to the slot round
 * processor's addCheat as a one-element list, and replying with an object whose result field is
 * the text ok.
 */
package com.bralevo.ngm.games.common.slot.autotest;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMText;
import com.bralevo.ngm.games.common.slot.project.SlotGame;
import com.bralevo.ngm.uicore.autotest.TestRequestHandler;

import java.util.Arrays;

@SuppressWarnings("unused")
public class AddCheatTestRequestHandler implements TestRequestHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        String cheatString = request.getString("cheatString", null);
        // A missing field and an empty string are both rejected before the round processor is
        // touched.
        if (cheatString == null || cheatString.isEmpty()) {
            throw new IllegalArgumentException("cheatString field not found");
        }
        SlotGame.roundProcessor().addCheat(Arrays.asList(cheatString));
        return new JMBasicObject<>("result", new JMText("ok"));
    }

}
