package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;

/**
 * Shows a progress (0..1) as a bar filled from the left: the "bar" slice, or the "color", drawn
 * over the background for the progress share of the width.
 */
public class ProgressBar extends Control {

    private float progress;
    private Slice bar;
    private int color = 0xFF33AA33;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("bar")) {
            bar = Resources.slice(cfg.getString("bar"));
        }
        if (cfg.contains("color")) {
            color = JMM.webColor(cfg.getValue("color"), color);
        }
        setProgress(cfg.getFloat("progress", progress));
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Sets the shown progress, clamped to 0..1.
     */
    public void setProgress(float progress) {
        float p = Math.max(0f, Math.min(1f, progress));
        if (p != this.progress) {
            this.progress = p;
            invalidateCache();
        }
    }

    @Override
    public void paint(G2D g2d) {
        super.paint(g2d);
        float w = width() * progress;
        if (w <= 0) {
            return;
        }
        if (bar != null) {
            g2d.drawSlice(bar, 0, 0, w, height());
        } else {
            g2d.fillRect(0, 0, w, height(), color);
        }
    }
}
