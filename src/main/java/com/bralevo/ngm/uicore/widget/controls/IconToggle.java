/*
 * Draws an icon centered over an image toggle and switches to the "icon.selected" slice while
 * selected, if one is configured. Both slices are read once in setup and drawn after the toggle's
 * own painting.
 */
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;

/**
 * An image toggle with an icon centered over its background; "icon.selected" replaces the icon
 * while selected.
 */
public class IconToggle extends ImageToggle {

    private Slice icon, iconSelected;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("icon")) {
            icon = Resources.slice(cfg.getString("icon"));
        }
        if (cfg.contains("icon.selected")) {
            iconSelected = Resources.slice(cfg.getString("icon.selected"));
        }
    }

    @Override
    public void paint(G2D g2d) {
        super.paint(g2d);
        // When the toggle is selected but has no selected icon, the plain icon is used. When
        // neither slice exists, nothing is drawn.
        Slice s = isSelected() && iconSelected != null ? iconSelected : icon;
        if (s != null) {
            // The slice is drawn at its own width and height, so the icon does not scale with the
            // widget.
            g2d.drawSlice(s, (width() - s.width()) / 2, (height() - s.height()) / 2, s.width(), s.height());
        }
    }
}
