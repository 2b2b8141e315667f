/*
 * Changes the visibility of the widget found by "widgetId" and echoes back the value it applied.
 */
package com.bralevo.ngm.uicore.autotest.handlers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Shows or hides ("visible") the widget named by "widgetId".
 */
public class SetWidgetVisibleHandler extends WidgetHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        Widget w = require(request, WIDGET_ID);
        // true is passed as the fallback for the "visible" key, so a request that omits the key
        // shows the widget.
        boolean visible = request.getBoolean("visible", true);
        w.setVisible(visible);
        JMObject<JMNode> result = new JMBasicObject<JMNode>();
        result.put("visible", visible);
        return result;
    }
}
