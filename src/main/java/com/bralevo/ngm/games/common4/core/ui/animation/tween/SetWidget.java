/*
 * Instant tween step that shows the children of a parent widget whose id matches the configured
 * one and hides the rest. setup reads the id from "widget" and keeps the earlier value when that
 * key is absent.
 */
package com.bralevo.ngm.games.common4.core.ui.animation.tween;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Shows one child of the widget, the one named "widget", and hides its other children.
 */
public class SetWidget extends TweenAnimation.Instant {

    protected String childId;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        childId = cfg.getString("widget", childId);
    }

    @Override
    public SetWidget copy() {
        SetWidget t = (SetWidget) new SetWidget().setProto(this);
        t.childId = childId;
        return t;
    }

    @Override
    protected void onApply(Widget w) {
        if (w instanceof ParentWidget) {
            for (Widget child : ((ParentWidget) w).getChildren()) {
                // With a null id every child is hidden; a widget that is not a ParentWidget is
                // left unchanged.
                child.setVisible(childId != null && childId.equals(child.getId()));
            }
        }
    }
}
