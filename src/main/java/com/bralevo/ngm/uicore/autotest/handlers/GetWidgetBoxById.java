package com.bralevo.ngm.uicore.autotest.handlers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Answers the stage box of the widget named by "widgetId": its top-left "x", "y" and its
 * "width", "height" as laid out.
 */
public class GetWidgetBoxById extends WidgetHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        Widget w = require(request, WIDGET_ID);
        IPoint2D tl = w.localToScene(0, 0);
        IPoint2D br = w.localToScene(w.width(), w.height());
        JMObject<JMNode> result = new JMBasicObject<JMNode>();
        result.put("x", Math.min(tl.x(), br.x()));
        result.put("y", Math.min(tl.y(), br.y()));
        result.put("width", Math.abs(br.x() - tl.x()));
        result.put("height", Math.abs(br.y() - tl.y()));
        return result;
    }
}
