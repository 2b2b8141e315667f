/*
 * Builds a list of shape items in setup from the "shapes" array and paints them in list order,
 * each filled and then stroked, under a scale that maps the "viewbox" width and height onto the
 * widget's size. A missing or incomplete viewbox leaves the shapes in their own coordinates.
 */
package com.bralevo.ngm.uicore.widget.graphics;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.shapes.Shape;
import com.bralevo.ngm.uicore.graphic.svg.SVG;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.widget.controls.Control;

import java.util.ArrayList;
import java.util.List;

/**
 * Vector graphics from config: "shapes" lists {"path": SVG path data, "fill": color, "stroke":
 * color, "stroke-width": n}, drawn in order and scaled from the "viewbox" size ("w h") to the
 * widget's size.
 */
public class JVGImage extends Control {

    /**
     * An item with a null fill or stroke skips that pass; the stroke width defaults to 1.
     */
    static class Item {
        Shape shape;
        Integer fill;
        Integer stroke;
        float strokeWidth = 1;
    }

    private final List<Item> items = new ArrayList<Item>();
    private float viewWidth, viewHeight;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("viewbox")) {
            float[] vb = JMM.floatArray(cfg.get("viewbox"));
            // Only the first two numbers count; e.g. "24 24" on a 48 by 96 widget scales x by 2
            // and y by 4.
            if (vb.length >= 2) {
                viewWidth = vb[0];
                viewHeight = vb[1];
            }
        }
        JMArray<JMNode> shapes = JMM.toArray(cfg.get("shapes"));
        if (shapes != null) {
            for (JMNode n : shapes) {
                // Entries that are not objects are skipped without error.
                if (!JMHelper.isObject(n)) {
                    continue;
                }
                JMObject<JMNode> s = JMM.toObject(n);
                Item item = new Item();
                item.shape = SVG.parseShape(s.getString("path", ""));
                if (s.contains("fill")) item.fill = JMM.webColor(s.getValue("fill"), 0xFF000000);
                if (s.contains("stroke")) item.stroke = JMM.webColor(s.getValue("stroke"), 0xFF000000);
                item.strokeWidth = s.getFloat("stroke-width", item.strokeWidth);
                items.add(item);
            }
        }
    }

    @Override
    public void paint(G2D g2d) {
        super.paint(g2d);
        // save and restore keep the scale from reaching later painting in the same context.
        g2d.save();
        if (viewWidth > 0 && viewHeight > 0) {
            g2d.getTransform().scale(width() / viewWidth, height() / viewHeight);
        }
        for (Item i : items) {
            if (i.fill != null) {
                // Fill is drawn before stroke so the outline stays on top of it.
                g2d.fillShape(i.shape, i.fill);
            }
            if (i.stroke != null) {
                g2d.strokeShape(i.shape, i.stroke, i.strokeWidth);
            }
        }
        g2d.restore();
    }
}
