package com.bralevo.ngm.uicore.widget.render;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.shapes.Shape;
import com.bralevo.ngm.uicore.graphic.svg.SVG;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Clips the widget (and its children) to a mask: the SVG path "shape" in the widget's space, or
 * the widget's box when none is given. As a pre-processor it starts the clip; as a
 * post-processor ("end": true) it ends it.
 */
public class MaskPaintProcessor extends AbstractPaintProcessor {

    private Shape shape;
    private boolean end;

    @Override
    public void setup(JMObject<JMNode> config) {
        if (config.contains("shape")) {
            shape = SVG.parseShape(config.getString("shape"));
        }
        end = config.getBoolean("end", false);
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    @Override
    public void paint(G2D ctx, Widget widget) {
        if (end) {
            ctx.clipEnd();
        } else if (shape != null) {
            ctx.clipStart(shape);
        } else {
            ctx.clipStart(0, 0, widget.width(), widget.height());
        }
    }
}
