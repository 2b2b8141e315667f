/*
 * Paints the inherited progress as a filled pie sector in its own "color". The background is
 * painted directly, then a fan of straight segments from the center approximates the arc.
 */
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.shapes.Path;
import com.bralevo.ngm.uicore.project.JMM;

/**
 * Shows a progress (0..1) as a pie sector growing clockwise from the top.
 */
public class RadialProgressBar extends ProgressBar {

    private int color = 0xFF33AA33;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("color")) {
            color = JMM.webColor(cfg.getValue("color"), color);
        }
    }

    @Override
    public void paint(G2D g2d) {
        // ProgressBar.paint is bypassed, so the horizontal bar is never drawn here.
        if (getBackground() != null) {
            getBackground().paint(g2d, 0, 0, width(), height());
        }
        float p = getProgress();
        if (p <= 0) {
            return;
        }
        float cx = width() / 2, cy = height() / 2, r = Math.min(cx, cy);
        Path sector = new Path().moveTo(cx, cy);
        // The number of arc segments grows with progress, up to 64 for a full circle and never
        // fewer than 2: p = 0.5 gives 32.
        int steps = Math.max(2, (int) (p * 64));
        for (int i = 0; i <= steps; i++) {
            // Angles start at -π/2, the top. The radius is the smaller half-side, so the circle
            // fits inside the widget.
            double a = -Math.PI / 2 + 2 * Math.PI * p * i / steps;
            sector.lineTo(cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r);
        }
        sector.close();
        g2d.fillShape(sector, color);
    }
}
