package com.bralevo.ngm.uicore.widget.render;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.common.G2DComposite;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Paints the widget with a blend mode ("mode", a composite name such as "multiply" or
 * "screen"): set as a pre-processor, it switches the context's composite before the widget
 * paints; the renderer's restore brings the previous one back.
 */
public class BlendPaintProcessor extends AbstractPaintProcessor {

    private G2DComposite composite = G2DComposite.SRC_OVER;

    @Override
    public void setup(JMObject<JMNode> config) {
        String mode = config.getString("mode");
        if (mode != null) {
            for (G2DComposite c : G2DComposite.values()) {
                if (c.name().equalsIgnoreCase(mode.trim().replace('-', '_'))) {
                    composite = c;
                }
            }
        }
    }

    public G2DComposite getComposite() {
        return composite;
    }

    public void setComposite(G2DComposite composite) {
        this.composite = composite;
    }

    @Override
    public void paint(G2D ctx, Widget widget) {
        ctx.getState().setComposite(composite);
    }
}
