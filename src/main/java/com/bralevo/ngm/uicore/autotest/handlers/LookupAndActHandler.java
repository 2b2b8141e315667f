/*
 * Template for handlers that resolve one widget and then fill a reply: handleRequest does the
 * lookup and creates the empty result, and the subclass's process writes its answer into that
 * result.
 */
package com.bralevo.ngm.uicore.autotest.handlers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Finds the widget named by "widgetSelector" and lets the subclass act on it.
 */
public abstract class LookupAndActHandler<T extends Widget> extends WidgetHandler {

    public static final String WIDGET_SELECTOR = "widgetSelector";

    @Override
    @SuppressWarnings("unchecked")
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        // The selector value is resolved exactly like a widget id, taking the topmost scene that
        // holds it; the cast to T is not checked at runtime.
        T widget = (T) require(request, WIDGET_SELECTOR);
        JMObject<JMNode> result = new JMBasicObject<JMNode>();
        process(widget, request, result);
        return result;
    }

    protected abstract void process(T widget, JMObject<JMNode> request, JMObject<JMNode> result);
}
