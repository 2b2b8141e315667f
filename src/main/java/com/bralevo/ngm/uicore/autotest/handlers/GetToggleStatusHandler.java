/*
 * Finds a widget by the "widgetId" key through the shared WidgetHandler helpers and reports
 * whether it is selected.
 */
package com.bralevo.ngm.uicore.autotest.handlers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.common.Toggle;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Answers {"selected": ...} of the toggle named by "widgetId".
 */
public class GetToggleStatusHandler extends WidgetHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        Widget w = require(request, WIDGET_ID);
        // require already throws when the id is missing or unknown; this check adds its own error
        // for a found widget that does not implement Toggle, and it must come before the cast
        // below.
        if (!(w instanceof Toggle)) {
            throw new IllegalArgumentException("Widget is no toggle: " + w);
        }
        JMObject<JMNode> result = new JMBasicObject<JMNode>();
        result.put("selected", ((Toggle) w).isSelected());
        return result;
    }
}
