package com.bralevo.ngm.uicore.widget.layouts;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.List;

/**
 * Places children at their preferred sizes in rows from left to right, starting a new row when a
 * child does not fit in the width.
 */
public class FlowLayout extends Layout {

    private float hgap, vgap;

    @Override
    public void setup(JMObject<JMNode> cfg, ParentWidget owner) {
        super.setup(cfg, owner);
        hgap = cfg.getFloat("hgap", hgap);
        vgap = cfg.getFloat("vgap", vgap);
    }

    @Override
    public JMObject<JMNode> getConfig() {
        JMObject<JMNode> cfg = super.getConfig();
        cfg.put("hgap", hgap);
        cfg.put("vgap", vgap);
        return cfg;
    }

    @Override
    public void layoutChildren(ParentWidget me) {
        flow(me, me.width(), true);
    }

    /**
     * Runs the flow for the given width and returns the height it takes.
     */
    private float flow(ParentWidget me, float width, boolean apply) {
        Insets in = getInsets(me);
        float maxX = width - in.right();
        float x = in.left(), y = in.top(), rowH = 0;
        List<Widget> managed = getManagedChildren(me);
        for (Widget child : managed) {
            float w = child.prefWidth(-1), h = child.prefHeight(w);
            if (x > in.left() && x + w > maxX) {
                x = in.left();
                y += rowH + vgap;
                rowH = 0;
            }
            if (apply) {
                child.resize(snapSize(w), snapSize(h));
                child.relocate(snapPosition(x), snapPosition(y));
            }
            x += w + hgap;
            rowH = Math.max(rowH, h);
        }
        return y + rowH + in.bottom();
    }

    @Override
    public float computePrefHeight(ParentWidget me, float width) {
        return flow(me, width < 0 ? me.width() : width, false);
    }
}
