/*
 * Answers a test request with the current stage size and ignores the request's contents.
 * Stage.width() and Stage.height() are read on each call, so the reply gives the size at the time
 * the request arrives.
 */
package com.bralevo.ngm.uicore.autotest.handlers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.autotest.TestRequestHandler;
import com.bralevo.ngm.uicore.project.Stage;

/**
 * Answers the stage "width" and "height".
 */
public class GetStageSizeHandler implements TestRequestHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        JMObject<JMNode> result = new JMBasicObject<JMNode>();
        result.put("width", Stage.width());
        result.put("height", Stage.height());
        return result;
    }
}
