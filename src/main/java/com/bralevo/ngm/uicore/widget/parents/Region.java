/*
 * Adds a background and padding to a parent widget, set through setters or the config keys named
 * in CFG. The padding is what getInsets reports, so layouts that work from insets place children
 * inside it. paint fills the background over the whole widget box, and the children draw over it.
 */
package com.bralevo.ngm.uicore.widget.parents;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.ParentWidget;

/**
 * A parent widget with a background and padding; its children are painted over the background.
 */
public class Region extends ParentWidget {

    public interface CFG extends ParentWidget.CFG {
        String BACKGROUND = "background";
        String BACKGROUND_INSETS = "background-insets";
        String BACKGROUND_SLICE = "background-slice";
        String PADDING = "padding";
    }

    private Background background;
    private Insets padding = Insets.EMPTY;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        // Padding and background are read before the parent's setup runs, so both are already set
        // while it runs.
        if (cfg.contains(CFG.PADDING)) {
            setPadding(new Insets(cfg.get(CFG.PADDING)));
        }
        // When both "background" and "background-slice" are given, only "background" is used.
        if (cfg.contains(CFG.BACKGROUND)) {
            setBackground(new Background(cfg.getString(CFG.BACKGROUND), cfg.getString(CFG.BACKGROUND_INSETS, null)));
        } else if (cfg.contains(CFG.BACKGROUND_SLICE)) {
            setBackground(new Background(Resources.slice(cfg.getString(CFG.BACKGROUND_SLICE))));
        }
        super.setup(cfg);
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
        // Only the cache is dropped and no relayout is requested, whereas setPadding does both.
        invalidateCache();
    }

    public Insets getPadding() {
        return padding;
    }

    public void setPadding(Insets padding) {
        // Null becomes Insets.EMPTY, so getInsets never returns null.
        this.padding = padding == null ? Insets.EMPTY : padding;
        requestLayout();
        invalidateCache();
    }

    @Override
    public Insets getInsets() {
        return padding;
    }

    @Override
    public void paint(G2D g2d) {
        if (background != null) {
            background.paint(g2d, 0, 0, width(), height());
        }
    }
}
