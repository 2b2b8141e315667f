/*
 * Clicks a stage point taken from the request's "x" and "y" and always answers {"clicked": true}.
 * The press duration comes from holdTime, which returns 0 for a plain click and is overridden by
 * the nested long-click variant.
 */
package com.bralevo.ngm.uicore.autotest.handlers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;

/**
 * Clicks the stage point "x", "y".
 */
public class ClickByXYHandler extends WidgetHandler {

    /**
     * Hook for the press duration in milliseconds; a plain click holds for 0.
     */
    protected int holdTime(JMObject<JMNode> request) {
        return 0;
    }

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        if (!request.contains("x") || !request.contains("y")) {
            // Both coordinates must be present, and a missing one becomes an error answer through
            // AutotestApi.
            throw new IllegalArgumentException("x and y are required");
        }
        click(request.getFloat("x", 0), request.getFloat("y", 0), holdTime(request));
        JMObject<JMNode> result = new JMBasicObject<JMNode>();
        result.put("clicked", true);
        return result;
    }

    /**
     * Holds the press for "duration" milliseconds (1000 by default).
     */
    public static class LongClickByXYHandler extends ClickByXYHandler {
        @Override
        protected int holdTime(JMObject<JMNode> request) {
            // Example: a request without "duration" holds the press for 1000 ms, and "duration":
            // 250 holds it for 250 ms.
            return request.getInt("duration", 1000);
        }
    }
}
