/*
 * Paints an icon slice centered on top of the image button's state slice. The icon comes from the
 * "icon" config entry or from setIcon. It is drawn after super.paint, so it sits above the
 * background and the text.
 */
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;

/**
 * An image button with an icon ("icon" slice) centered over its background.
 */
public class IconButton extends ImageButton {

    private Slice icon;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("icon")) {
            setIcon(Resources.slice(cfg.getString("icon")));
        }
    }

    public Slice getIcon() {
        return icon;
    }

    public void setIcon(Slice icon) {
        this.icon = icon;
        // Invalidating the cache makes the next paint show the new icon.
        invalidateCache();
    }

    @Override
    public void paint(G2D g2d) {
        super.paint(g2d);
        if (icon != null) {
            // The icon keeps its own size and is centered: a 40 by 30 button with a 16 by 16 icon
            // draws it at 12, 7.
            g2d.drawSlice(icon, (width() - icon.width()) / 2, (height() - icon.height()) / 2, icon.width(), icon.height());
        }
    }
}
