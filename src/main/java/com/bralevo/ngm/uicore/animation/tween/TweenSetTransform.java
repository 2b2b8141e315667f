/*
 * Replaces a widget's whole transform with a stored transform in one instant step. The stored
 * transform starts out default-constructed; setup can rebuild it from the "xform" configuration,
 * and the setter stores a copy of its argument.
 */
package com.bralevo.ngm.uicore.animation.tween;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Transform2D;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Sets the widget's transform to the configured "xform" at its end.
 */
public class TweenSetTransform extends TweenAnimation.Instant {

    /**
     * Without an "xform" key or a setTransform call, onApply applies this default-constructed
     * transform.
     */
    private Transform2D xform = new Transform2D();

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("xform")) {
            xform = new Transform2D();
            xform.setup(cfg.get("xform"));
        }
    }

    public TweenSetTransform setTransform(Transform2D t) {
        // Stores a copy, so later changes to the caller's transform do not reach this tween.
        xform = t.copy();
        return this;
    }

    @Override
    public TweenSetTransform copy() {
        TweenSetTransform t = (TweenSetTransform) new TweenSetTransform().setProto(this);
        // The copy shares this xform instance with the original instead of copying it.
        t.xform = xform;
        return t;
    }

    @Override
    protected void onApply(Widget w) {
        w.transform().set(xform);
    }
}
