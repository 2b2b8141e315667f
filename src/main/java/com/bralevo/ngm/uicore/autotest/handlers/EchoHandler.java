package com.bralevo.ngm.uicore.autotest.handlers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.autotest.TestRequestHandler;

/**
 * Answers with a copy of the request, so a client can check the connection.
 */
public class EchoHandler implements TestRequestHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        return request.copy();
    }
}
