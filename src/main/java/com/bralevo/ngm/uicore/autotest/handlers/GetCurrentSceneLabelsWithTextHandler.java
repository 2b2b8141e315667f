/*
 * Collects the id and text of each labeled widget with text in the current scene only, so
 * backstage and overlay scenes are not searched. The scene root is walked depth first with parents
 * before their children, and a hidden widget cuts off its whole subtree.
 */
package com.bralevo.ngm.uicore.autotest.handlers;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicArray;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;

/**
 * Answers "labels": {"id", "text"} of each visible labeled widget with text in the current scene.
 */
public class GetCurrentSceneLabelsWithTextHandler extends WidgetHandler {

    @Override
    public JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        JMBasicArray<JMNode> labels = new JMBasicArray<JMNode>();
        Scene s = Stage.getCurrentScene();
        // With no current scene the answer is an empty "labels" array rather than an error.
        if (s != null) {
            collect(s.root(), labels);
        }
        JMObject<JMNode> result = new JMBasicObject<JMNode>();
        result.put("labels", labels);
        return result;
    }

    private void collect(Widget w, JMBasicArray<JMNode> labels) {
        // Disabled widgets are still walked and listed here; only visibility stops the walk.
        if (!w.isVisible()) {
            return;
        }
        if (w instanceof Labeled && ((Labeled) w).hasText()) {
            JMObject<JMNode> l = new JMBasicObject<JMNode>();
            // A labeled widget without an id is listed with an empty "id", so its text still
            // appears in the answer.
            l.put("id", w.getId() == null ? "" : w.getId());
            l.put("text", ((Labeled) w).getText());
            labels.add(l);
        }
        if (w instanceof ParentWidget) {
            for (Widget c : ((ParentWidget) w).getChildren()) {
                collect(c, labels);
            }
        }
    }
}
