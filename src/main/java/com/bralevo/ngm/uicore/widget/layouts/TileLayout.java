/*
 * Gives every child the same tile, as large as the largest preferred width and height, and fills
 * tiles row by row from the content origin. A positive "columns" fixes the column count; 0, the
 * default, or a negative value lets columns() fit as many tiles as the content width holds. tile()
 * and columns() serve layoutChildren and both preferred-size methods, so all three agree on tile
 * size. The count, gaps and columns round-trip through setup and getConfig.
 */
package com.bralevo.ngm.uicore.widget.layouts;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.List;

/**
 * Places children in equal tiles, row by row; the tile size is the largest preferred child size
 * and the number of columns is given or fitted to the width.
 */
public class TileLayout extends Layout {

    /**
     * 0 means fit to width; it is not clamped, unlike GridLayout.
     */
    private int columns;
    private float hgap, vgap;

    @Override
    public void setup(JMObject<JMNode> cfg, ParentWidget owner) {
        super.setup(cfg, owner);
        columns = cfg.getInt("columns", columns);
        hgap = cfg.getFloat("hgap", hgap);
        vgap = cfg.getFloat("vgap", vgap);
    }

    @Override
    public JMObject<JMNode> getConfig() {
        JMObject<JMNode> cfg = super.getConfig();
        cfg.put("columns", columns);
        cfg.put("hgap", hgap);
        cfg.put("vgap", vgap);
        return cfg;
    }

    /**
     * Returns {width, height}; an empty list gives {0, 0}.
     */
    private float[] tile(List<Widget> managed) {
        float tw = 0, th = 0;
        for (Widget w : managed) {
            tw = Math.max(tw, w.prefWidth(-1));
            th = Math.max(th, w.prefHeight(-1));
        }
        return new float[]{tw, th};
    }

    private int columns(float contentWidth, float tw, int count) {
        if (columns > 0) {
            return columns;
        }
        // Example: content width 100, tile width 30, hgap 10 gives (100 + 10) / (30 + 10) = 2.75,
        // truncated to 2; the extra hgap counts the last tile, which has no gap after it.
        int c = tw + hgap > 0 ? (int) ((contentWidth + hgap) / (tw + hgap)) : count;
        // Kept between 1 and the child count, so a wide area never yields empty columns and an
        // empty list still divides safely.
        return Math.max(1, Math.min(c, Math.max(1, count)));
    }

    @Override
    public void layoutChildren(ParentWidget me) {
        Insets in = getInsets(me);
        List<Widget> managed = getManagedChildren(me);
        float[] t = tile(managed);
        int cols = columns(me.width() - in.width(), t[0], managed.size());
        for (int i = 0; i < managed.size(); i++) {
            int col = i % cols, row = i / cols;
            Widget child = managed.get(i);
            // Sizes and positions are snapped separately, so tiles keep equal snapped sizes even
            // where their positions round differently.
            child.resize(snapSize(t[0]), snapSize(t[1]));
            child.relocate(snapPosition(in.left() + col * (t[0] + hgap)), snapPosition(in.top() + row * (t[1] + vgap)));
        }
    }

    @Override
    public float computePrefWidth(ParentWidget me, float height) {
        List<Widget> managed = getManagedChildren(me);
        float[] t = tile(managed);
        // Without a fixed count, the preferred width puts every child in one row.
        int cols = columns > 0 ? columns : Math.max(1, managed.size());
        return cols * t[0] + (cols - 1) * hgap + getInsets(me).width();
    }

    @Override
    public float computePrefHeight(ParentWidget me, float width) {
        List<Widget> managed = getManagedChildren(me);
        float[] t = tile(managed);
        Insets in = getInsets(me);
        // A negative width means no width was offered, so the widget's current width stands in.
        int cols = columns(width < 0 ? me.width() - in.width() : width - in.width(), t[0], managed.size());
        // Ceiling division: 5 children in 2 columns give (5 + 1) / 2 = 3 rows.
        int rows = managed.isEmpty() ? 0 : (managed.size() + cols - 1) / cols;
        return rows * t[1] + Math.max(0, rows - 1) * vgap + in.height();
    }
}
