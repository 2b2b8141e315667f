/*
 * Lists the ids of widgets that react to clicks, across every scene on the stage. Each scene's
 * root is walked depth first with parents before their children. A widget counts as clickable if
 * it is a Button or has click or action event handlers, and only widgets with an id are listed.
 */
package com.bralevo.ngm.uicore.autotest.handlers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicArray;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMText;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Button;

/**
 * Answers "items": the ids of visible, enabled widgets on the stage that react to clicks.
 */
public class GetClickableItemsHandler extends WidgetHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        JMBasicArray<JMNode> items = new JMBasicArray<JMNode>();
        // Ids are gathered scene by scene in the order scenes() returns them, so items from
        // different scenes share one array.
        for (Scene s : scenes()) {
            collect(s.root(), items);
        }
        JMObject<JMNode> result = new JMBasicObject<JMNode>();
        result.put("items", items);
        return result;
    }

    private void collect(Widget w, JMBasicArray<JMNode> items) {
        // A hidden or disabled widget cuts off its whole subtree, so children of a hidden parent
        // are never listed even when they are visible themselves.
        if (!w.isVisible() || w.isDisabled()) {
            return;
        }
        boolean clickable = w instanceof Button || w.hasEventHandlers(ClickEvent.class) || w.hasEventHandlers(ActionEvent.class);
        // A clickable widget without an id is skipped, but its children are still visited.
        if (clickable && w.getId() != null) {
            items.add(new JMText(w.getId()));
        }
        if (w instanceof ParentWidget) {
            for (Widget c : ((ParentWidget) w).getChildren()) {
                collect(c, items);
            }
        }
    }
}
