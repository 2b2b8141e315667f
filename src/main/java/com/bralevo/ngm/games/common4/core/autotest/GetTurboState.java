/*
 * Answers the automated test request about turbo mode, ignoring the request's content. It reports
 * false while no settings object is registered in GameContext.
 */
package com.bralevo.ngm.games.common4.core.autotest;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.uicore.autotest.TestRequestHandler;

/**
 * Test hook telling whether turbo mode is on: {"result": true|false}.
 */
public class GetTurboState implements TestRequestHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        JMObject<JMNode> result = new JMBasicObject<>();
        // The null check keeps this handler working before GameContext.setSettings has run.
        result.put("result", GameContext.settings() != null && GameContext.settings().isTurbo());
        return result;
    }
}
