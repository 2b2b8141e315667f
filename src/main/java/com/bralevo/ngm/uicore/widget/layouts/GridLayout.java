/*
 * Lays children out in a rows by columns grid of equal cells that split the parent's content area
 * after insets and gaps. setup reads the counts and gaps, and getConfig writes the same four keys
 * back, so a saved config sets up an equal layout. layoutChildren places each child by its ROW and
 * COLUMN constraints, falling back to its index in the managed list. The preferred sizes give
 * every cell the largest preferred child size.
 */
package com.bralevo.ngm.uicore.widget.layouts;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.HPos;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.VPos;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.List;

/**
 * Divides the content area into a fixed number of equal rows and columns; each child fills the
 * cell at its "row" and "column" constraints, or the next free cell in reading order.
 */
public class GridLayout extends Layout {

    /**
     * Keys a child may carry; valueOf turns a plain value node into an Integer (0 when it reads no
     * int) and returns null for any other node.
     */
    enum Constraints implements Layout.Constraints {
        ROW, COLUMN;

        @Override
        public Object valueOf(JMNode cfg) {
            return JMHelper.isValue(cfg) ? Integer.valueOf(JMHelper.asValue(cfg).asInt(0)) : null;
        }
    }

    private int rows = 1, columns = 1;
    private float hgap, vgap;

    @Override
    protected Layout.Constraints[] constraints() {
        return Constraints.values();
    }

    @Override
    public void setup(JMObject<JMNode> cfg, ParentWidget owner) {
        super.setup(cfg, owner);
        // Clamped to at least 1, so the divisions by rows and columns in layoutChildren never
        // divide by zero; a configured 0 or negative count becomes 1.
        rows = Math.max(1, cfg.getInt("rows", rows));
        columns = Math.max(1, cfg.getInt("columns", columns));
        hgap = cfg.getFloat("hgap", hgap);
        vgap = cfg.getFloat("vgap", vgap);
    }

    @Override
    public JMObject<JMNode> getConfig() {
        JMObject<JMNode> cfg = super.getConfig();
        cfg.put("rows", rows);
        cfg.put("columns", columns);
        cfg.put("hgap", hgap);
        cfg.put("vgap", vgap);
        return cfg;
    }

    @Override
    public void layoutChildren(ParentWidget me) {
        Insets in = getInsets(me);
        // Example: content width 100, 2 columns, hgap 10 gives (100 - 10) / 2 = 45, so the second
        // column starts at 45 + 10 = 55.
        float cw = (me.width() - in.width() - (columns - 1) * hgap) / columns;
        float ch = (me.height() - in.height() - (rows - 1) * vgap) / rows;
        List<Widget> managed = getManagedChildren(me);
        for (int i = 0; i < managed.size(); i++) {
            Widget child = managed.get(i);
            // Without constraints, index 4 in a 3-column grid lands at row 1, column 1; nothing
            // clamps indices past rows × columns.
            int row = getConstraint(child, Constraints.ROW, i / columns);
            int col = getConstraint(child, Constraints.COLUMN, i % columns);
            layoutInArea(child, in.left() + col * (cw + hgap), in.top() + row * (ch + vgap), cw, ch, ch, null,
                    true, true, HPos.CENTER, VPos.CENTER);
        }
    }

    @Override
    public float computePrefWidth(ParentWidget me, float height) {
        float max = 0;
        for (Widget w : getManagedChildren(me)) {
            max = Math.max(max, w.prefWidth(-1));
        }
        // The height argument is unused; 3 children of preferred width 30 in 2 columns with hgap
        // 10 give 2 × 30 + 10 = 70 plus insets.
        return columns * max + (columns - 1) * hgap + getInsets(me).width();
    }

    @Override
    public float computePrefHeight(ParentWidget me, float width) {
        float max = 0;
        for (Widget w : getManagedChildren(me)) {
            max = Math.max(max, w.prefHeight(-1));
        }
        return rows * max + (rows - 1) * vgap + getInsets(me).height();
    }
}
