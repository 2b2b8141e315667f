/*
 * Handles an autotest request by passing a non-empty "cheatString" field as a one-element list to
 * the slot round processor's addCheat and replying with result "ok".
 */
package com.bralevo.ngm.games.common4.slot.autotest;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMText;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.autotest.TestRequestHandler;

import java.util.Arrays;

public class AddCheatTestRequestHandler implements TestRequestHandler {

    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        final String cheatString = request.getString("cheatString", null);
        // A missing field and an empty string are both rejected, so the request ends in an
        // exception instead of a reply object.
        if (cheatString == null || cheatString.isEmpty()) {
            throw new IllegalArgumentException("cheatString field not found");
        }

        SlotGame.roundProcessor().addCheat(
                Arrays.asList(cheatString)
        );
        return new JMBasicObject<>("result", new JMText("ok"));
    }

}
