/*
 * Clicks the center of the widget named by "widgetId", but only when the widget is visible through
 * its whole tree and is enabled. The answer's "clicked" tells whether the click was actually made.
 * Press duration comes from holdTime, which returns 0 here and is read from "duration" in the
 * nested long-click variant.
 */
package com.bralevo.ngm.uicore.autotest.handlers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Clicks the middle of the widget named by "widgetId".
 */
public class ClickWidgetByIdHandler extends WidgetHandler {

    protected int holdTime(JMObject<JMNode> request) {
        return 0;
    }

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        // require resolves the widget from the "widgetId" key of the request.
        Widget w = require(request, WIDGET_ID);
        JMObject<JMNode> result = new JMBasicObject<JMNode>();
        // A hidden or disabled widget is not clicked at all, and the answer is {"clicked": false}
        // rather than an error.
        boolean clickable = w.isTreeVisible() && w.isEnabled();
        if (clickable) {
            IPoint2D c = center(w);
            click(c.x(), c.y(), holdTime(request));
        }
        result.put("clicked", clickable);
        return result;
    }

    /**
     * Holds the press for "duration" milliseconds (1000 by default).
     */
    public static class LongClickWidgetByIdHandler extends ClickWidgetByIdHandler {
        @Override
        protected int holdTime(JMObject<JMNode> request) {
            // Defaults to a 1000 ms press when the request has no "duration".
            return request.getInt("duration", 1000);
        }
    }
}
