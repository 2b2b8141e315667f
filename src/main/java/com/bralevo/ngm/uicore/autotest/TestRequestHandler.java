package com.bralevo.ngm.uicore.autotest;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;

/**
 * Answers one kind of autotest request.
 */
public interface TestRequestHandler {

    JMObject<JMNode> handleRequest(JMObject<JMNode> request);
}
