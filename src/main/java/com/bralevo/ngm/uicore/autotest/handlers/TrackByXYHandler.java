/*
 * Sends one synthetic pointer-track event at stage coordinates taken from the request, using 0 for
 * each missing coordinate, and replies with "tracked": true.
 */
package com.bralevo.ngm.uicore.autotest.handlers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;

/**
 * Moves the (hovering) pointer to the stage point "x", "y".
 */
public class TrackByXYHandler extends WidgetHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        track(request.getFloat("x", 0), request.getFloat("y", 0));
        JMObject<JMNode> result = new JMBasicObject<JMNode>();
        result.put("tracked", true);
        return result;
    }
}
