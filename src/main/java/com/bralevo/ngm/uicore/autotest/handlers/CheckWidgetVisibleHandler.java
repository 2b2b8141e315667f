package com.bralevo.ngm.uicore.autotest.handlers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Answers {"visible": ...} for the widget named by "widgetId"; a missing widget answers false.
 */
public class CheckWidgetVisibleHandler extends WidgetHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        Widget w = find(request.getString(WIDGET_ID));
        JMObject<JMNode> result = new JMBasicObject<JMNode>();
        result.put("visible", w != null && w.isTreeVisible());
        return result;
    }
}
