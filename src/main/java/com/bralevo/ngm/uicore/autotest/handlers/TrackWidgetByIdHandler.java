package com.bralevo.ngm.uicore.autotest.handlers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.common.IPoint2D;

/**
 * Moves the (hovering) pointer over the middle of the widget named by "widgetId".
 */
public class TrackWidgetByIdHandler extends WidgetHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        IPoint2D c = center(require(request, WIDGET_ID));
        track(c.x(), c.y());
        JMObject<JMNode> result = new JMBasicObject<JMNode>();
        result.put("tracked", true);
        return result;
    }
}
