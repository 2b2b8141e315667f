/*
 * Clicks the center of one child of a group widget, picked by position. The group named by
 * "groupId" must be a ParentWidget, and "index" (default 0) must fall inside its child list. Any
 * other case is thrown as an IllegalArgumentException and becomes an error answer through
 * AutotestApi.
 */
package com.bralevo.ngm.uicore.autotest.handlers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.List;

/**
 * Clicks the child at "index" of the parent named by "groupId".
 */
public class ClickWidgetByIndexInGroupHandler extends WidgetHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        Widget g = require(request, "groupId");
        if (!(g instanceof ParentWidget)) {
            throw new IllegalArgumentException("Widget is no group: " + g);
        }
        List<? extends Widget> children = ((ParentWidget) g).getChildren();
        // Without an "index" key the first child is clicked.
        int index = request.getInt("index", 0);
        // Example: a group with 3 children accepts indexes 0 to 2; index 3 fails with "Index out
        // of group: 3 of 3".
        if (index < 0 || index >= children.size()) {
            throw new IllegalArgumentException("Index out of group: " + index + " of " + children.size());
        }
        Widget w = children.get(index);
        IPoint2D c = center(w);
        // Unlike the click-by-id handler, this clicks without checking visibility or enabled state
        // and always uses a hold time of 0.
        click(c.x(), c.y(), 0);
        JMObject<JMNode> result = new JMBasicObject<JMNode>();
        result.put("clicked", true);
        // "widgetId" is included only when the clicked child has an id.
        if (w.getId() != null) {
            result.put("widgetId", w.getId());
        }
        return result;
    }
}
