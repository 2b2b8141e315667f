package com.bralevo.ngm.uicore.graphic.fill;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.utils.Configurable;

import playn.core.Canvas;
import playn.core.Surface;

/**
 * A fill other than a plain color (a gradient), applied to a canvas for an area of a size.
 */
public abstract class FillStyle implements Configurable<JMObject<JMNode>> {

    @Override
    public void setup(JMObject<JMNode> cfg) {
    }

    public JMObject<JMNode> getConfig() {
        return new JMBasicObject<JMNode>();
    }

    public abstract void applyTo(Canvas ctx, float width, float height);

    public abstract void applyTo(Surface ctx);

    /**
     * A fill style from an object config with a registered "type"; null for anything else.
     */
    public static FillStyle parse(JMNode cfg) {
        if (JMHelper.isObject(cfg)) {
            return G2D.createAndSetupFillStyle(JMM.<JMNode>toObject(cfg));
        }
        return null;
    }
}
